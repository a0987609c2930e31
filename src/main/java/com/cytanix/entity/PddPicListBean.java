package com.cytanix.entity;

import java.util.List;

/**
 * 拼多多商品详情图
 */
public class PddPicListBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<String> picUrls;

		public List<String> getPicUrls() {
			return picUrls;
		}
	}
}
