/*
 * Shows call records as rows of called number, start time, duration and price. onDateChange swaps
 * in a new list and calls notifyDataSetChanged, so the list view queries getCount and getView
 * again against it. Row views are recycled through a ViewHoldere kept in the view's tag. Each bind
 * reformats the start time and converts the answered seconds through IcallUtils.secToTime.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.HuJiaobean;
import com.cytanix.tools.IcallUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HuJiAdapter extends BaseAdapter {

	private List<HuJiaobean> msglist;
	private LayoutInflater mInflater;
	
	public HuJiAdapter(Context context,List<HuJiaobean> msglist) {
		this.msglist = msglist;
		mInflater = LayoutInflater.from(context);
		// Logs the initial list under the tag "cc".
		Log.i("cc", msglist.toString());
	}
	
	/**
	 * The list is replaced by reference, not copied, so later edits to the caller's list also show
	 * up here.
	 */
	public void onDateChange(List<HuJiaobean> msglist){
		this.msglist = msglist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msglist.size();
	}

	@Override
	public Object getItem(int position) {
		return msglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
         ViewHoldere holder = null;  
                if (convertView == null) {  
                    holder = new ViewHoldere();  
                    convertView = mInflater.inflate(R.layout.list_adpter_hujiao,  
                            null);  
                    holder.num = (TextView) convertView.findViewById(R.id.num);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.timtout = (TextView) convertView.findViewById(R.id.timtout);
                    holder.mony = (TextView) convertView.findViewById(R.id.mony); 
                    convertView.setTag(holder);  
                } else {  
                    holder = (ViewHoldere) convertView.getTag();  
                }  
                HuJiaobean userConfig= msglist.get(position);  
                String phone =userConfig.called;
                String price=userConfig.price;
                String starttime = userConfig.starttime;//开始时间
               
                String calltime = userConfig.calltime;//接听时间
               
                
                String date2 = null;
                try {
    	          // The stored start time in yyyy-MM-dd HH:mm:ss is parsed and written back as
    	          // month-day, a line break, then the time; the year is dropped and the cell shows
    	          // two lines.
    	          Date start_time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(starttime);
    	          SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd\n HH:mm:ss");
    	           date2 = sdf2.format(new Date(start_time1.getTime()));
    	       } catch (Exception e) {
    	           e.printStackTrace();
    	       }
                holder.num.setText(phone);
                holder.time.setText(date2);
                // calltime is read as a count of whole seconds; when it is missing, the zero
                // duration is written explicitly so a recycled row does not keep the old value.
                if(calltime!=null){
                    String secToTime = IcallUtils.secToTime(Integer.parseInt(calltime));
                    holder.timtout.setText(secToTime);
                }else{
                	 holder.timtout.setText("00:00:00");
                }
                
                holder.mony.setText(price);
		return convertView;
	}

	public class ViewHoldere {  
        public TextView num;
        public TextView time;
        public TextView mony;
        public TextView timtout;
    } 
}
