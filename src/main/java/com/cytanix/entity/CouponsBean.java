package com.cytanix.entity;

import java.util.List;

/**
 * 我的淘宝优惠券
 */
public class CouponsBean {

	private List<CouponData> data;

	public List<CouponData> getData() {
		return data;
	}

	public static class CouponData {

		private String title;
		private String pic;
		private String quan_price;
		private String quan_time;
		private String quan_url;

		public String getTitle() {
			return title;
		}

		public String getPic() {
			return pic;
		}

		public String getQuan_price() {
			return quan_price;
		}

		public String getQuan_time() {
			return quan_time;
		}

		public String getQuan_url() {
			return quan_url;
		}
	}
}
