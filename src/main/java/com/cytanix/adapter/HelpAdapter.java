/*
 * Feeds an expandable list in which every group is one AdBean showing its title, and each group
 * has exactly one child showing that bean's content. Group and child rows are both inflated fresh
 * on each call, ignoring convertView. The parent is passed only for layout parameters, with
 * attachment left to the list.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.AdBean;

import java.util.List;

public class HelpAdapter extends BaseExpandableListAdapter {
	
	private List<AdBean> data;
	
	private LayoutInflater mInflater;
	
	public HelpAdapter(List<AdBean> data,Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child view reads its text straight from the group's bean, so no separate child
		// object or id is exposed.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.help_center_child, parent,false);
		TextView help_content = (TextView) view.findViewById(R.id.help_content);
		help_content.setText(data.get(groupPosition).content);
		return view;
	}

	@Override
	public int getChildrenCount(int position) {
		// Fixed at one, so childPosition is always 0 and getChildView can index by group alone.
		return 1;
	}

	@Override
	public Object getGroup(int position) {
		return data.get(position);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded,View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.help_center_group, parent,false);
		TextView gourp_title = (TextView) view.findViewById(R.id.gourp_title);
		gourp_title.setText(data.get(position).title);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children only display text, so taps on them are not reported as selections.
		return false;
	}

}
