/*
 * Shows one discounted product with its coupon, filled from one of two serializable intent extras
 * or, after a recommendation tap, from a fetched detail response. Each fill path writes the same
 * views and fields (goodIds, tbGoodIds, dg_sm, dh_st, detailList, listBeanMap), and the click
 * handlers later read those fields. Favourites and browsing history are ListDataSaveUtil lists of
 * single-entry maps keyed by goods id. The favourite icon is recomputed after every fill. Coupon
 * links come either from AppActionImpl or from a raw POST on a worker thread that hands its body
 * to the main-thread handler, which then opens the link in the installed marketplace app or in
 * QuanLinkActivity.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.net.Api;
import com.cytanix.R;
import com.cytanix.adapter.GridAdapterTj;
import com.cytanix.custom.MyGridview;
import com.cytanix.custom.TranslucentScrollView;
import com.cytanix.entity.AllGoodsBean;
import com.cytanix.entity.AllGoodsQuanLine;
import com.cytanix.entity.AllGoodsQuanLinerr;
import com.cytanix.entity.CommodyListTj;
import com.cytanix.entity.Commody_dital;
import com.cytanix.entity.Configure;
import com.cytanix.entity.DDQiangBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.JeterUnitUtils;
import com.cytanix.tools.ListDataSaveUtil;
import com.cytanix.tools.MD5;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCommodyDitalActivity extends BaseActivity implements View.OnClickListener,TranslucentScrollView.OnScrollChangedListener{
	private AppActionImpl app;
	private Dialog dialog;
	/**
	 * True while the web detail section under tx_more_picture is expanded; each tap flips it.
	 */
	private boolean isShow = false;
	private LinearLayout lin_listview;
	private WebView webView;
	/**
	 * True until initListView has run for the current product. A recommendation tap sets it back
	 * to true so the next expand loads the new detailList.
	 */
	private boolean isFrist = true;
	private MyGridview myGridview;
	private ImageView img_back;
	private TextView tx_go_TB;
	private RelativeLayout rel_go_tb;
	private TextView tx_save_money,quan_number,expiry_date,tx_after_quan,tx_ord_price,tx_quan_price;
	private TextView tx_title,tx_pay_money,tx_tm,tx_quan_num,tx_pople_pay,tx_msg_about;
	private RelativeLayout rel_tikey;
	private ImageView img_small_icon,img_small;
	private ImageView img_collect;
	/**
	 * Mirrors whether goodIds is a key in listBeanMap. It is set by getStateFromSer and flipped by
	 * collection().
	 */
	private boolean isCollect;
	private TextView tx_collect;
	private RelativeLayout rel_collect;
	private AllCommodyDitalActivity instance;
	private UserConfig config;
	private int height;
	private List<Integer> list = new ArrayList<>();
	private int width;
	private Gson gson;
	private TextView tx_tb;
	/**
	 * Only the value 1 lets the coupon dialog open. It defaults to 1 when the extra is absent and
	 * is forced to 1 when a recommended product's detail arrives.
	 */
	private int isQuan;
	private AllGoodsBean goodsBean = null;
	/**
	 * Texts shown in the coupon dialog: dg_sm goes to dialog_text_about and dh_st to
	 * dialog_text_msg.
	 */
	private String dg_sm,dh_st;
	private int order;
	private RelativeLayout rel_rool;
	private ImageView img_big_icon;
	private DDQiangBean ddQgoodsBean = null;
	/**
	 * Key used for favourites and history and the id sent to the coupon requests. tbGoodIds is a
	 * separate id, used only to build the item page URL in goTb.
	 */
	private String goodIds;
	private String tbGoodIds;
	/**
	 * JSON of whichever intent bean was received, sent as goods_info in the POST.
	 */
	private String beanStr;
	private ProgressBar progressBar;
	private CommodyListTj commodyListTj;
	private ListDataSaveUtil dataSave;
	/**
	 * Favourites read from the "listMap" entry. Each element is a map whose keys are goods ids, so
	 * membership is tested over the keys.
	 */
	private List<Map<String, Object>> listBeanMap;
	/**
	 * Switches the coupon and favourite actions from the intent bean to the fetched commodyDital
	 * once a recommended item has been opened.
	 */
	private boolean isTJGoods = false;
	private Commody_dital commodyDital;
	private TextView tx_more_picture;
	private String text_msg;
	/**
	 * Address loaded into the WebView when the more-details section is first expanded.
	 */
	private String detailList;
	/**
	 * Keeps the scroll handler from re-showing the thumbnail on every scroll event past the
	 * threshold.
	 */
	private boolean img_small_isShow = false;
	private TranslucentScrollView scrollview;
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = AllCommodyDitalActivity.this;
		config = UserConfig.instance();
		setContentView(R.layout.allcommodital);
		scrollview = (TranslucentScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollChangedListener(this);
		rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
		tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);
		lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
		webView = (WebView) findViewById(R.id.web);
		myGridview = (MyGridview) findViewById(R.id.myGridview);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);
		rel_go_tb = (RelativeLayout) findViewById(R.id.rel_go_TB);
		rel_go_tb.setOnClickListener(this);
		img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
		tx_tm = (TextView) findViewById(R.id.tx_tm);
		tx_msg_about = (TextView) findViewById(R.id.tx_msg_about);
		rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		img_small = (ImageView) findViewById(R.id.img_small);
		img_small.setOnClickListener(this);
		tx_save_money = (TextView) findViewById(R.id.tx_money);
		tx_quan_num = (TextView) findViewById(R.id.tx_quan_num);
		tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		img_small_icon = (ImageView) findViewById(R.id.img_small_icon);
		img_collect = (ImageView) findViewById(R.id.img_iscollect);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		rel_collect = (RelativeLayout) findViewById(R.id.rel_collect);
		rel_collect.setOnClickListener(this);
		RelativeLayout rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);
		quan_number = (TextView) findViewById(R.id.quan_number);
		expiry_date = (TextView) findViewById(R.id.expiry_date);
		tx_tb = (TextView) findViewById(R.id.tx_TB);
		tx_ord_price = (TextView) findViewById(R.id.tx_ord_price);
		tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
		tx_tb.setOnClickListener(this);
		app = new AppActionImpl(instance);
		gson = new Gson();
		goodsBean = (AllGoodsBean) getIntent().getSerializableExtra("bean");
		ddQgoodsBean = (DDQiangBean) getIntent().getSerializableExtra("ddQbean");
		// Without the extra the page treats the coupon as available (1).
		isQuan = getIntent().getIntExtra("isQuan", 1);
		if(goodsBean != null){
			beanStr = gson.toJson(goodsBean);
			setDatatoView(goodsBean);
		}
		// Both extras may be present. This block then runs second, so its beanStr and views
		// overwrite those set from goodsBean.
		if(ddQgoodsBean != null){
			beanStr = gson.toJson(ddQgoodsBean);
			setDDQDatatoView(ddQgoodsBean);
		}
	}


	private void setDDQDatatoView(DDQiangBean ddQgoodsBean) {
		if(ddQgoodsBean != null){
			String picUrl = ddQgoodsBean.getPic();
			if(!picUrl.contains("http")){
				picUrl = "https:" + picUrl;
			}
			//显示大图
			Picasso.with(instance).load(picUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
			// Small 150×150 copy of the same picture. onScrollChanged shows it once the page is
			// scrolled down, and tapping it scrolls back to the top.
			Picasso.with(instance).load(picUrl).centerCrop().resize(150, 150).config(Bitmap.Config.RGB_565).into(img_small);
			//显示title
			tx_title.setText(ddQgoodsBean.getTitle());
			//显示券后价
			tx_pay_money.setText(ddQgoodsBean.getJiage()+" ");
			//显示抵扣
			tx_save_money.setText("可抵扣 ¥" + ddQgoodsBean.getQuan_jine());
			quan_number.setText(ddQgoodsBean.getQuan_jine()+" 元抵扣券");
			expiry_date.setText("有效期至:" + ddQgoodsBean.getQuan_time());
			tx_after_quan.setText("淘宝价: ¥" + ddQgoodsBean.getYuanjia());
			tx_ord_price.setText("¥ "+ddQgoodsBean.getYuanjia());
			tx_go_TB.setText("去淘宝购买");
			tx_quan_price.setText("¥ " + ddQgoodsBean.getJiage());
			//商品id
			goodIds = ddQgoodsBean.getId();
			// Both ids start as the bean id. The detail response in getDataFromApp later replaces
			// tbGoodIds with the server's GoodsID.
			tbGoodIds = ddQgoodsBean.getId();
			
			dg_sm = ddQgoodsBean.getDh_sm();
			dh_st = ddQgoodsBean.getDh_ts();
			tx_quan_num.setText("¥"+ddQgoodsBean.getQuan_jine()+"优惠券");
			order = ddQgoodsBean.getYedh();
			//显示销量
			tx_pople_pay.setText(ddQgoodsBean.getXiaoliang() + " 人已购买");
			//显示商品详情
			text_msg = ddQgoodsBean.getMiaoshu();
			tx_msg_about.setText(text_msg);
			
			//获取详情页地址
			detailList = ddQgoodsBean.getQuan_url();
			
			scrollview.scrollTo(0, 0);
			// Favourites are reloaded on every fill so getStateFromSer compares against the stored
			// list, not a stale copy.
			dataSave = new ListDataSaveUtil(instance, "MySharedPre");
			if(dataSave != null){
				listBeanMap = (List<Map<String, Object>>) dataSave.getDataList("listMap");
			}
			//根据本地收藏记录判断当前商品是否被收藏
			getStateFromSer();
			
			
			/**
			 * 历史记录
			 * 1.实例化sp
			 * 2.获取集合 
			 * 3.把当前商品id添加map
			 * 4.map添加集合
			 * 5.把集合重新保存
			 * */
			ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
			// The loop below iterates this list directly, so it needs getDataList to return a
			// non-null list.
			List<Map<String, Object>> historyBeanMap = (List<Map<String, Object>>) historyDataSave.getDataList("listMapHistory");
			//添加数据前，先判断集合中是否有相同的商品，如果有就不再添加，否则就添加到集合
			List<String> strList = new ArrayList<String>();
			for (Map<String, Object> map : historyBeanMap) {
				Set<String> keySet = map.keySet();
				for (String key : keySet) {
					strList.add(key);
				}
			}
			// Adds the product to history only when its id is not already a key. E.g. history
			// [{A:…},{B:…}] with goodIds B is left unchanged, while C would be appended and the
			// whole list saved again.
			if(!strList.contains(goodIds)){
				if(ddQgoodsBean != null){
					Map<String, Object> map = new HashMap<>();
					map.put(goodIds, ddQgoodsBean);
					historyBeanMap.add(map);
					historyDataSave.setDataList("listMapHistory", historyBeanMap);
				}
			}
			
			//获取淘宝商品id，请求商品详情
			getDataFromApp(goodIds);
		}
	}


	/**
	 * On a response with code 1, tbGoodIds always takes the server GoodsID. The views are
	 * re-rendered only in recommendation mode, so for intent-opened products only the link id
	 * changes. Any other code hides the go-to-store button. Network errors are ignored.
	 */
	private void getDataFromApp(String goodIds) {
		app.GetTBCommodyDital(goodIds, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code == 1){
						Commody_dital commody_dital = gson.fromJson(response.toString(), Commody_dital.class);
						// Updated before the isTJGoods check so the store button uses the server's
						// id even for intent-opened products.
						tbGoodIds = commody_dital.getData().getGoodsID();
						if(isTJGoods && commody_dital != null){
							isQuan = 1;
							commodyDital = commody_dital;
							setTJGoodsDatatoView(commody_dital);
						}
					}else{
						// Hidden here and shown again only by setTJGoodsDatatoView, so a failed
						// lookup leaves no store link until a recommendation loads successfully.
						rel_go_tb.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}


	/**
	 * Renders a recommended product from the fetched detail. Unlike the two intent paths, it adds
	 * nothing to browsing history.
	 */
	private void setTJGoodsDatatoView(Commody_dital commody_dital) {
		Commody_dital.Data data = commody_dital.getData();
		if(data != null){
			//加载图片
			String picUrl = data.getPic();
			if(!picUrl.contains("http")){
				picUrl = "https:" + picUrl;
			}
			//显示大图
			Picasso.with(instance).load(picUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
			Picasso.with(instance).load(picUrl).centerCrop().resize(150, 150).config(Bitmap.Config.RGB_565).into(img_small);
			//显示title
			tx_title.setText(data.getTitle());
			//显示券后价
			tx_pay_money.setText(data.getPrice()+" ");
			//显示抵扣
			tx_save_money.setText("可抵扣 ¥" + data.getQuan_price());
			//商品id
			
			goodIds = data.getID();
			// Two different ids: ID is the favourites key, and GoodsID is the one put into the
			// item page URL.
			tbGoodIds = data.getGoodsID();
			dg_sm = data.getDh_sm();
			dh_st = data.getDh_ts();
			tx_quan_num.setText("¥"+data.getQuan_price()+"优惠券");
			order = data.getYedh();
			//显示销量
			tx_pople_pay.setText(data.getSales_num() + " 人已购买");
			quan_number.setText(data.getQuan_price()+" 元抵扣券");
			expiry_date.setText("有效期至:" +data.getQuan_time());
			tx_ord_price.setText("¥ "+data.getOrg_Price());
			tx_quan_price.setText("¥ " + data.getPrice());
			// Re-shows the button that getDataFromApp may have hidden for an earlier product.
			rel_go_tb.setVisibility(View.VISIBLE);
			// Only the string "1" selects the go_Tm label and tm icon. Any other value selects
			// go_Tb and tb. A null value would throw here.
			if(data.getIsTmall().equals("1")){
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
				tx_after_quan.setText("天猫价: ¥ " + data.getOrg_Price());
			}else{
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
				tx_after_quan.setText("淘宝价: ¥ " + data.getOrg_Price());
			}
			
			//显示商品详情
			text_msg = data.getIntroduce();
			tx_msg_about.setText(text_msg);
			
			//获取详情页地址
			detailList = data.getDetail();
			
			// Returns to the top so a newly chosen recommendation is shown from its header.
			scrollview.scrollTo(0, 0);
			dataSave = new ListDataSaveUtil(instance, "MySharedPre");
			if(dataSave != null){
				listBeanMap = (List<Map<String, Object>>) dataSave.getDataList("listMap");
			}
			//根据本地收藏记录判断当前商品是否被收藏
			getStateFromSer();
		}
	}


	@SuppressLint("NewApi") 
	protected void setDatatoView(AllGoodsBean data) {
		if(data != null){
			//加载图片
			String picUrl = data.getPic();
			if(!picUrl.contains("http")){
				picUrl = "https:" + picUrl;
			}
			//显示大图
			Picasso.with(instance).load(picUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
			Picasso.with(instance).load(picUrl).centerCrop().resize(150, 150).config(Bitmap.Config.RGB_565).into(img_small);
			//显示title
			tx_title.setText(data.getD_title());
			//显示券后价
			tx_pay_money.setText(data.getJiage()+" ");
			//显示抵扣
			tx_save_money.setText("可抵扣 ¥" + data.getQuan_jine());
			quan_number.setText(data.getQuan_jine()+" 元抵扣券");
			
			// The update time is shown as the expiry text. When it is empty, the expiry line is
			// hidden instead of showing a bare label.
			String dataTime = data.getUpdatetime();
			if(TextUtils.isEmpty(dataTime)){
				expiry_date.setVisibility(View.GONE);
			}else{
				expiry_date.setVisibility(View.VISIBLE);
				expiry_date.setText("有效期至:" +dataTime);
			}
			tx_ord_price.setText("¥ "+data.getYuanjia());
			tx_quan_price.setText("¥ " + data.getJiage());
			//商品id
			goodIds = data.getGoodsid();
			tbGoodIds = data.getGoodsid();
			dg_sm = data.getDh_sm();
			dh_st = data.getDh_ts();
			tx_quan_num.setText("¥"+data.getQuan_jine()+"优惠券");
			// getYedh is numeric and cast to int, so any fraction is dropped.
			order = (int) data.getYedh();
			//显示销量
			tx_pople_pay.setText((int)data.getXiaoliang() + " 人已购买");
			// The numeric istmall flag is cast to int, and exactly 1 picks the go_Tm label and tm
			// icon.
			if((int)data.getIstmall() == 1){
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
				tx_after_quan.setText("天猫价: ¥ " + data.getYuanjia());
			}else{
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
				tx_after_quan.setText("淘宝价: ¥ " + data.getYuanjia());
			}
			
			//显示商品详情
			tx_msg_about.setText("");
			
			//获取详情页地址
			detailList = data.getQuan_url();
			
			scrollview.scrollTo(0, 0);
			dataSave = new ListDataSaveUtil(instance, "MySharedPre");
			if(dataSave != null){
				listBeanMap = (List<Map<String, Object>>) dataSave.getDataList("listMap");
			}
			//根据本地收藏记录判断当前商品是否被收藏
			getStateFromSer();
			
			
			/**
			 * 历史记录
			 * 1.实例化sp
			 * 2.获取集合 
			 * 3.把当前商品id添加map
			 * 4.map添加集合
			 * 5.把集合重新保存
			 * */
			ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
			// Same history update as in setDDQDatatoView: the product is added only when its
			// goodsid is not yet a key, then the list is saved again.
			List<Map<String, Object>> historyBeanMap = (List<Map<String, Object>>) historyDataSave.getDataList("listMapHistory");
			//添加数据前，先判断集合中是否有相同的商品，如果有就不再添加，否则就添加到集合
			List<String> strList = new ArrayList<String>();
			for (Map<String, Object> map : historyBeanMap) {
				Set<String> keySet = map.keySet();
				for (String key : keySet) {
					strList.add(key);
				}
			}
			if(!strList.contains(goodIds)){
				if(data != null){
					Map<String, Object> map = new HashMap<>();
					map.put(goodIds, data);
					historyBeanMap.add(map);
					historyDataSave.setDataList("listMapHistory", historyBeanMap);
				}
			}
		}
	}


	/**
	 * 根据本地收藏记录判断当前商品是否被收藏
	 * */
	private void getStateFromSer() {
		// Does nothing when goodIds is empty or favourites are not loaded, so isCollect and the
		// icon keep their previous state.
		if(!TextUtils.isEmpty(goodIds)){
			if(listBeanMap != null){
				List<String> strList = new ArrayList<String>();
				for (Map<String, Object> map : listBeanMap) {
					Set<String> keySet = map.keySet();
					for (String key : keySet) {
						strList.add(key);
					}
				}
				// Matches on map keys only. E.g. favourites [{A:…}] with goodIds A shows the
				// collected icon and "已收藏".
				if(strList.contains(goodIds)){
					isCollect = true;
					img_collect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
				}else{
					isCollect = false;
					img_collect.setImageResource(R.drawable.collext);
					tx_collect.setText("收藏");
				}
			}
		}
	}

	/**
	 * Requests the recommendation grid. Its callback builds myGridview only when the response code
	 * is 1.
	 */
	@Override
	public void loadData() {
		getTJDataFromSer();
	}


	/**
	 * 请求商品推荐信息
	 * */
	private void getTJDataFromSer() {
		app.GetTBRecomment(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				commodyListTj = gson.fromJson(response.toString(), CommodyListTj.class);
				if(commodyListTj.getCode() == 1){
					initGridview(commodyListTj);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Also receives the dialog buttons, because showMyDialog registers this activity as their
		// listener. The dialog cases rely on the dialog field holding the dialog currently shown.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		// The confirm button fetches the coupon link through the API for a recommended product, or
		// through the raw POST for a product from the intent.
		case R.id.dialog_ok:
			dialog.dismiss();
			if(isTJGoods){
				//商品详情页推荐优惠券信息
				getTJGoodsQuan(goodIds);
			}else{
				//从服务器获取优惠券详情信息
				getLinkFromService(goodIds);
			}
			break;
		case R.id.tx_TB:
		case R.id.rel_tikey:
			// Only isQuan 1 opens the confirmation dialog. Any other value only shows a toast.
			if(isQuan==1){
				showMyDialog();
			}else{
				Toast.makeText(instance, "活动还未开始哟~~", 0).show();
			}
			break;
		case R.id.tx_more_picture://点击更多展开详情界面
			isShow = isShow?false:true;
			if(isShow){
				lin_listview.setVisibility(View.VISIBLE);
				// Loads the WebView only on the first expand per product. Later toggles just show
				// or hide the already loaded page.
				if(isFrist){
					initListView();
				}
			}else{
				lin_listview.setVisibility(View.GONE);
			}
			break;
		// Jumps back to the top; the thumbnail is visible only when scrolled down.
		case R.id.img_small:
			if(scrollview != null){
				scrollview.scrollTo(0, 0);
			}
			break;
		case R.id.rel_collect://收藏
			collection();
			break;
		case R.id.rel_go_TB://前往淘宝
			goTb();
			break;
		default:
			break;
		}
	}


	/**
	 * 获取商品详情页优惠券
	 * */
	private void getTJGoodsQuan(String goodIds) {
		// Asks the API for the coupon URL of a recommended product. A non-empty URL is opened
		// through loadDataFromService. An empty URL or a non-1 code is reported through the
		// handler. A data object without a "url" key, a JSON error or a network error produces no
		// feedback.
		app.GetTBCoupon(goodIds, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code == 1){
						JSONObject object = response.getJSONObject("data");
						if(object.has("url")){
							String url = object.getString("url");
							if(TextUtils.isEmpty(url)){
								// what 1 shows the fixed no-link message.
								handler.sendEmptyMessage(1);
							}else{
								loadDataFromService(url);
							}
						}
					}else{
						// what 2 carries the server's msg text in obj for a toast.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = response.getString("msg");
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/**
	 * Runs on the main thread. what 1 and 2 show toasts, and what 3 carries the raw POST body from
	 * LoginByPost, which is parsed here and opened as a coupon link.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(AllCommodyDitalActivity.this, R.string.no_link, 0).show();
				break;
			case 2:
				Toast.makeText(AllCommodyDitalActivity.this, (String)msg.obj, 0).show();
				break;
			case 3:
				String data = (String) msg.obj;
				if(!TextUtils.isEmpty(data)){
					try {
						// If the body does not fit AllGoodsQuanLine, the catch parses it again as
						// AllGoodsQuanLinerr just to show its msg. A second failure is swallowed
						// silently.
						AllGoodsQuanLine lineBean = gson.fromJson(data, AllGoodsQuanLine.class);
						int code = lineBean.getCode();
						if(code == 1){
							String line_url = lineBean.getData().getUrl();
							loadDataFromService(line_url);
						}else{
							String errMsg = lineBean.getMsg();
							Toast.makeText(AllCommodyDitalActivity.this, errMsg, 0).show();
						}
					} catch (Exception e) {
						try {
							//按错误格式解析
							AllGoodsQuanLinerr lineBeanerr = gson.fromJson(data, AllGoodsQuanLinerr.class);
							Toast.makeText(AllCommodyDitalActivity.this, lineBeanerr.getMsg(), 0).show();
						} catch (Exception e2) {
						}
					}
				}
				break;
			default:
				break;
			}
		}

		
	};

	/**
	 * 收藏功能的实现，包括收藏与取消收藏
	 * 添加数据前，先判断集合中是否有相同的商品，如果有就不再添加，否则就添加到集合
	 *  1.实例化sp对象
	 *  2.获取保存的集合数据
	 *  3.把当前商品id添加Map集合 
	 *  4.map添加集合 
	 *  5.把集合重新保存
	 * 
	 * 如果有id，就移除对象并再次保存；如果没有id，就保存(收藏)；
	 * */
	private void collection() {
		// Toggles the favourite for goodIds. Removal strips that key from every stored map and
		// saves the list. Adding stores a new single-entry map holding the fetched detail in
		// recommendation mode, otherwise goodsBean, or ddQgoodsBean when goodsBean is null.
		if(!TextUtils.isEmpty(goodIds)){
			if(isCollect){//已收藏，移除该实体，并保存集合
				isCollect = false;
				img_collect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
				
				// Maps left empty by the removal stay in the list and are saved as they are.
				for (Map<String, Object> map : listBeanMap) {
					map.remove(goodIds);
				}
				dataSave.setDataList("listMap", listBeanMap);
				Toast.makeText(instance, "已取消收藏", 0).show();
			}else{
				//新建一个Map
				if(isTJGoods){
					Map<String, Object> map = new HashMap<>();
					map.put(goodIds, commodyDital);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
				}else{
					if(goodsBean != null){
						Map<String, Object> map = new HashMap<>();
						map.put(goodIds, goodsBean);
						listBeanMap.add(map);
						dataSave.setDataList("listMap", listBeanMap);
					}else if(ddQgoodsBean != null){
						Map<String, Object> map = new HashMap<>();
						map.put(goodIds, ddQgoodsBean);
						listBeanMap.add(map);
						dataSave.setDataList("listMap", listBeanMap);
					}
				}
				isCollect = true;
				img_collect.setImageResource(R.drawable.collexted);
				tx_collect.setText("已收藏");
				Toast.makeText(instance, "收藏成功", 0).show();
			}
		}
	}

	/**
	 * 前往淘宝的操作
	 * */
	private void goTb() {
		// tbGoodIds is the id set by the last fill or the last detail response.
		if(TextUtils.isEmpty(tbGoodIds)){
			Toast.makeText(instance, "链接为空", 0).show();
		}else{
			startToGoods(tbGoodIds);
		}
	}

	/**
	 * Builds the item page URL from the id, e.g. id 123 gives "...item.htm?id=123". It opens the
	 * URL in the marketplace app when that package is installed, otherwise in QuanLinkActivity,
	 * passing the URL as "goodsid".
	 */
	private void startToGoods(String string) {
		if(string != null && string != "" && !TextUtils.isEmpty(string)){
			boolean taobao = checkPackage(instance, "com.taobao.taobao");//手机中安装淘宝
			String url = "https://item.taobao.com/item.htm?id=" + string;
			if(taobao){
				goLink(url);
			}else{
				Toast.makeText(instance, R.string.open_link_onWeb, 0).show();
				startActivity(new Intent(instance,QuanLinkActivity.class).putExtra("goodsid", url).putExtra("title", "商品详情"));
			}
		}
	}

	/**
	 * Targets an explicit activity inside the marketplace package. Any failure, such as that
	 * activity not being found, ends in a toast and not a crash.
	 */
	private void goLink(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction("Android.intent.action.VIEW");
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(instance, "链接异常", 0).show();
		}
	}

	/**
	 * Builds the coupon confirmation dialog from act_dialog. It keeps the dialog in the field so
	 * onClick can dismiss it when either button is pressed.
	 */
	private void showMyDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);//加载Dialog界面布局
		dialog = new AlertDialog.Builder(instance).create();//实例化Dialog
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);//点击边缘可关闭Dialog
		dialog.getWindow().setContentView(layout);//获取当前Activity对应的Window，设置它的内容区域（加载Dialog对应的内容）
		
		Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);//取消button
		// Both buttons route to this activity's onClick by their ids.
		dialog_cancel.setOnClickListener(this);
		Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);//确定button
		dialog_ok.setOnClickListener(this);
		
		TextView dialog_text_msg = (TextView) layout.findViewById(R.id.dialog_text_msg);//弹出框内容1
		dialog_text_msg.setVisibility(View.VISIBLE);
		TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);//弹出框内容2
		TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);//弹出框title
		dialog_text.setText(R.string.title);
		dialog_text_about.setText(dg_sm);
		dialog_text_msg.setText(dh_st);
	}

	/**
	 * Runs the blocking POST off the main thread. Its result reaches the UI only through handler
	 * messages.
	 */
	private void getLinkFromService(final String goodIds) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginByPost(goodIds);
			}
		}).start();
	}

	/**
	 * 发送post请求
	 */
	public void LoginByPost(String goodIds) {
		// POSTs a form-encoded coupon-link request and, on HTTP 200, sends the whole body to the
		// handler as what 3.
		try {
			StringBuffer sb = new StringBuffer();
			URL url = new URL(Api.BIZ + "Datk/getQuanLink");

			//打开连接，并获取连接对象
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			//设置连接超时的时间
			httpURLConnection.setConnectTimeout(3000);
			//打开用于输入的开关
			httpURLConnection.setDoInput(true);
			//打开用于输出的开关
			httpURLConnection.setDoOutput(true);

			//设置请求的类型为post
			httpURLConnection.setRequestMethod("POST");
			//不使用缓存
			httpURLConnection.setUseCaches(false);
			//设置参加头
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			Map<String,String> params = new HashMap<String, String>();
			params.put("phone", config.phone);
			params.put("agent_id", Configure.agent_id);
			// The signature is the MD5 of "getQuanLink", phone, sign_key and agent_id concatenated
			// in that order. A different order gives a different hash.
			params.put("sign", MD5.toMD5("getQuanLink"+config.phone+Configure.sign_key+Configure.agent_id));
			params.put("gid", goodIds);
			// all_type is 1 for an AllGoodsBean and 2 for a DDQiangBean, and is omitted when
			// neither extra was given.
			if(goodsBean != null){
				params.put("all_type", "1");
			}else if(ddQgoodsBean != null){
				params.put("all_type", "2");
			}
			params.put("goods_info", beanStr);
			// Values are URL-encoded as UTF-8 first, so the body is ASCII and its byte length is
			// the Content-Length.
			byte[] data = getRequestData(params, "UTF-8").toString().getBytes();
			//设置请求参数的长度
			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

			//获取输出流
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream = httpURLConnection.getOutputStream();
			//将参数输出去
			outputStream.write(data);
			//获取响应返回的响应码
			int result_code = httpURLConnection.getResponseCode();

			// Any status other than 200 sends no message, so the user sees no feedback.
			if (HttpURLConnection.HTTP_OK == result_code) {
				//如果成功的话，得到相应的数据，去刷新UI界面
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					//如果能够走到这里，说明返回状态成功
					sb.append(line).append("\n");
				}
				bufferedReader.close();
				Message message = new Message();
				message.obj = sb.toString();
				message.what = 3;
				// The body is sent with every line break replaced by "\n", including a trailing
				// one.
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any exception, such as a connect timeout after 3000 ms, is reported to the user as
			// what 2 with a fixed message.
			e.printStackTrace();
			//在子线程中，交给主线程提示
			handler.sendMessage(handler.obtainMessage(2, "请求失败"));
		}
		return;
	}

	/**
	 * 把HashMap集合中的key和value，重新组装
	 */
	public static StringBuffer getRequestData(Map<String, String> params, String encode) {
		// Joins entries as key=value pairs separated by "&", e.g. {gid:"12", all_type:"1"} gives
		// "gid=12&all_type=1". The order follows the map's iteration order.
		StringBuffer stringBuffer = new StringBuffer();
		// An exception stops the loop, and the text built so far is returned. A null value makes
		// URLEncoder throw, and an empty map makes deleteCharAt throw on an empty buffer.
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey())
				.append("=")
				.append(URLEncoder.encode(entry.getValue(), encode))
				.append("&");
			}
			// 删除最后的一个"&" 
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer;
	}


	/**
	 * 检查手机上是否安装了指定的软件
	 * @param context
	 * @param packageName：应用包名
	 * @return
	 */
	public static boolean checkPackage(Context context, String packageName) {
		// Returns true only when the PackageManager finds the package; an unknown name is caught
		// and returns false.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected void loadDataFromService(String url) {
		boolean taobao = checkPackage(instance, "com.taobao.taobao");//手机中安装淘宝
		if(taobao){
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				//获取当前信息，商品id
				if(url.contains(":")){
					String[] str = url.split(":");
					try {
						String url1 = "taobao:" + str[1];
						Uri uri = Uri.parse(url1);
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(instance, R.string.open_link_erro, 0).show();
					}
				}
			} catch (Exception e) {
				// Falls back to the web page with the same "https:" rebuild used when the app is
				// missing.
				try {
					Toast.makeText(instance, R.string.open_link_erro, 0).show();
					String[] str = url.split(":");
					String strUrl =  "https:" + str[1];
					startActivity(new Intent(instance,QuanLinkActivity.class).putExtra("goodsid", strUrl));
				} catch (Exception e2) {
					Toast.makeText(instance, "链接异常，跳转失败", 0).show();
				}
			}
		}else{//没有安装淘宝，使用H5浏览器打开
			try {
				Toast.makeText(instance, R.string.open_link_onWeb, 0).show();
				// A URL without ":" has no str[1]. The exception ends in the failure toast.
				String[] str = url.split(":");
				String strUrl =  "https:" + str[1];
				startActivity(new Intent(instance,QuanLinkActivity.class).putExtra("goodsid", strUrl));
			} catch (Exception e2) {
				Toast.makeText(instance, "链接异常，跳转失败", 0).show();
			}
		}
	}

	/**
	 * 显示更多商品详情界面
	 * */
	private void initListView() {
		// A null detailList still marks the section as loaded, so the WebView stays empty for this
		// product.
		if(detailList!=null){
			//设置可以加载JS
			webView.getSettings().setJavaScriptEnabled(true);
			//内部跳转网页，不再使用系统浏览器
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets the WebView load followed links itself.
					return false;
				}
			}); 
			//加载要跳转的网页地址
			webView.loadUrl(detailList);
			
		}
		isFrist=false;
	}

	/**
	 * Binds the recommendation list to the grid. A tap switches the page to recommendation mode
	 * and fetches the tapped product's detail, which getDataFromApp then renders.
	 */
	private void initGridview(final CommodyListTj commodyListTj) {
		GridAdapterTj adapter = new GridAdapterTj(instance, commodyListTj.getList());
		myGridview.setAdapter(adapter);
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// An out-of-range position or a missing list throws and is shown as a
					// data-error toast.
					String goodsId = commodyListTj.getList().get(position).getID();
					if(goodsId != null){
						isTJGoods = true;
						// Collapses the detail section and forces a fresh WebView load on the next
						// expand, because detailList changes with the new product.
						isFrist=true;
						//设置详情布局为隐藏状态
						lin_listview.setVisibility(View.GONE);
						getDataFromApp(goodsId);
					}
				} catch (Exception e) {
					Toast.makeText(instance, "数据异常", 0).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears only the in-memory favourites; the saved list is written only by setDataList.
		if(listBeanMap != null){
			listBeanMap.clear();
		}
		// Swaps in an empty layout so the product views are detached before destruction.
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Recycles the bitmap behind an ImageView unless it is already recycled. The cast requires the
	 * drawable to be a BitmapDrawable.
	 */
	private void releaceImage(ImageView view){
		if(view != null){
			Drawable drawable = view.getDrawable();
			BitmapDrawable bitmapDrawble = (BitmapDrawable)drawable;
			Bitmap bitmap = bitmapDrawble.getBitmap();
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
	}


	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		// t is the vertical scroll offset in pixels, converted by px2dip and compared against 340.
		// At or past the threshold the thumbnail is shown once, guarded by the flag. Below it the
		// thumbnail is hidden on every event.
		if(JeterUnitUtils.px2dip(instance, t)>=340){
			if(!img_small_isShow){
				img_small_isShow = true;
				img_small.setVisibility(View.VISIBLE);
			}
		}else{
			img_small_isShow = false;
			img_small.setVisibility(View.GONE);
		}
	}
}
