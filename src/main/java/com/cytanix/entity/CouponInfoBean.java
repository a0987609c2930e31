package com.cytanix.entity;

/**
 * 商家优惠券设置
 */
public class CouponInfoBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String id;
		private String title;
		private String price;
		private String total;
		private String starttime;
		private String endtime;
		private String status;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public String getTotal() {
			return total;
		}

		public String getStarttime() {
			return starttime;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getStatus() {
			return status;
		}
	}
}
