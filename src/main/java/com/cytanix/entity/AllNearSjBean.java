package com.cytanix.entity;

import java.util.List;

/**
 * 附近商家
 */
public class AllNearSjBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String id;
		private String nick_name;
		private String logo;
		private String hot;
		private String distance;
		private String coupon_id;
		private String coupon_title;
		private String description;
		private List<String> pic;

		public String getId() {
			return id;
		}

		public String getNick_name() {
			return nick_name;
		}

		public String getLogo() {
			return logo;
		}

		public String getHot() {
			return hot;
		}

		public String getDistance() {
			return distance;
		}

		public String getCoupon_id() {
			return coupon_id;
		}

		public String getCoupon_title() {
			return coupon_title;
		}

		public String getDescription() {
			return description;
		}

		public List<String> getPic() {
			return pic;
		}
	}
}
