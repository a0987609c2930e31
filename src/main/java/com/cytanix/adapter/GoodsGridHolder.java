package com.cytanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanix.R;
import com.squareup.picasso.Picasso;

/**
 * 商品宫格（item_grid）的一格：图片、标题、天猫/淘宝价、销量、可抵扣的券
 */
class GoodsGridHolder {
	final View view;
	private final Context context;
	private final ImageView img;
	private final ImageView img_small_icon;
	private final TextView tx_title;
	private final TextView tx_money;
	private final TextView tx_money_num;
	private final TextView people;
	private final TextView quan_num;

	private GoodsGridHolder(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
		img = (ImageView) view.findViewById(R.id.img);
		img_small_icon = (ImageView) view.findViewById(R.id.img_small_icon);
		tx_title = (TextView) view.findViewById(R.id.tx_title);
		tx_money = (TextView) view.findViewById(R.id.tx_money);
		tx_money_num = (TextView) view.findViewById(R.id.tx_money_num);
		people = (TextView) view.findViewById(R.id.people);
		quan_num = (TextView) view.findViewById(R.id.quan_num);
		view.setTag(this);
	}

	/**
	 * convertView中的一格，没有时新建
	 */
	static GoodsGridHolder of(Context context, View convertView) {
		return convertView == null ? new GoodsGridHolder(context) : (GoodsGridHolder) convertView.getTag();
	}

	/**
	 * @param sales 销量，没有时为null
	 */
	void show(String pic, String title, boolean isTmall, String price, String sales, String quan) {
		if (!TextUtils.isEmpty(pic)) {
			if (!pic.startsWith("http")) {
				pic = "https:" + pic;
			}
			Picasso.with(context).load(pic).resize(300, 300).centerCrop()
					.config(Bitmap.Config.RGB_565).into(img);
		}
		tx_title.setText(title);
		tx_money.setText(isTmall ? "天猫价 " : "淘宝价 ");
		img_small_icon.setImageResource(isTmall ? R.drawable.tm : R.drawable.tb);
		tx_money_num.setText("¥" + price);
		people.setText(sales == null ? "" : sales + " 人已买");
		if (!TextUtils.isEmpty(quan)) {
			quan_num.setVisibility(View.VISIBLE);
			quan_num.setText("可抵扣 ¥" + quan);
		} else {
			quan_num.setVisibility(View.GONE);
		}
	}
}
