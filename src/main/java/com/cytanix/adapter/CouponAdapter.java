package com.cytanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.CouponsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的淘宝优惠券列表
 */
public class CouponAdapter extends BaseAdapter {
	private Context context;
	private List<CouponsBean.CouponData> list;

	public CouponAdapter(Context context, List<CouponsBean.CouponData> list) {
		this.context = context;
		this.list = list;
	}

	public void addAll(List<CouponsBean.CouponData> data) {
		this.list.addAll(data);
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
					R.layout.item_coupon, null);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			holder.tx_quan_price = (TextView) convertView
					.findViewById(R.id.tx_quan_price);
			holder.tx_quan_time = (TextView) convertView
					.findViewById(R.id.tx_quan_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponsBean.CouponData bean = list.get(position);
		if (bean != null) {
			String url = bean.getPic();
			if (!TextUtils.isEmpty(url)) {
				if (!url.startsWith("http")) {
					url = "https:" + url;
				}
				Picasso.with(context).load(url).resize(200, 200).centerCrop()
						.config(Bitmap.Config.RGB_565).into(holder.img_icon);
			}
			holder.tx_title.setText(bean.getTitle());
			holder.tx_quan_price.setText("¥" + bean.getQuan_price() + " 优惠券");
			holder.tx_quan_time.setText("有效期至:" + bean.getQuan_time());
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img_icon;
		public TextView tx_title;
		public TextView tx_quan_price;
		public TextView tx_quan_time;
	}
}
