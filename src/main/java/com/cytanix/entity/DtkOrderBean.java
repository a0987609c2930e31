package com.cytanix.entity;

import java.util.List;

/**
 * 商家订单
 */
public class DtkOrderBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String order_sn;
		private String goods_title;
		private String gicon;
		private String order_status;
		private String create_time;
		private String jies_time;
		private String pay_price;
		private String yongj_je;
		private String xiaog_yg;

		public String getOrder_sn() {
			return order_sn;
		}

		public String getGoods_title() {
			return goods_title;
		}

		public String getGicon() {
			return gicon;
		}

		public String getOrder_status() {
			return order_status;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getJies_time() {
			return jies_time;
		}

		public String getPay_price() {
			return pay_price;
		}

		public String getYongj_je() {
			return yongj_je;
		}

		public String getXiaog_yg() {
			return xiaog_yg;
		}
	}
}
