package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.tools.CallsLogbean;
import com.cytanix.tools.ContactBean;

import java.util.List;

/**
 * 通话记录列表（按号码合并，显示最近一次通话）
 */
public class CallHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ContactBean> list;

	public CallHistoryAdapter(Context context, List<ContactBean> list) {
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
			convertView = inflater.inflate(R.layout.item_call_history, null);
			holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			holder.tx_number = (TextView) convertView
					.findViewById(R.id.tx_number);
			holder.tx_type = (TextView) convertView.findViewById(R.id.tx_type);
			holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactBean bean = list.get(position);
		int count = bean.list.size();
		if (count > 1) {
			holder.tx_name.setText(bean.contactName + "(" + count + ")");
		} else {
			holder.tx_name.setText(bean.contactName);
		}
		holder.tx_number.setText(bean.contactNumber);
		if (count > 0) {
			// 记录按时间倒序，第一条为最近一次通话
			CallsLogbean cbean = bean.list.get(0);
			String str = "";
			switch (cbean.type) {
			case 1:
				str = "呼入";
				break;
			case 2:
				str = "呼出";
				break;
			case 3:
				str = "未接";
				break;
			case 5:
				str = "拒接";
				break;
			default:
				break;
			}
			holder.tx_type.setText(str);
			holder.tx_time.setText(cbean.istoday ? cbean.time : cbean.date);
		} else {
			holder.tx_type.setText("");
			holder.tx_time.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tx_name;
		public TextView tx_number;
		public TextView tx_type;
		public TextView tx_time;
	}
}
