/*
 * Shows either the saved favorites or the browsing history, chosen by the "CollectCode" extra,
 * from lists of maps kept by ListDataSaveUtil. initViews reads the stored maps and turns each
 * entry value into one of five goods types by passing it through Gson again, collecting them in
 * allList. loadData then reverses that list, keeps at most 20 items and binds them to the adapter.
 * A tap resolves the item to its detail screen through getId. A long press records the position
 * and id and asks for confirmation, and onClick then removes the entry from both the stored maps
 * and the shown list, or clears the whole store.
 */
package com.cytanix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.MyCollectAdapter;
import com.cytanix.entity.AllGoodsBean;
import com.cytanix.entity.Commody_dital;
import com.cytanix.entity.DDQiangBean;
import com.cytanix.entity.JDGoodsDital;
import com.cytanix.entity.UserConfig;
import com.cytanix.entity.ZYCommody_dital;
import com.cytanix.tools.ListDataSaveUtil;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description:我的收藏
 */
public class MyCollectedActivity extends BaseActivity implements
		LoadListView.ILoadListener, View.OnClickListener {

	private LoadListView loadView;
	private TextView back_btn;
	private TextView main_title, pay_money;
	private ListDataSaveUtil dataSave;
	private MyCollectedActivity instance;
	private UserConfig userConfig;
	/**
	 * Holds parsed goods of mixed types; getId tells them apart with instanceof, so only the five
	 * parsed types belong here.
	 */
	private List allList = new ArrayList();// 所有的商品收藏
	private MyCollectAdapter adapter;// 适配器
	private Gson gson;
	/**
	 * Raw stored records; the delete path removes keys equal to a goods id from these maps and
	 * writes the whole list back.
	 */
	private List<Map<String, Object>> listBeanMap = new ArrayList<Map<String, Object>>();
	/**
	 * Shared by both click handlers, getId and the delete confirmation, so it holds the id of the
	 * last tapped or long-pressed item.
	 */
	private String goodsId = null;// 商品id
	/**
	 * code is 1 for favorites and anything else for history; clearPosition is the list index the
	 * delete dialog will remove.
	 */
	private int code, clearPosition;// 什么页面进入的
	private Dialog dialog;
	private Button dialog_cancel, dialog_ok;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		setContentView(R.layout.myollect);
		gson = new Gson();
		userConfig = UserConfig.instance();
		back_btn = (TextView) findViewById(R.id.back_btn);
		main_title = (TextView) findViewById(R.id.main_title);
		loadView = (LoadListView) findViewById(R.id.loadView);
		loadView.setInterface(this);
		pay_money = (TextView) findViewById(R.id.pay_money);
		pay_money.setVisibility(View.VISIBLE);
		pay_money.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra reads as 0, which opens the history store rather than favorites.
			code = intent.getIntExtra("CollectCode", 0);
			if (code == 1) {
				dataSave = new ListDataSaveUtil(instance, "MySharedPre");
				main_title.setText("我的收藏");
				pay_money.setText("清空收藏");
				listBeanMap = dataSave.getDataList("listMap");
			} else {
				dataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
				main_title.setText("浏览记录");
				pay_money.setText("清空记录");
				listBeanMap = dataSave.getDataList("listMapHistory");
			}
		}
		if (listBeanMap != null) {
			// Every entry of every stored map becomes one candidate item.
			for (Map map : listBeanMap) {
				Set<Map.Entry> entries = map.entrySet();
				Iterator<Map.Entry> iterator = entries.iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = iterator.next();
					// Stored values come back as generic objects, so they are written to JSON
					// again and read back as typed beans.
					String json = gson.toJson(entry.getValue());
					// 依次尝试解析为各种商品类型
					try {
						Commody_dital dital = gson.fromJson(json,
								Commody_dital.class);
						if (dital.getData() != null
								&& dital.getData().getID() != null)
							allList.add(dital);
						else {
							ZYCommody_dital zyDital = gson.fromJson(json,
									ZYCommody_dital.class);
							if (zyDital.getData() != null
									&& zyDital.getData().getId() != null)
								allList.add(zyDital);
							else {
								AllGoodsBean allDital = gson.fromJson(json,
										AllGoodsBean.class);
								if (allDital.getGoodsid() == null) {
									JDGoodsDital jdGoodsDital = gson.fromJson(
											json, JDGoodsDital.class);// 京东
									if (jdGoodsDital.getData() != null
											&& jdGoodsDital.getData().getSkuId() != null) {
										allList.add(jdGoodsDital);
									} else {
										DDQiangBean ddqoodsDital = gson
												.fromJson(json,
														DDQiangBean.class);
										allList.add(ddqoodsDital);
									}
								} else
									allList.add(allDital);
							}
						}
					} catch (Exception e) {
						// A value that fails to parse is skipped and the loop goes on with the
						// next entry.
						String strLog = entry.getValue().toString();
					}
				}
			}
		}
	}

	/**
	 * Newest first: the stored order is reversed, then cut to 20, so with 25 items the list shows
	 * what were indices 24 down to 5.
	 */
	public void loadData() {
		if (allList != null && allList.size() > 0) {
			Collections.reverse(allList);
		}
		adapter = new MyCollectAdapter(instance);
		loadView.setAdapter(adapter);
		if (allList.size() > 20)
			allList = allList.subList(0, 20);
		adapter.addList(allList);
		adapter.notifyDataSetChanged();
		loadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes allList directly, so the adapter has to show items in the same
				// order as allList.
				Object object = allList.get(position);
				goodsId = getId(object, true);
			}
		});
		loadView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object object = allList.get(position);
				clearPosition = position;
				goodsId = getId(object, false);
				// The dialog opens only when an id was found; either way the long press is
				// consumed.
				if (!TextUtils.isEmpty(goodsId))
					showMyDialog();
				// Returning true consumes the long press so the plain item click does not also
				// fire.
				return true;
			}
		});
	}

	/**
	 * Reads the goods id from any of the five item types, stores it in goodsId and returns it;
	 * when b is true it also opens the detail screen for that type, so taps pass true and the
	 * long-press delete passes false.
	 */
	private String getId(Object object, boolean b) {
		if (object instanceof Commody_dital) {
			Commody_dital dital = (Commody_dital) object;
			goodsId = dital.getData().getID();
			if (b && !TextUtils.isEmpty(goodsId))
				startActivity(new Intent(instance, CommodyDitalActivity.class)
						.putExtra("goodIds", goodsId));
		} else if (object instanceof ZYCommody_dital) {
			ZYCommody_dital dital = (ZYCommody_dital) object;
			goodsId = dital.getData().getId();
			if (b && !TextUtils.isEmpty(goodsId))
				startActivity(new Intent(instance,
						CommodyZYDitalActivity.class).putExtra("goodIds",
						goodsId));
		} else if (object instanceof AllGoodsBean) {
			AllGoodsBean bean = (AllGoodsBean) object;
			goodsId = bean.getGoodsid();
			if (b && bean != null)
				startActivity(new Intent(instance,
						AllCommodyDitalActivity.class).putExtra("bean", bean));
		} else if(object instanceof JDGoodsDital){
			JDGoodsDital bean = (JDGoodsDital) object;
			JDGoodsDital.DataBean data=bean.getData();
			if(data!=null){
				goodsId = data.getSkuId();
				String materUrl=data.getMateriaUrl();
				// userConfig.isJD is shared state set here from the material link before any
				// detail screen is started.
				if(!TextUtils.isEmpty(materUrl)&&materUrl.contains("jd")){
					userConfig.isJD = true;
				}else{
					userConfig.isJD = false;
				}
				if (b && !TextUtils.isEmpty(goodsId))
					startActivity(new Intent(instance,
							CommodyJDDitalActivity.class).putExtra("goodIds",
							goodsId));
			}
		}else{
			DDQiangBean bean = (DDQiangBean) object;
			goodsId = bean.getId();
			if (b && !TextUtils.isEmpty(goodsId))
				startActivity(new Intent(instance,
						AllCommodyDitalActivity.class).putExtra("ddQbean", bean));
		}
		return goodsId;
	}

	/**
	 * Builds the delete confirmation; both buttons route back to onClick, where dialog_ok deletes
	 * goodsId at clearPosition.
	 */
	private void showMyDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.act_dialog, null);
		dialog = new AlertDialog.Builder(instance).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(layout);
		dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(this);
		TextView dialog_text_about = (TextView) layout
				.findViewById(R.id.dialog_text_about);
		TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		if (code == 1) {
			dialog_text_about.setText("确定删除这条收藏吗？");
		} else {
			dialog_text_about.setText("确定删除这条记录吗？");
		}
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog_ok:
			// Removes the key goodsId from every stored map, then saves the list under the key it
			// was loaded from, chosen by code.
			for (Map<String, Object> map : listBeanMap)
				map.remove(goodsId);
			if (code == 1)
				dataSave.setDataList("listMap", listBeanMap);
			else
				dataSave.setDataList("listMapHistory", listBeanMap);
			Toast.makeText(instance, "删除成功", Toast.LENGTH_SHORT).show();
			// clearPosition indexes the reversed, trimmed allList, the same order the long press
			// read from.
			allList.remove(clearPosition);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.pay_money:
			// Empties the shown list and the whole preference store; if any step throws, the
			// screen closes instead.
			try {
				allList.clear();
				adapter.notifyDataSetChanged();
				dataSave.clear();
			} catch (Exception e) {
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Drops both lists and swaps in an empty layout before the base class tears down.
		if (allList != null)
			allList.clear();
		if (listBeanMap != null)
			listBeanMap.clear();
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}
}
