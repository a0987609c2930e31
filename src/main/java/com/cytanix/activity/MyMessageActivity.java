package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cytanix.R;
import com.cytanix.tools.ViewUtils;
import com.cytanix.xiaoxi.XiaoXi;
import com.cytanix.xiaoxi.dbutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：本地保存的系统消息，新的在前，长按删除
 */
public class MyMessageActivity extends BaseActivity {
	private ListView msg_list;
	private dbutil db;
	private List<XiaoXi> xiaoXlist;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.my_message);
		msg_list = (ListView) getView(R.id.msg_list);
		msg_list.setEmptyView(getView(R.id.tx_empty));
		db = new dbutil(this);
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		showList();
	}

	private void showList() {
		xiaoXlist = db.find();
		if (xiaoXlist == null) {
			xiaoXlist = new ArrayList<XiaoXi>();
		}
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (XiaoXi x : xiaoXlist) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", x.getTitle() + "  " + x.getTime());
			map.put("msg", x.getMsg2());
			data.add(map);
		}
		msg_list.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[]{"title", "msg"}, new int[]{android.R.id.text1, android.R.id.text2}));
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.tx_clear, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				dbutil.deleteAll();
				showList();
			}
		});
		msg_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dbutil.delete(xiaoXlist.get(position).getId());
				showList();
				return true;
			}
		});
	}
}
