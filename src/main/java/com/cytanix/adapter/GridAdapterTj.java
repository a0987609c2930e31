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
import com.cytanix.entity.CommodyListTj;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商品详情页下方的推荐商品宫格
 */
public class GridAdapterTj extends BaseAdapter {
	private Context context;
	private List<CommodyListTj.Data> list;

	public GridAdapterTj(Context context, List<CommodyListTj.Data> list) {
		this.context = context;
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
		CommodyListTj.Data data = list.get(position);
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
			if ("1".equals(data.getIsTmall())) {
				holder.tx_money.setText("天猫价 ");
				holder.img_small_icon.setImageResource(R.drawable.tm);
			} else {
				holder.tx_money.setText("淘宝价 ");
				holder.img_small_icon.setImageResource(R.drawable.tb);
			}
			holder.tx_money_num.setText("¥" + data.getOrg_Price());
			String quan = data.getQuan_price();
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
		public TextView quan_num;
		public TextView tx_money_num;
		public ImageView img_small_icon;
	}
}
