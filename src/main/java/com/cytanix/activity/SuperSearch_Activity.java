/*
 * Shows a grid of goods fetched for the category or keyword passed in the "code" extra, adding 16
 * items per page as the user drags past the end of the grid. initViews reads the extra and sets
 * the layout, and loadData must run after it because it looks up views in that layout and starts
 * the first request. A successful response keeps the whole "data" object, and setAdapter then
 * pages through it by numeric string keys. The touch listener records whether the finger is moving
 * upward, the scroll listener records whether the last item is visible, and both must hold before
 * the next page loads.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.AllGoodsAdapter;
import com.cytanix.entity.AllGoodsBean;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperSearch_Activity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,View.OnTouchListener{
	
	private SuperSearch_Activity instance;
	private ImageView back;
	private GridView all_commody_grid;
	private AppActionImpl app;
	private AllGoodsAdapter adapter;
	private Gson gson;
	/**
	 * Full "data" object from the response, keyed "0", "1", "2" and so on; pages are read from it
	 * rather than requested again.
	 */
	private JSONObject alldata;
	/**
	 * First key of the next page, advanced by 16 after each page.
	 */
	private int indexEnd=0;
	/**
	 * beamList holds only the current page until the delayed reset clears it, while beamAllList
	 * keeps every item in grid order so that click positions map onto it.
	 */
	private List<AllGoodsBean> beamList=new ArrayList<>(),beamAllList=new ArrayList<>();
	/**
	 * isLoading blocks a second page until the delayed reset; isup is set by onTouch and read by
	 * onScrollStateChanged.
	 */
	private boolean isup,isLoading;
	private float x1,y1;
	private Handler handler;
	private int lastVisibleItem;
	private int totalItemCount;
	private List<JSONObject> jsonList=new ArrayList<>();
	private String code;
	@Override
	public void initViews(Bundle savedInstanceState) {
		instance=this;
		app=new AppActionImpl(instance);
		gson=new Gson();
		handler=new Handler();
		code=getIntent().getStringExtra("code");
		setContentView(R.layout.super_act);
	}

	@Override
	public void loadData() {
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(code);


		all_commody_grid=(GridView) findViewById(R.id.all_commody_grid);
		
		adapter=new AllGoodsAdapter(instance);
		all_commody_grid.setAdapter(adapter);
		all_commody_grid.setOnScrollListener(this);
		all_commody_grid.setOnTouchListener(this);
		
		all_commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					// The position indexes beamAllList, which receives items in the same order the
					// adapter does.
					AllGoodsBean bean=beamAllList.get(position);
					startActivity(new Intent(instance,AllCommodyDitalActivity.class).putExtra("bean", bean));
				}catch(Exception e){
					Toast.makeText(instance, "跳转异常", 0).show();
				}
			}
		});
		
		if(!TextUtils.isEmpty(code)){
			initData(code);
		}
	}
	private void initData(String code){
		app.GetAllGoods(code,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code=response.getInt("code");
					String msg=response.getString("msg");
					// Only code 1 carries data; any other code shows the server's msg.
					if(code==1){
						alldata=response.getJSONObject("data");
						setAdapter();
					}else{
						Toast.makeText(instance, msg, 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(instance, "暂无数据", 0).show();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		if(beamList!=null){
			beamList.clear();
		}
		if(beamAllList!=null){
			beamAllList.clear();
		}
		if(jsonList!=null){
			jsonList.clear();
		}
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}

	private void setAdapter(){
		isLoading=true;
		try {
			// Page bounds: if indexEnd is 16, keys "16" through "31" are read.
			for (int i = indexEnd; i < indexEnd+16; i++) {
				// A missing key throws and ends the page early: with 20 entries, the second page
				// reads "16" to "19", then stops at "20".
				JSONObject jsObject=alldata.getJSONObject(""+i);
				AllGoodsBean bean=gson.fromJson(jsObject.toString(), AllGoodsBean.class);
				if(bean!=null){
					beamList.add(bean);
					jsonList.add(jsObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		beamAllList.addAll(beamList);
		
		adapter.addList(beamList);
		adapter.notifyDataSetChanged();
		// The one-second delay keeps isLoading set, so scroll events cannot start another page
		// before indexEnd moves on.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				beamList.clear();
				indexEnd=indexEnd+16;
				isLoading=false;
			}
		}, 1000);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three must hold: the grid is at its end, a touch scroll has just begun, and the
		// finger is moving upward.
		if(totalItemCount==lastVisibleItem&&scrollState==SCROLL_STATE_TOUCH_SCROLL&&isup){
			if(!isLoading){
				isLoading=true;
				setAdapter();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One past the last visible index: first 8 plus 8 visible gives 16, which equals a total
		// of 16 at the end.
		lastVisibleItem=firstVisibleItem+visibleItemCount;
		this.totalItemCount=totalItemCount;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			x1=event.getX();
			y1=event.getY();
		} 
		if(event.getAction()==MotionEvent.ACTION_UP){
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			event.getX();
			float y=event.getY();
			// an upward drag of more than 30px counts as swiping up
			if(y1-y>30){
				isup=true;
			}else{
				isup=false;
			}
		}
		// Returning false lets the grid still receive the touch and scroll normally.
		return false;
	}
}
