package com.cytanix.entity;

import java.util.List;

/**
 * 我的卡包
 */
public class Card_page_bean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String number;
		private String title;
		private String nick_name;
		private String logo;
		private String price;
		private String valid_time;
		private String consume;

		public String getNumber() {
			return number;
		}

		public String getTitle() {
			return title;
		}

		public String getNick_name() {
			return nick_name;
		}

		public String getLogo() {
			return logo;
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
	}
}
