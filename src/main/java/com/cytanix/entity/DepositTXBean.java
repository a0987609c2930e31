package com.cytanix.entity;

import java.util.List;

/**
 * 提现申请记录
 */
public class DepositTXBean {

	private List<TXdata> data;

	public List<TXdata> getData() {
		return data;
	}

	public static class TXdata {

		private String money;
		private String status;
		private String create_time;

		public String getMoney() {
			return money;
		}

		public String getStatus() {
			return status;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
