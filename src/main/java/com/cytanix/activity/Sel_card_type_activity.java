/*
 * Shows a menu for choosing a withdrawal account type. The first two options open Add_ZFB_Activity
 * with "type" 1 or 2, the third opens Add_YHK_Activity, and the back image closes the screen.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanix.R;

/**
 * 选择提现绑定卡类型
 */
public class Sel_card_type_activity extends BaseActivity implements View.OnClickListener{
	private ImageView img_back;
	private TextView add_zfb,add_wx,add_yhk;
	private Sel_card_type_activity instance;
	@Override
	public void initViews(Bundle savedInstanceState) {
		instance=this;
		setContentView(R.layout.sel_card_type);
	}

	/**
	 * Views are looked up here, so the layout set in initViews must already be in place.
	 */
	@Override
	public void loadData() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		add_zfb=(TextView) findViewById(R.id.add_zfb);
		add_wx=(TextView) findViewById(R.id.add_wx);
		add_yhk=(TextView) findViewById(R.id.add_yhk);
		add_zfb.setOnClickListener(this);
		add_wx.setOnClickListener(this);
		add_yhk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.img_back:
			finish();
			break;
			case R.id.add_zfb:
				// The same screen serves both options; only the "type" extra, 1 or 2, tells them
				// apart.
				startActivity(new Intent(instance, Add_ZFB_Activity.class).putExtra("type", 1));
				break;
			case R.id.add_wx:
				startActivity(new Intent(instance, Add_ZFB_Activity.class).putExtra("type", 2));
				break;
			case R.id.add_yhk:
				startActivity(new Intent(instance, Add_YHK_Activity.class));
				break;
		}
	}

	
	
}
