package com.cytanix.entity;

/**
 * 淘宝商品详情
 */
public class Commody_dital {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String ID;
		private String GoodsID;
		private String Title;
		private String D_title;
		private String Pic;
		private String Price;
		private String Org_Price;
		private String IsTmall;
		private String Sales_num;
		private String Quan_price;
		private String Quan_time;
		private String Introduce;
		private int yedh;
		private String yedh_price;
		private String dh_sm;
		private String dh_ts;
		private String detail;

		public String getID() {
			return ID;
		}

		public String getGoodsID() {
			return GoodsID;
		}

		public String getTitle() {
			return Title;
		}

		public String getD_title() {
			return D_title;
		}

		public String getPic() {
			return Pic;
		}

		public String getPrice() {
			return Price;
		}

		public String getOrg_Price() {
			return Org_Price;
		}

		public String getIsTmall() {
			return IsTmall;
		}

		public String getSales_num() {
			return Sales_num;
		}

		public String getQuan_price() {
			return Quan_price;
		}

		public String getQuan_time() {
			return Quan_time;
		}

		public String getIntroduce() {
			return Introduce;
		}

		public int getYedh() {
			return yedh;
		}

		public String getYedh_price() {
			return yedh_price;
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
