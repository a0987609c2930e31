package com.cytanix.entity;

import java.util.List;

/**
 * 充值卡
 */
public class SJCardBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String card_num;
		private String card_pwd;
		private String price;
		private String baoyue;
		private String phone;
		private String is_actived;
		private String is_valid;
		private String valid_end_date;
		private String active_time;

		public String getCard_num() {
			return card_num;
		}

		public String getCard_pwd() {
			return card_pwd;
		}

		public String getPrice() {
			return price;
		}

		public String getBaoyue() {
			return baoyue;
		}

		public String getPhone() {
			return phone;
		}

		public String getIs_actived() {
			return is_actived;
		}

		public String getIs_valid() {
			return is_valid;
		}

		public String getValid_end_date() {
			return valid_end_date;
		}

		public String getActive_time() {
			return active_time;
		}
	}
}
