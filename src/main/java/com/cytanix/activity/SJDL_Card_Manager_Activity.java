package com.cytanix.activity;

import android.os.Bundle;

import com.cytanix.R;
import com.cytanix.fragment.SJDL_Card_ManagerFrag;
import com.cytanix.fragment.SJDL_WCZCard_ManagerFrag;
import com.cytanix.fragment.SJDL_YCZCard_ManagerFrag;

/**
 * 卡密管理：全部卡密 / 未充值 / 已充值
 */
public class SJDL_Card_Manager_Activity extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabs(R.layout.lay_card_manager, new SJDL_Card_ManagerFrag(), new SJDL_WCZCard_ManagerFrag(), new SJDL_YCZCard_ManagerFrag());
	}
}
