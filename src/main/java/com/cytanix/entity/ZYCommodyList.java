package com.cytanix.entity;

import java.util.List;

/**
 * 返利网商品列表
 */
public class ZYCommodyList {

	private List<ZYData> data;

	public List<ZYData> getData() {
		return data;
	}

	public static class ZYData {

		private String id;
		private String goods_name;
		private String goods_pic;
		private String goods_price;
		private String sales_num;
		private String quan_price;

		public String getId() {
			return id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_pic() {
			return goods_pic;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getSales_num() {
			return sales_num;
		}

		public String getQuan_price() {
			return quan_price;
		}
	}
}
