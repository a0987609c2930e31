package com.cytanix.activity;

import android.os.Bundle;

import com.cytanix.R;
import com.cytanix.fragment.Settle_Cash_Frag;
import com.cytanix.fragment.Settle_Account_Frag;
import com.cytanix.fragment.Settle_History_Frag;

/**
 * 提现：申请提现 / 结算账户 / 提现记录
 */
public class Settle_Cash_activity extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabs(R.layout.lay_settle_cash, new Settle_Cash_Frag(), new Settle_Account_Frag(), new Settle_History_Frag());
	}
}
