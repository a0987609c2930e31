package com.cytanix.entity;

/**
 * 返利网商品详情
 */
public class ZYCommody_dital {

	private ZYData data;

	public ZYData getData() {
		return data;
	}

	public static class ZYData {

		private String id;
		private String goods_id;
		private String goods_title;
		private String goods_pic;
		private String goods_price;
		private String goods_time;
		private String price;
		private String quan_price;
		private String type;
		private String type_price;
		private String tb_goods_url;
		private String sales_num;
		private String dh_sm;
		private String dh_ts;
		private String detail;

		public String getId() {
			return id;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_title() {
			return goods_title;
		}

		public String getGoods_pic() {
			return goods_pic;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_time() {
			return goods_time;
		}

		public String getPrice() {
			return price;
		}

		public String getQuan_price() {
			return quan_price;
		}

		public String getType() {
			return type;
		}

		public String getType_price() {
			return type_price;
		}

		public String getTb_goods_url() {
			return tb_goods_url;
		}

		public String getSales_num() {
			return sales_num;
		}

		public String getDh_sm() {
			return dh_sm;
		}

		public String getDh_ts() {
			return dh_ts;
		}

		public String getDetail() {
			return detail;
		}
	}
}
