package com.cytanix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.Configure;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.Api;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.MD5;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.UploadUtil;
import com.cytanix.tools.ViewUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑广告：广告图片存在 add_pic（如 pic1）字段，跳转链接存在 add_pic_url（如 pic1_url）字段
 */
public class Add_AD_Activity extends BaseActivity {
	private static final int GET_PIC = 1;//选择图片
	private ImageView img_ad;
	private EditText edit_link;
	private String add_pic, add_pic_url, imgUrl, adId, pic_path;
	private UserConfig userConfig;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.add_ad_act);
		userConfig = UserConfig.instance();
		add_pic = getIntent().getStringExtra("add_pic");
		add_pic_url = getIntent().getStringExtra("add_pic_url");
		imgUrl = getIntent().getStringExtra("imgUrl");
		adId = getIntent().getStringExtra("ID");
		img_ad = getView(R.id.img_ad);
		edit_link = getView(R.id.edit_link);
	}

	@Override
	public void loadData() {
		if (!TextUtils.isEmpty(adId)) {
			((TextView) getView(R.id.tx_title)).setText("编辑广告");
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			Picasso.with(this).load(imgUrl).config(Bitmap.Config.RGB_565).into(img_ad);
		}
		edit_link.setText(getIntent().getStringExtra("imgLink"));
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.img_back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.img_ad, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GET_PIC);
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.tx_post, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				String link = edit_link.getText().toString().trim();
				hideSoftWorldInput(edit_link, true);
				if (pic_path != null) {
					upLoadAd(link);
				} else if (!TextUtils.isEmpty(adId) && !TextUtils.isEmpty(imgUrl)) {
					editAd(link);
				} else {
					TUtils.showShort(Add_AD_Activity.this, "请选择广告图片");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_PIC && resultCode == RESULT_OK && data != null) {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				img_ad.setImageBitmap(bitmap);
				pic_path = TUtils.saveTempBitmap(bitmap, "ad.jpg");
			} catch (IOException e) {
				TUtils.showShort(this, "读取图片失败");
			}
		}
	}

	/**
	 * 只改链接，沿用原图片
	 */
	private void editAd(String link) {
		new AppActionImpl(this).editAd(userConfig.SJlogin_name, adId, add_pic_url, link, add_pic, imgUrl, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				onResult(jsonObject.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				TUtils.showShort(Add_AD_Activity.this, "请求失败，请稍后再试");
			}
		});
	}

	/**
	 * 上传新图片和链接
	 */
	private void upLoadAd(String link) {
		TUtils.showProgressDialog("上传中...", this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_name", userConfig.SJlogin_name);
		params.put("id", adId == null ? "" : adId);
		params.put(add_pic_url, link);
		params.put("sign", MD5.toMD5("uploadAd" + userConfig.SJlogin_name + Configure.sign_key));
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUploadDone(int responseCode, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TUtils.cancelProgressDialog();
						onResult(message);
					}
				});
			}

			@Override
			public void onUploadProcess(int uploadSize) {
			}

			@Override
			public void initUpload(int fileSize) {
			}
		});
		uploadUtil.uploadFile(pic_path, add_pic, (userConfig.IsDL ? Api.SJDL_daili : Api.SJDL) + "uploadAd", params);
	}

	private void onResult(String message) {
		try {
			JSONObject jo = new JSONObject(message);
			TUtils.showShort(this, jo.getString("msg"));
			if (jo.getInt("code") == 1) {
				finish();
			}
		} catch (JSONException e) {
			TUtils.showShort(this, message);
		}
	}
}
