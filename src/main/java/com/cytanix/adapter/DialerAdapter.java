package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.tools.Contact;

import java.util.List;

/**
 * 拨号盘输入时匹配到的联系人
 */
public class DialerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Contact> list;

	public DialerAdapter(Context context, List<Contact> list) {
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
			convertView = inflater.inflate(R.layout.item_dialer, null);
			holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			holder.tx_number = (TextView) convertView
					.findViewById(R.id.tx_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Contact contact = list.get(position);
		holder.tx_name.setText(contact.name);
		holder.tx_number.setText(contact.num);
		return convertView;
	}

	class ViewHolder {
		public TextView tx_name;
		public TextView tx_number;
	}
}
