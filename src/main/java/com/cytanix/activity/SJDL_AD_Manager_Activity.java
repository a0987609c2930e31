package com.cytanix.activity;

import android.os.Bundle;

import com.cytanix.R;
import com.cytanix.fragment.Add_AD_Frag;
import com.cytanix.fragment.All_AD_ListFrag;

/**
 * 广告管理：添加广告 / 全部广告
 */
public class SJDL_AD_Manager_Activity extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabs(R.layout.lay_ad_manager, new Add_AD_Frag(), new All_AD_ListFrag());
	}
}
