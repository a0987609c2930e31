package com.cytanix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytanix.entity.CommodyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品宫格
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	private List<CommodyList.Data> list = new ArrayList<CommodyList.Data>();

	public GridAdapter(Context context, List<CommodyList.Data> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 替换数据（刷新第一页）
	 */
	public void getData(List<CommodyList.Data> data) {
		this.list = data;
	}

	/**
	 * 追加数据（加载下一页）
	 */
	public void addData(List<CommodyList.Data> data) {
		this.list.addAll(data);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsGridHolder holder = GoodsGridHolder.of(context, convertView);
		CommodyList.Data data = list.get(position);
		holder.show(data.getPic(), data.getD_title(), "1".equals(data.getIsTmall()), data.getOrg_Price(),
				data.getSales_num(), data.getQuan_price());
		return holder.view;
	}
}
