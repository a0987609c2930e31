package com.cytanix.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytanix.activity.WebActivity;
import com.squareup.picasso.Picasso;

/**
 * 广告轮播中的一张图片，点击打开广告链接
 * 参数：img_url 图片地址，link_url 链接地址
 */
public class ImageFragment extends Fragment implements OnClickListener {

	private String img_url;
	private String link_url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			img_url = bundle.getString("img_url");
			link_url = bundle.getString("link_url");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!TextUtils.isEmpty(img_url)) {
			Picasso.with(getActivity()).load(img_url)
					.config(Bitmap.Config.RGB_565).into(imageView);
		}
		imageView.setOnClickListener(this);
		return imageView;
	}

	@Override
	public void onClick(View v) {
		// 没有链接的广告以"http://"占位
		if (!TextUtils.isEmpty(link_url) && !"http://".equals(link_url)) {
			startActivity(new Intent(getActivity(), WebActivity.class)
					.putExtra("url", link_url));
		}
	}
}
