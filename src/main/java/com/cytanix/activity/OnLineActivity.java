package com.cytanix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cytanix.fragment.OnLineFragment;

/**
 * 我的存款：存款余额、利息、年化利率（OnLineFragment）
 */
public class OnLineActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OnLineFragment()).commit();
		}
	}
}
