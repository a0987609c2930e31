package com.cytanix.entity;

import java.util.List;

/**
 * 京东、拼多多商品列表
 */
public class JinDMeuaGoodsBean {

	private List<GoodsDataBean> data;

	public List<GoodsDataBean> getData() {
		return data;
	}

	public static class GoodsDataBean {

		private String skuId;
		private String skuName;
		private String picUrl;
		private String wlPrice;
		private String discount;
		private String sales;

		public String getSkuId() {
			return skuId;
		}

		public String getSkuName() {
			return skuName;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getWlPrice() {
			return wlPrice;
		}

		public String getDiscount() {
			return discount;
		}

		public String getSales() {
			return sales;
		}
	}
}
