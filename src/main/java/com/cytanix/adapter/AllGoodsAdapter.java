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
import com.cytanix.entity.AllGoodsBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 全网搜索商品宫格
 */
public class AllGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<AllGoodsBean> list = new ArrayList<AllGoodsBean>();

	public AllGoodsAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<AllGoodsBean> list) {
		this.list.addAll(list);
	}

	public void clear() {
		this.list.clear();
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
					R.layout.item_grid, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tx_title = (TextView) convertView
					.findViewById(R.id.tx_title);
			holder.tx_money = (TextView) convertView
					.findViewById(R.id.tx_money);
			holder.people = (TextView) convertView.findViewById(R.id.people);
			holder.quan_num = (TextView) convertView
					.findViewById(R.id.quan_num);
			holder.tx_money_num = (TextView) convertView
					.findViewById(R.id.tx_money_num);
			holder.img_small_icon = (ImageView) convertView
					.findViewById(R.id.img_small_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AllGoodsBean data = list.get(position);
		if (data != null) {
			String url = data.getPic();
			if (!TextUtils.isEmpty(url)) {
				if (!url.startsWith("http")) {
					url = "https:" + url;
				}
				Picasso.with(context).load(url).resize(300, 300).centerCrop()
						.config(Bitmap.Config.RGB_565).into(holder.img);
			}
			holder.tx_title.setText(data.getD_title());
			if ((int) data.getIstmall() == 1) {
				holder.tx_money.setText("天猫价 ");
				holder.img_small_icon.setImageResource(R.drawable.tm);
			} else {
				holder.tx_money.setText("淘宝价 ");
				holder.img_small_icon.setImageResource(R.drawable.tb);
			}
			holder.tx_money_num.setText("¥" + data.getYuanjia());
			holder.people.setText((int) data.getXiaoliang() + " 人已买");
			String quan = data.getQuan_jine();
			if (!TextUtils.isEmpty(quan)) {
				holder.quan_num.setVisibility(View.VISIBLE);
				holder.quan_num.setText("可抵扣 ¥" + quan);
			} else {
				holder.quan_num.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView tx_title;
		public TextView tx_money;
		public TextView people;
		public TextView quan_num;
		public TextView tx_money_num;
		public ImageView img_small_icon;
	}
}
