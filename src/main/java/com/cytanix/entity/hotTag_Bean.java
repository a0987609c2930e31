package com.cytanix.entity;

import java.util.List;

/**
 * 热门搜索
 */
public class hotTag_Bean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String hottag_name;

		public String getHottag_name() {
			return hottag_name;
		}
	}
}
