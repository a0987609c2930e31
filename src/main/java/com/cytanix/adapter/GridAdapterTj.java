package com.cytanix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytanix.entity.CommodyListTj;

import java.util.List;

/**
 * 商品详情页下方的推荐商品宫格
 */
public class GridAdapterTj extends BaseAdapter {
	private Context context;
	private List<CommodyListTj.Data> list;

	public GridAdapterTj(Context context, List<CommodyListTj.Data> list) {
		this.context = context;
		this.list = list;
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
		CommodyListTj.Data data = list.get(position);
		holder.show(data.getPic(), data.getD_title(), "1".equals(data.getIsTmall()), data.getOrg_Price(),
				null, data.getQuan_price());
		return holder.view;
	}
}
