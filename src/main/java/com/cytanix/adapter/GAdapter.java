package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.TBbean;

import java.util.List;

/**
 * 商品分类名称宫格
 */
public class GAdapter extends BaseAdapter {
	private Context context;
	private List<TBbean> list;

	public GAdapter(Context context, List<TBbean> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_g,
					null);
			holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TBbean bean = list.get(position);
		holder.tx_title.setText(bean.cate_name);
		return convertView;
	}

	public class ViewHolder {
		public TextView tx_title;
	}
}
