package com.cytanix.entity;

import java.util.List;

/**
 * 结算账户
 */
public class AllCardBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String type;
		private String account;
		private String realname;

		public String getType() {
			return type;
		}

		public String getAccount() {
			return account;
		}

		public String getRealname() {
			return realname;
		}
	}
}
