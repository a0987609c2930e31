package com.cytanix.entity;

import java.util.List;

/**
 * 代理商的用户列表
 */
public class User_List_Bean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String long_name;
		private String balance;
		private String price;
		private String valid_date;
		private String trader_id;

		public String getLong_name() {
			return long_name;
		}

		public String getBalance() {
			return balance;
		}

		public String getPrice() {
			return price;
		}

		public String getValid_date() {
			return valid_date;
		}

		public String getTrader_id() {
			return trader_id;
		}
	}
}
