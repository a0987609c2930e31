package com.cytanix.entity;

/**
 * 京东、拼多多商品详情
 */
public class JDGoodsDital {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String skuId;
		private String skuName;
		private String skuDesc;
		private String picUrl;
		private String materiaUrl;
		private String wlPrice;
		private String wlPrice_after;
		private String discount;
		private String sales;
		private String endTime;
		private String dh_sm;
		private String dh_ts;
		private String detail;

		public String getSkuId() {
			return skuId;
		}

		public String getSkuName() {
			return skuName;
		}

		public String getSkuDesc() {
			return skuDesc;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getMateriaUrl() {
			return materiaUrl;
		}

		public String getWlPrice() {
			return wlPrice;
		}

		public String getWlPrice_after() {
			return wlPrice_after;
		}

		public String getDiscount() {
			return discount;
		}

		public String getSales() {
			return sales;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getDh_sm() {
			return dh_sm;
		}

		public String getDh_ts() {
			return dh_ts;
		}

		public String getDetail() {
			return detail;
		}
	}
}
