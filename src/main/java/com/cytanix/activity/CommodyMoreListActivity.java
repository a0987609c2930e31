/*
 * Shows a paged grid of products in one of three modes chosen from the launching intent: brand
 * mode (the "PPTJ" extra, via GetTopCommody), keyword search (a non-empty "str" extra, via
 * GetTBCommody) or category listing (the "id" extra, via GetTBListCommody). A sort tab, the
 * category popup or pull-to-refresh stores the sort key in `order`, resets `page` to 1 and reloads
 * page one, which replaces the grid contents. Scrolling up past the last item requests `page + 1`
 * with the same `order` and appends the results. `dataListt` is kept in step with the adapter so a
 * tapped grid position can be mapped to a product ID. `isLoading` keeps a new page request from
 * starting while another is in flight.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.GAdapter;
import com.cytanix.adapter.MySearchGridviewAdapter;
import com.cytanix.entity.CommodyList;
import com.cytanix.entity.CommodyListTj;
import com.cytanix.entity.TBbean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is itself the click, scroll, touch and refresh listener, so tab taps, paging
 * gestures and pull-to-refresh all read and write the same fields below.
 */
public class CommodyMoreListActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, OnTouchListener,
		OnRefreshListener {
	private SwipeRefreshLayout swipeRefre;
	private RelativeLayout rel_offer, rel_price;
	private TextView tx_pople, tx_newest, tx_top, tx_price, back_btn,
			main_title;
	private ImageView img1, img2, img_tx_right;// 价格图片
	private ImageView img1_offer, img2_offer;// 赚取佣金图片
	private List<TextView> tx_list;
	private List<View> list;
	private View view_1, view_2, view_3, view_4;
	private GridView commody_grid;
	private CommodyList commodyList;
	/**
	 * Same items, in the same order, as the grid adapter. Page-one loads clear and refill it, and
	 * later pages append to it. The item click handler indexes it by grid position.
	 */
	private List<CommodyList.Data> dataListt = new ArrayList<CommodyList.Data>();
	private AppActionImpl app;
	/**
	 * `page` is 1-based and is sent with every request. Each request asks for 14 items. Load-more
	 * increments `page` before the request, and the error handlers roll it back, never below 1.
	 */
	private int page = 1, page_size = 14;
	/**
	 * `isCheap` and `isOffer` choose the order for the next price or commission tap and flip after
	 * each tap. `isFrist` stays true until the first reload, so the first successful response
	 * creates the adapter.
	 */
	private boolean isCheap = true, isFrist = true, isOffer = true;// 是否为便宜，是否为第一次
	/**
	 * 0 for the popular and sales tabs, 1 for price, 2 for commission. setView uses it to decide
	 * which pair of arrow images to change.
	 */
	private int type_sel = 0;
	private Gson gson;
	/**
	 * A single object used as the Picasso tag that onScrollStateChanged pauses and resumes.
	 */
	private Object tag;
	/**
	 * `order` holds the current sort key. Load-more and refresh reuse it, so later pages keep the
	 * sort the user picked. The tabs set it to "popular", "sales", "price1"/"price2" or
	 * "offer"/"offer2".
	 */
	private String order, id, name;// 价格排序：价格高到低:"price2" OR 低到高:"price1"
	private MySearchGridviewAdapter adapter;
	private CommodyMoreListActivity instance;
	private String str = null;
	/**
	 * Set to true just before a load-more or refresh request and cleared by its callbacks.
	 * onScrollStateChanged will not start another page while it is true.
	 */
	boolean isLoading;
	private float x1 = 0;
	private float y1 = 0;
	/**
	 * `isup` records whether the finger moved upward during the current drag. When `pptj` is true,
	 * every loader dispatch picks brand mode before checking `isSearch`.
	 */
	private boolean isup, isSearch = false, isRefresh = false, pptj;
	/**
	 * One past the index of the last visible item. It equals `totalItemCount` exactly when the
	 * last item is on screen, for example with first 28, 8 visible and a total of 36.
	 */
	private int lastVisibleItem;
	int totalItemCount;
	private ArrayList<TBbean> tBbeanList;
	private PopupWindow popupWindow;
	private CommodyListTj commody;
	private String tBorTM;// 淘宝或天猫
	/**
	 * Message 1 shows the network-error toast. The grid and popup click listeners send it when no
	 * network is available.
	 */
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	@SuppressWarnings("deprecation")
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.morelist);
		instance = this;
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		tBbeanList = getIntent().getParcelableArrayListExtra("listTb");
		commody = (CommodyListTj) getIntent().getSerializableExtra("commodyTj");
		app = new AppActionImpl(instance);
		tag = new Object();
		gson = new Gson();
		initView();
	}

	/**
	 * Binds the views and then picks the mode. If "PPTJ" is true, the brand code in "str" drives
	 * the request. Otherwise a non-empty "str" means keyword search, and anything else loads
	 * category `id`.
	 */
	private void initView() {
		main_title = (TextView) findViewById(R.id.main_title);
		if (!TextUtils.isEmpty(name)) {
			main_title.setText(name);
		}
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tx_pople = (TextView) findViewById(R.id.tx_pople);
		tx_pople.setOnClickListener(this);
		tx_newest = (TextView) findViewById(R.id.tx_newest);
		rel_offer = (RelativeLayout) findViewById(R.id.rel_offer);
		tx_top = (TextView) findViewById(R.id.tx_top);
		tx_top.setOnClickListener(this);
		tx_price = (TextView) findViewById(R.id.tx_price);
		rel_price = (RelativeLayout) findViewById(R.id.rel_price);
		rel_price.setOnClickListener(this);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img1.setImageResource(R.drawable.j_1);
		img2.setImageResource(R.drawable.j_2);

		tx_list = new ArrayList<TextView>();

		img1_offer = (ImageView) findViewById(R.id.img1_offer);
		img2_offer = (ImageView) findViewById(R.id.img2_offer);
		img1_offer.setImageResource(R.drawable.j_1);
		img2_offer.setImageResource(R.drawable.j_2);

		// setView matches tabs by identity, so list order does not matter. Each tab must be
		// present here and in `list` so that it gets reset when another tab is chosen.
		tx_list.add(tx_pople);
		tx_list.add(tx_newest);
		tx_list.add(tx_top);
		tx_list.add(tx_price);

		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		view_4 = findViewById(R.id.view_4);

		list = new ArrayList<View>();
		list.add(view_1);
		list.add(view_2);
		list.add(view_3);
		list.add(view_4);

		// The commission tab's label is `tx_newest`, and the rel_offer case passes it to setView.
		rel_offer.setOnClickListener(this);

		commody_grid = (GridView) findViewById(R.id.commody_grid);
		commody_grid.setOnScrollListener(this);
		commody_grid.setOnTouchListener(this);

		img_tx_right = (ImageView) findViewById(R.id.img_tx_right);

		swipeRefre = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefre.setOnRefreshListener(this);
		swipeRefre.setColorSchemeColors(getResources().getColor(
				R.color.gray_del), Color.GREEN, Color.BLUE);
		// The pull must travel 300 before onRefresh fires.
		swipeRefre.setDistanceToTriggerSync(300);

		str = getIntent().getStringExtra("str");
		pptj = getIntent().getBooleanExtra("PPTJ", false);
		order = "popular";
		if (pptj) {
			// With "PPTJ" true, the "str" extra must be present, because equals is called on it
			// directly. "tb" selects the 淘宝 title, and any other value selects 天猫.
			if (str.equals("tb")) {
				main_title.setText("淘宝");
			} else {
				main_title.setText("天猫");
			}
			img_tx_right.setVisibility(View.GONE);
			tBorTM = str;
			// The brand code is kept in `tBorTM`, so later tab, refresh and load-more requests
			// keep using it.
			getTB0rTMData(order);
		} else {
			// The category popup is only reachable outside brand mode, because this is the only
			// place the title gets a click listener.
			main_title.setOnClickListener(this);
			if (!TextUtils.isEmpty(str) && str != "" && str != null) {
				main_title.setText(str);
				isSearch = true;
				getDataSearch("popular");
			} else {
				getData(order);
			}
		}
		
	}

	/**
	 * Requests page `page` for the brand with an empty keyword. On code 1, the first load builds
	 * the adapter, and any later load replaces the adapter's data, empties `dataListt` and jumps
	 * back to the top. Any other code leaves the grid unchanged. Both success and failure clear
	 * `isLoading`.
	 */
	private void getTB0rTMData(String order2) {
		app.GetTopCommody(page, page_size, "", order2, tBorTM,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject jsonObject) {
						commodyList = gson.fromJson(jsonObject.toString(),
								CommodyList.class);
						if (commodyList.getCode() == 1) {
							if (isFrist || adapter == null) {
								setGridview(commodyList);
							} else {
								adapter.setData(commodyList.getList());
								adapter.notifyDataSetChanged();
								dataListt.clear();
								// Posted so that the jump to position 0 runs after the grid has
								// handled the data change.
								commody_grid.post(new Runnable() {
									@Override
									public void run() {
										commody_grid.requestFocusFromTouch();
										commody_grid.setSelection(0);
									}
								});
							}
							// Runs in both branches, so after the clear above `dataListt` again
							// holds exactly the page now in the adapter.
							dataListt.addAll(commodyList.getList());
						}
						isLoading = false;

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						isLoading = false;
					}
				});
	}

	/**
	 * Same replace-or-create flow as getTB0rTMData, but the request searches for the keyword in
	 * `str`.
	 */
	private void getDataSearch(String order) {
		app.GetTBCommody(page, page_size, str, order,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject arg0) {
						commodyList = gson.fromJson(arg0.toString(),
								CommodyList.class);
						if (commodyList.getCode() == 1) {
							if (isFrist || adapter == null) {
								setGridview(commodyList);
							} else {
								adapter.setData(commodyList.getList());
								adapter.notifyDataSetChanged();
								dataListt.clear();
								commody_grid.post(new Runnable() {
									@Override
									public void run() {
										commody_grid.requestFocusFromTouch();
										commody_grid.setSelection(0);
									}
								});
							}
							dataListt.addAll(commodyList.getList());
						}
						isLoading = false;
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						isLoading = false;
					}
				});
	}

	/**
	 * Same replace-or-create flow, but the request lists category `id`. The popup can change `id`
	 * before calling this method.
	 */
	private void getData(String order) {
		app.GetTBListCommody(id, page, page_size, order,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject arg0) {
						commodyList = gson.fromJson(arg0.toString(),
								CommodyList.class);
						if (commodyList.getCode() == 1) {
							if (isFrist || adapter == null) {
								setGridview(commodyList);
							} else {
								adapter.setData(commodyList.getList());
								adapter.notifyDataSetChanged();
								dataListt.clear();
								commody_grid.post(new Runnable() {
									@Override
									public void run() {
										commody_grid.requestFocusFromTouch();
										commody_grid.setSelection(0);
									}
								});
							}
							dataListt.addAll(commodyList.getList());
						}
						isLoading = false;

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						isLoading = false;
					}
				});
	}

	/**
	 * Left empty, because loading starts from initView.
	 */
	@Override
	public void loadData() {
	}

	/**
	 * Creates the adapter from one page and registers the item click handler. The handler looks up
	 * the tapped position in `dataListt`, which is why every loader keeps that list in step with
	 * the adapter.
	 */
	protected void setGridview(CommodyList List) {
		adapter = new MySearchGridviewAdapter(CommodyMoreListActivity.this,
				List.getList());
		commody_grid.setAdapter(adapter);
		commody_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				if (!NetWorkUtils.isNetWorkAvailable(instance)) {
					handle.sendEmptyMessage(1);
				} else {

					// Opens the detail screen with the tapped product's ID and the object received
					// as "commodyTj".
					startActivity(new Intent(CommodyMoreListActivity.this,
							CommodyDitalActivity.class).putExtra("goodIds",
							dataListt.get(position).getID()).putExtra("list",
							commody));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each sort tab sets `isFrist` to false so the response replaces the data instead of
		// building a new adapter, and resets `page` to 1. Brand mode is dispatched first and
		// returns early. Otherwise the search or category loader is used.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.main_title:
			showPopuwindow();
			break;
		case R.id.tx_pople:
			isFrist = false;
			type_sel = 0;
			setView(view_1, tx_pople);
			order = "popular";
			page = 1;
			if (pptj) {
				getTB0rTMData(order);
				return;
			}
			if (isSearch) {
				getDataSearch(order);
			} else {
				getData(order);
			}
			break;
		case R.id.tx_top:
			isFrist = false;
			type_sel = 0;
			setView(view_3, tx_top);
			order = "sales";
			page = 1;
			if (pptj) {
				getTB0rTMData(order);
				return;
			}
			if (isSearch) {
				getDataSearch(order);
			} else {
				getData(order);
			}
			break;
		case R.id.rel_price:
			isFrist = false;
			type_sel = 1;
			// setView runs before the toggle, so the arrows show the order being requested. With
			// `isCheap` true, this tap asks for "price1", and the next tap asks for "price2".
			setView(view_4, tx_price);
			page = 1;
			if (pptj) {
				if (isCheap) {
					order = "price1";
					getTB0rTMData(order);
					isCheap = isCheap ? false : true;
				} else {
					order = "price2";
					getTB0rTMData(order);
					isCheap = isCheap ? false : true;
				}
				return;
			}
			if (isCheap) {
				order = "price1";
				if (isSearch) {
					getDataSearch(order);
				} else {

					getData(order);
				}
				isCheap = isCheap ? false : true;
			} else {
				order = "price2";
				if (isSearch) {
					getDataSearch(order);
				} else {
					getData(order);
				}
				isCheap = isCheap ? false : true;
			}

			break;
		case R.id.rel_offer:
			isFrist = false;
			type_sel = 2;
			// Works like the price tab: "offer" and then "offer2" on alternate taps, tracked by
			// `isOffer`.
			setView(view_2, tx_newest);
			page = 1;
			if (pptj) {
				if (isOffer) {
					order = "offer";
					getTB0rTMData(order);
					isOffer = isOffer ? false : true;
				} else {
					order = "offer2";
					getTB0rTMData(order);
					isOffer = isOffer ? false : true;
				}
				return;
			}
			if (isOffer) {
				order = "offer";
				if (isSearch) {
					getDataSearch(order);

				} else {
					getData(order);
				}
				isOffer = isOffer ? false : true;
			} else {
				order = "offer2";
				if (isSearch) {
					getDataSearch(order);

				} else {
					getData(order);
				}
				isOffer = isOffer ? false : true;
			}
			break;
		// This is the close button inside the popup. It exists only after showPopuwindow has
		// created `popupWindow`, so the dismiss call has a window to act on.
		case R.id.tx_hidepopuwindow:
			popupWindow.dismiss();
			img_tx_right.setImageResource(R.drawable.setting_biao2_1);
			break;
		}

	}

	/**
	 * 处理分类和价格
	 * 
	 * @param v
	 * @param tx
	 */
	private void setView(View v, TextView tx) {
		// Without both lists there is nothing to highlight, so the call does nothing.
		if (list == null || list.size() == 0 || tx_list == null
				|| tx_list.size() == 0) {
			return;
		}
		for (View view : list) {
			if (view == v) {
				v.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
		// The chosen tab turns the app color and the others turn black. The chosen tab sets its
		// own arrow pair from `isCheap` or `isOffer`. Each other tab resets the opposite pair to
		// neutral, and with type 0 it resets all four arrows.
		for (TextView tx_view : tx_list) {
			if (tx == tx_view) {
				tx.setTextColor(getResources().getColor(R.color.main_app_color));
			} else {
				tx_view.setTextColor(Color.BLACK);
			}
			if (tx ==tx_view) {
				if (type_sel == 1) {
					if (isCheap) {
						img1.setImageResource(R.drawable.j_1);
						img2.setImageResource(R.drawable.j_2_1);
					} else {
						img1.setImageResource(R.drawable.j_1_1);
						img2.setImageResource(R.drawable.j_2);
					}
				} else if (type_sel ==2) {
					if (isOffer) {
						img1_offer.setImageResource(R.drawable.j_1);
						img2_offer.setImageResource(R.drawable.j_2_1);
					} else {
						img1_offer.setImageResource(R.drawable.j_1_1);
						img2_offer.setImageResource(R.drawable.j_2);
					}
				}
			}else {
				if (type_sel ==1) {//价格
					img1_offer.setImageResource(R.drawable.j_1);
					img2_offer.setImageResource(R.drawable.j_2);
				}else if (type_sel ==2) {//赚取
					img1.setImageResource(R.drawable.j_1);
					img2.setImageResource(R.drawable.j_2);
				}else {
					img1_offer.setImageResource(R.drawable.j_1);
					img2_offer.setImageResource(R.drawable.j_2);
					img1.setImageResource(R.drawable.j_1);
					img2.setImageResource(R.drawable.j_2);
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void showPopuwindow() {
		// A second tap while the popup is showing only updates the indicator icon. Otherwise a
		// fresh layout and GAdapter over `tBbeanList` are built on every opening.
		if (popupWindow != null && popupWindow.isShowing()) {
			img_tx_right.setImageResource(R.drawable.setting_biao2_2);
			return;
		}
		LinearLayout layout = (LinearLayout) LayoutInflater.from(instance)
				.inflate(R.layout.meualist, null);
		GridView gridview_meua = (GridView) layout
				.findViewById(R.id.gridview_meua);
		GAdapter adapter = new GAdapter(this, tBbeanList);
		gridview_meua.setAdapter(adapter);
		gridview_meua.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				if (!NetWorkUtils.isNetWorkAvailable(instance)) {
					handle.sendEmptyMessage(1);
				} else {
					// Choosing a category switches to category mode. It replaces `id`, drops
					// search mode, resets the sort to popular and the page to 1, and then reloads.
					id = tBbeanList.get(position).id;
					isFrist = false;
					isSearch = false;
					order = "popular";
					page = 1;
					getData(order);
					main_title.setText(tBbeanList.get(position).cate_name);
					img_tx_right.setImageResource(R.drawable.setting_biao2_1);
					popupWindow.dismiss();
				}
			}
		});
		TextView tx_hidepopuwindow = (TextView) layout
				.findViewById(R.id.tx_hidepopuwindow);
		tx_hidepopuwindow.setOnClickListener(this);
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Being focusable, together with having a background drawable, lets an outside touch or
		// the back key dismiss the window.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] loca = new int[2];
		main_title.getLocationOnScreen(loca);
		popupWindow.showAsDropDown(main_title);
		img_tx_right.setImageResource(R.drawable.setting_biao2_2);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A new page is fetched only when all of these hold: the last item is on screen, a drag
		// has just started, the finger is moving up, no load is pending, and a grid exists. For
		// example, with 14 items loaded and item 14 visible, page goes from 1 to 2.
		if ((totalItemCount == lastVisibleItem)
				&& scrollState == SCROLL_STATE_TOUCH_SCROLL && isup
				&& !isLoading && adapter != null) {
			isLoading = true;
			page++;
			if (pptj) {
				getMoreTB0rTMData(order);
			} else {

				if (isSearch) {
					getMoreDataSearch(order);
				} else {

					getMoreData(order);
				}
			}

		}
		// Image loading for the shared tag pauses during a drag or fling and resumes when
		// scrolling stops.
		switch (scrollState) {
		case SCROLL_STATE_IDLE:// 空闲状态
			Picasso.with(instance).resumeTag(tag);
			break;
		case SCROLL_STATE_TOUCH_SCROLL:// 滚动状态
			Picasso.with(instance).pauseTag(tag);
			break;
		case SCROLL_STATE_FLING: // 滑翔状态
			Picasso.with(instance).pauseTag(tag);
			break;
		}
	}

	/**
	 * Appends the next brand page to both the adapter and `dataListt`. Code 4009 only shows the
	 * no-data toast. After a successful response, `isLoading` is released 1.5 seconds later, which
	 * spaces out repeated page requests. An error rolls `page` back so that the next attempt asks
	 * for the same page.
	 */
	private void getMoreTB0rTMData(String order2) {
		app.GetTopCommody(page, page_size, "", order2, tBorTM,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						commodyList = gson.fromJson(jsonObject.toString(),
								CommodyList.class);
						if (commodyList.getCode() == 1) {
							adapter.addData(commodyList.getList());
							adapter.notifyDataSetChanged();
							dataListt.addAll(commodyList.getList());
						} else if (commodyList.getCode() == 4009) {
							Toast.makeText(instance, R.string.no_data,
									Toast.LENGTH_SHORT).show();
						}
						handle.postDelayed(new Runnable() {
							public void run() {
								isLoading = false;
							}
						}, 1500);
					}

				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (page > 1) {
							page--;
						}
						isLoading = false;
					}
				});
	}

	/**
	 * Keyword-search version of getMoreTB0rTMData, with the same append, 4009 toast, delayed
	 * release and page rollback.
	 */
	private void getMoreDataSearch(String order) {
		app.GetTBCommody(page, page_size, str, order,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject arg0) {
						commodyList = gson.fromJson(arg0.toString(),
								CommodyList.class);
						if (commodyList.getCode() == 1) {
							adapter.addData(commodyList.getList());
							adapter.notifyDataSetChanged();
							dataListt.addAll(commodyList.getList());
						} else if (commodyList.getCode() == 4009) {
							Toast.makeText(instance, R.string.no_data,
									Toast.LENGTH_SHORT).show();
						}
						handle.postDelayed(new Runnable() {
							public void run() {
								isLoading = false;
							}
						}, 1500);
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (page > 1) {
							page--;
						}
						isLoading = false;
					}
				});
	}

	/**
	 * Category version of getMoreTB0rTMData, using the current `id`.
	 */
	private void getMoreData(String order) {

		app.GetTBListCommody(id, page, page_size, order,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject arg0) {
						commodyList = gson.fromJson(arg0.toString(),
								CommodyList.class);
						if (commodyList.getCode() == 1) {
							adapter.addData(commodyList.getList());
							adapter.notifyDataSetChanged();
							dataListt.addAll(commodyList.getList());
						} else if (commodyList.getCode() == 4009) {
							Toast.makeText(instance, R.string.no_data,
									Toast.LENGTH_SHORT).show();
						}
						handle.postDelayed(new Runnable() {
							public void run() {
								isLoading = false;
							}
						}, 1500);
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (page > 1) {
							page--;
						}
						isLoading = false;
					}
				});

	}

	/**
	 * Only records positions for onScrollStateChanged. The field is written through `this` because
	 * the parameter has the same name.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;

	}

	/**
	 * Compares each move against the down position. Going from 500 to 460 is 40 pixels, which is
	 * more than 30, so `isup` becomes true. Returning false leaves the grid's own scrolling
	 * untouched.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			event.getX();
			float y3 = event.getY();

			// 手指上滑超过 30 像素时视为向上滑动
			if (y1 - y3 > 30) {
				isup = true;
			} else {
				isup = false;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Empties both lists and swaps in an empty layout before the base class tears down the
		// activity.
		if (dataListt != null) {
			dataListt.clear();
		}
		if (tBbeanList != null) {
			tBbeanList.clear();
		}
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Expects the view to hold a BitmapDrawable, because the drawable is cast without a check. The
	 * bitmap is recycled only if it is not already recycled.
	 */
	private void releaceImage(ImageView imgv) {
		if (imgv != null) {
			/* Recycle resources */
			Drawable d = imgv.getDrawable();
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) d);

			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public void onRefresh() {
		// `isRefresh` ignores further pulls while a refresh is pending. After 3 seconds the
		// spinner is hidden and page one is reloaded in the current mode and order. `isLoading`
		// stays true until that response, which blocks load-more meanwhile.
		if (!isRefresh) {
			isRefresh = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefre.setRefreshing(false);
					isRefresh = false;
					isFrist = false;
					isLoading = true;
					page = 1;
					if (pptj) {
						getTB0rTMData(order);
					} else if (isSearch) {
						getDataSearch(order);
					} else {
						getData(order);
					}
				}
			}, 3000);
		}
	}
}
