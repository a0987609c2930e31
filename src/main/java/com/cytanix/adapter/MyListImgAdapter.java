package com.cytanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytanix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图片列表
 */
public class MyListImgAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = new ArrayList<>();

	public MyListImgAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<String> list) {
		this.list.addAll(list);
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
					R.layout.item_my_list_img, null);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = list.get(position);
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("http")) {
				url = "https:" + url;
			}
			Picasso.with(context).load(url).config(Bitmap.Config.RGB_565)
					.into(holder.img_pic);
		} else {
			holder.img_pic.setImageDrawable(null);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img_pic;
	}
}
