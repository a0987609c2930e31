package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;

import java.util.List;

/**
 * 搜索历史、热搜关键字宫格
 */
public class GridAppSearchAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public GridAppSearchAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 替换为最新的关键字列表
	 */
	public void addList(List<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_app_search, null);
			holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx_title.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		public TextView tx_title;
	}
}
