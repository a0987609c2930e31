package com.cytanix.entity;

import java.util.List;

/**
 * 商家优惠券领取、核销记录
 */
public class CouponListBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String number;
		private String price;
		private String valid_time;
		private String consume;
		private String consume_time;

		public String getNumber() {
			return number;
		}

		public String getPrice() {
			return price;
		}

		public String getValid_time() {
			return valid_time;
		}

		public String getConsume() {
			return consume;
		}

		public String getConsume_time() {
			return consume_time;
		}
	}
}
