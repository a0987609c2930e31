package com.cytanix.entity;

import java.util.List;

/**
 * 淘宝商品列表
 */
public class CommodyList {

	private int code;
	private List<Data> list;

	public int getCode() {
		return code;
	}

	public List<Data> getList() {
		return list;
	}

	public static class Data {

		private String ID;
		private String D_title;
		private String Pic;
		private String Org_Price;
		private String IsTmall;
		private String Sales_num;
		private String Quan_price;

		public String getID() {
			return ID;
		}

		public String getD_title() {
			return D_title;
		}

		public String getPic() {
			return Pic;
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
	}
}
