package com.cytanix.activity;

import android.os.Bundle;

import com.cytanix.R;
import com.cytanix.fragment.DL_SJList_Frag;
import com.cytanix.fragment.DL_UserList_Frag;
import com.cytanix.fragment.SJDL_Message_Frag;

/**
 * 代理的商家管理：商家列表 / 用户列表 / 代理信息
 */
public class DL_Message_Activity extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabs(R.layout.lay_dl_manager, new DL_SJList_Frag(), new DL_UserList_Frag(), new SJDL_Message_Frag());
	}
}
