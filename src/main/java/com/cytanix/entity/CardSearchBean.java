package com.cytanix.entity;

import java.util.List;

/**
 * 充值卡查询
 */
public class CardSearchBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String card_num;
		private String card_pwd;
		private String price;
		private String baoyue;
		private String is_actived;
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

		public String getIs_actived() {
			return is_actived;
		}

		public String getActive_time() {
			return active_time;
		}
	}
}
