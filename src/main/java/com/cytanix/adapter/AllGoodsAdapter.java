package com.cytanix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytanix.entity.AllGoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全网搜索商品宫格
 */
public class AllGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<AllGoodsBean> list = new ArrayList<AllGoodsBean>();

	public AllGoodsAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<AllGoodsBean> list) {
		this.list.addAll(list);
	}

	public void clear() {
		this.list.clear();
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
		AllGoodsBean data = list.get(position);
		holder.show(data.getPic(), data.getD_title(), (int) data.getIstmall() == 1, data.getYuanjia(),
				String.valueOf((int) data.getXiaoliang()), data.getQuan_jine());
		return holder.view;
	}
}
