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
 * 联系人详情中的号码列表
 */
public class ContactPhoneAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public ContactPhoneAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contact_phone, null);
			holder.tx_phone = (TextView) convertView.findViewById(R.id.tx_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx_phone.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		public TextView tx_phone;
	}
}
