/*
 * Shows call-log entries as rows of time, status and duration. Row views are recycled through a
 * ViewHolder stored in the view's tag. The list is kept by reference and read again on each call.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.tools.CallsLogbean;

import java.util.List;

public class HistoryDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<CallsLogbean> list;

	public HistoryDetailAdapter(Context context, List<CallsLogbean> list) {
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the cell's root layout parameters from the XML are not
			// applied.
			convertView = this.inflater.inflate(R.layout.history_detail_cell,
					null);
			holder.detail_time = (TextView) convertView
					.findViewById(R.id.detail_time);
			holder.detail_status = (TextView) convertView
					.findViewById(R.id.detail_status);
			holder.detail_duration = (TextView) convertView
					.findViewById(R.id.detail_duration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CallsLogbean cbean = list .get(position);
		holder.detail_time.setText(cbean.date);
		// str starts empty and is always written to the status view, so a recycled row never keeps
		// its previous label.
		String str ="";
		// Type codes 1, 2 and 3 map to the labels for incoming, outgoing and missed calls; any
		// other code leaves the status blank.
		switch (cbean.type) {
		case 1:
			 str ="呼入";
			break;
		case 2:
			str ="呼出";
			break;
		case 3:
			str ="未接";
			break;
		default:
			break;
		}
		holder.detail_status.setText(str);
		holder.detail_duration.setText(cbean.duraction);
		return convertView;
	}

	class ViewHolder {
		public TextView detail_time;
		public TextView detail_status;
		public TextView detail_duration;
	}
}
