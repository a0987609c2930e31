package com.cytanix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.tools.Contact;

import java.util.List;
import java.util.Map;

/**
 * 通讯录列表，按首字母分组显示
 */
public class ContactsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Contact> list;
	/** 首字母 -> 该组第一个联系人的位置 **/
	private Map<String, Integer> ints;

	public ContactsListAdapter(LayoutInflater inflater, List<Contact> list,
			Map<String, Integer> ints) {
		this.inflater = inflater;
		this.list = list;
		this.ints = ints;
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
			convertView = inflater.inflate(R.layout.item_contacts_list, null);
			holder.tx_catalog = (TextView) convertView
					.findViewById(R.id.tx_catalog);
			holder.tx_name_title = (TextView) convertView
					.findViewById(R.id.tx_name_title);
			holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			holder.tx_number = (TextView) convertView
					.findViewById(R.id.tx_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Contact contact = list.get(position);
		String key = getKey(contact);
		// 每组第一个联系人显示首字母
		if (position == 0 || !key.equals(getKey(list.get(position - 1)))) {
			holder.tx_catalog.setVisibility(View.VISIBLE);
			holder.tx_catalog.setText(key);
		} else {
			holder.tx_catalog.setVisibility(View.GONE);
		}
		holder.tx_name_title.setText(contact.name_title);
		holder.tx_name.setText(contact.name);
		holder.tx_number.setText(contact.num);
		return convertView;
	}

	/**
	 * 联系人所在分组的字母，数字及其它归入"#"
	 */
	private String getKey(Contact contact) {
		String key = contact.sort_key;
		if (key == null || "@".equals(key) || ints == null
				|| !ints.containsKey(key.toUpperCase())) {
			return "#";
		}
		return key.toUpperCase();
	}

	class ViewHolder {
		public TextView tx_catalog;
		public TextView tx_name_title;
		public TextView tx_name;
		public TextView tx_number;
	}
}
