package com.cytanix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;
import com.cytanix.ui.MMAlert;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像和昵称，保存成功后返回 resultCode 2
 */
public class SelectIconActivity extends BaseActivity {
	private static final int GETICON_CAMERA = 0x01;// 拍照
	private static final int GETICON_LOCAL = 0x03;// 相册
	private static final int GET_NAME = 0x05;// 昵称
	private ImageView img_icon;
	private TextView tx_name;
	private UserConfig config;
	private String icon_url;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.select_icon);
		config = UserConfig.instance();
		img_icon = (ImageView) getView(R.id.img_icon);
		tx_name = (TextView) getView(R.id.tx_name);
	}

	@Override
	public void loadData() {
		tx_name.setText(config.nickname_l);
		if (!TextUtils.isEmpty(config.user_icon_l)) {
			Picasso.with(this).load(config.user_icon_l).into(img_icon);
		}
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setOnclick(R.id.img_icon, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				selectImg();
			}
		}).setOnclick(R.id.tx_name, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SelectIconActivity.this, SelectNameActivity.class)
						.putExtra("name", tx_name.getText().toString()), GET_NAME);
			}
		}).setOnclick(R.id.tx_save, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	// 选择图片位置
	private void selectImg() {
		MMAlert.showAlert(this, "", getResources().getStringArray(R.array.camer_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0) {
							startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GETICON_LOCAL);
						} else if (whichButton == 1) {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), GETICON_CAMERA);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == GET_NAME) {
			tx_name.setText(data.getStringExtra("data"));
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == GETICON_LOCAL) {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			} else if (requestCode == GETICON_CAMERA) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			img_icon.setImageBitmap(bitmap);
			icon_url = TUtils.saveTempBitmap(bitmap, "icon.jpg");
		}
	}

	// 上传头像和昵称
	private void upload() {
		String name = tx_name.getText().toString().trim();
		TUtils.showProgressDialog("上传中...", this);
		new AppActionImpl(this).UploadFile(name, icon_url == null ? null : new File(icon_url),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						TUtils.cancelProgressDialog();
						try {
							TUtils.showShort(SelectIconActivity.this, response.getString("msg"));
							if (response.getInt("code") == 1) {
								JSONObject data = response.getJSONObject("data");
								config.user_icon_l = data.getString("icon");
								config.nickname_l = data.getString("nickname");
								config.saveUserConfig(SelectIconActivity.this);
								setResult(2);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						TUtils.cancelProgressDialog();
						TUtils.showShort(SelectIconActivity.this, getString(R.string.net_error));
					}
				});
	}
}
