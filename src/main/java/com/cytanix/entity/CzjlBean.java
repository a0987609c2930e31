package com.cytanix.entity;

import java.util.List;

/**
 * 充值记录
 */
public class CzjlBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<Date> data;

		public List<Date> getData() {
			return data;
		}
	}

	public static class Date {

		private String phone;
		private String time;
		private String typename;

		public String getPhone() {
			return phone;
		}

		public String getTime() {
			return time;
		}

		public String getTypename() {
			return typename;
		}
	}
}
