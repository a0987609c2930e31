package com.cytanix.adapter;

import android.content.Context;

import com.cytanix.entity.TBbean;

import java.util.List;

/**
 * 搜索页的商品分类宫格，与GAdapter相同
 */
public class Grid2Adapter extends GAdapter {

	public Grid2Adapter(Context context, List<TBbean> list) {
		super(context, list);
	}
}
