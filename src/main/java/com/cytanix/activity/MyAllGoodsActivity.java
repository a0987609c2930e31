/*
 * Lists the search results for the "str" intent extra in a grid and loads them in batches of 16.
 * One request through AppActionImpl.GetAllGoods fetches the whole result set, and its "data"
 * object, keyed "0", "1", "2" and so on, is kept in alldata and read one batch at a time by
 * setAdapter. The next batch is read when a scroll gesture starts at the end of the grid while the
 * finger moves up, which onScroll and onTouch record. Tapping an item opens
 * AllCommodyDitalActivity with that bean.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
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

public class MyAllGoodsActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, View.OnTouchListener {
	private MyAllGoodsActivity instance;
	private TextView back_btn, main_title;
	private GridView all_commody_grid;
	private AllGoodsAdapter adapter;
	private AppActionImpl app;
	private String str_search;
	private JSONObject alldata;
	private Gson gson;
	private Handler handler;
	private List<AllGoodsBean> beamList, beamAllList;
	/**
	 * Key of the first entry in the next batch; it grows by 16 per batch.
	 */
	private int indexEnd = 0;
	private List<JSONObject> jsonList = new ArrayList<JSONObject>();
	/**
	 * Blocks a second batch while one is being added, until the delayed step in setAdapter
	 * releases it.
	 */
	private boolean isLoading = false;
	private SwipeRefreshLayout swipeLayout;
	private int lastVisibleItem;
	int totalItemCount;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		handler = new Handler();
		gson = new Gson();
		setContentView(R.layout.all_goods_list);
	}

	@Override
	public void loadData() {
		if (beamList == null) {
			beamList = new ArrayList<AllGoodsBean>();
		}
		if (beamAllList == null) {
			beamAllList = new ArrayList<AllGoodsBean>();
		}
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN,
				Color.BLUE);
		swipeLayout.setDistanceToTriggerSync(300);
		all_commody_grid = (GridView) findViewById(R.id.all_commody_grid);
		adapter = new AllGoodsAdapter(instance);
		all_commody_grid.setAdapter(adapter);
		all_commody_grid.setOnScrollListener(this);
		all_commody_grid.setOnTouchListener(this);
		str_search = getIntent().getStringExtra("str");
		app = new AppActionImpl(instance);
		// Without a search string the title stays as laid out and no request is made.
		if (!TextUtils.isEmpty(str_search) && str_search != null) {
			main_title.setText(str_search);
			initData();
		}
		all_commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// beamAllList holds every bean in the order it was handed to the adapter, so
					// the grid position indexes it directly.
					AllGoodsBean bean = beamAllList.get(arg2);
					startActivity(new Intent(instance,
							AllCommodyDitalActivity.class).putExtra("bean",
							bean));
				} catch (Exception e) {
					Toast.makeText(instance, "跳转异常", 0).show();
				}
			}
		});
	}

	private void initData() {
		app.GetAllGoods(str_search, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");
					// Only code 1 counts as success; any other code shows the server's msg as a
					// toast.
					if (code == 1) {
						alldata = response.getJSONObject("data");
						setAdapter();
					} else {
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

	protected void setAdapter() {

		isLoading = true;
		try {
			// Reads keys indexEnd to indexEnd + 15, and the first missing key throws JSONException
			// and ends the batch early. With 20 entries, the second batch reads "16" to "19" and
			// stops at "20".
			for (int i = indexEnd; i < indexEnd + 16; i++) {
				JSONObject jsObject = alldata.getJSONObject(i + "");
				AllGoodsBean bean = gson.fromJson(jsObject.toString(),
						AllGoodsBean.class);
				if (bean != null) {
					beamList.add(bean);
					jsonList.add(jsObject);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The batch is appended to the full list and to the adapter before beamList is emptied.
		beamAllList.addAll(beamList);
		adapter.addList(beamList);
		adapter.notifyDataSetChanged();
		// One second later the batch list is cleared, indexEnd advances by a full 16 even after a
		// short batch, and loading is allowed again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				beamList.clear();
				indexEnd += 16;
				isLoading = false;
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// totalItemCount equal to lastVisibleItem means the last item is on screen. Loading
		// another batch also needs a touch scroll just starting, an upward drag, and no batch
		// already in progress.
		if (totalItemCount == lastVisibleItem
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& isup && !isLoading) {
			isLoading = true;
			setAdapter();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Holds one past the last visible position, so it equals totalItemCount only when the
		// final item is showing.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	private float x1, y1;
	private boolean isup;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			event.getX();
			float y2 = event.getY();
			// An upward drag means the finger is more than 30 px above where it went down: down at
			// y 500 and moved to 460 gives 40, so isup becomes true.
			if (y1 - y2 > 30) {
				isup = true;
			} else {
				isup = false;
			}
		}
		// Returning false leaves the events to the grid, so scrolling and item clicks still work.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Empties both bean lists and swaps in an empty layout before the activity is torn down.
		if (beamList != null) {
			beamList.clear();
		}
		if (beamAllList != null) {
			beamAllList.clear();
		}
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}

}
