/*
 * Shows one news category in a ListView; the "Code" argument selects the category. loadData
 * attaches a NewsAdapter and starts getNewData, and setUserVisibleHint starts another load when
 * the page becomes visible while nothing is loaded. The isLoadeding flag is set before each
 * request and cleared in both callbacks, which keeps the visibility path from starting a second
 * request while one is pending. Tapping a row opens NewWebActivity with that item's URL.
 */
package com.cytanix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.NewWebActivity;
import com.cytanix.adapter.NewsAdapter;
import com.cytanix.entity.Newsbean;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class News_GuoJiFragment extends  BaseFragment {
	private ListView news_list;
	private NewsAdapter adapter;
	private LayoutInflater layinflater;
	private ImageView news_img;
	private TextView news_title;
	private TextView news_author;
	private String code;
	private boolean isLoadeding=false;
	
	/**
	 * Replaced by each successful response and read by position in the item click handler.
	 */
	private List<Newsbean.NewsData> newsList=new ArrayList<Newsbean.NewsData>();

	@Override
	public void initVariables() {}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layinflater=inflater;
		// Expects the fragment to be created with an arguments Bundle containing "Code".
		code=getArguments().getString("Code");
		View view=inflater.inflate(R.layout.all_news_item, null);
		return view;
	}
	
	@Override
	public void initListener() {}

	@Override
	public void loadData(View view) {
		news_list=(ListView) view.findViewById(R.id.news_list);
		adapter=new NewsAdapter(getActivity());
		news_list.setAdapter(adapter);
		
		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Newsbean.NewsData newsData=newsList.get(position);
				// Rows whose URL is empty do nothing when tapped.
				if (!TextUtils.isEmpty(newsData.getUrl())) {
					getActivity().startActivity(new Intent(getActivity(), NewWebActivity.class).putExtra("url", newsData.getUrl()));
				}
			}
		});
		
		if (!TextUtil.isEmpty(code)) {
			getNewData(code);
		}
		
	}
	
	
	private void getNewData(String code) {
		isLoadeding=true;
		new AppActionImpl(getActivity()).GetNews(code, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				isLoadeding=false;
				try {
					String reason = response.getString("reason");
					// A response counts as a success only when "reason" equals a fixed success
					// text; any other reason is shown to the user as a toast.
					if(reason.equals("成功的返回")){
						Gson gson=new Gson();
						// Gson maps the whole response onto Newsbean, taking the item list from
						// its result.
						Newsbean newsbean=gson.fromJson(response.toString(), Newsbean.class);
						Newsbean.NewsResult result=newsbean.getResult();
						List<Newsbean.NewsData> list=result.getData();
						// Skips empty lists and the case where the adapter does not exist yet.
						if (list!=null && list.size()>0 && adapter != null) {
							newsList=list;
							adapter.addList(list);
							adapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据丢失了", Toast.LENGTH_SHORT).show();
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				isLoadeding=false;
				Toast.makeText(getActivity(), "数据丢失了", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view is attached, so the first load comes from loadData.
		// This path covers the page coming into view with an empty list, for example after a
		// failed request.
		if (isVisible() && isVisibleToUser && !isLoadeding && newsList.size() == 0) {
			isLoadeding=true;
			getNewData(code);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	
}
