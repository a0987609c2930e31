package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytanix.R;
import com.cytanix.fragment.Coupon_get_Fragment;
import com.cytanix.fragment.Coupon_heX_Fragment;

/**
 * 优惠券管理：已领取 / 已核销
 */
public class MyCoupon_ManagerActivity extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabs(R.layout.lay_coupon_manager, new Coupon_get_Fragment(), new Coupon_heX_Fragment());
		findViewById(R.id.tx_set).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tx_set) {//优惠券设置
			startActivity(new Intent(this, Coupon_Srtting_activity.class));
		} else {
			super.onClick(v);
		}
	}
}
