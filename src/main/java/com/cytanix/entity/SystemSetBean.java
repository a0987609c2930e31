package com.cytanix.entity;

/**
 * 系统设置
 */
public class SystemSetBean {

	private SettingData data;

	public SettingData getData() {
		return data;
	}

	public static class SettingData {

		private String interest_rates;
		private String tx_set;
		private String is_open;

		public String getInterest_rates() {
			return interest_rates;
		}

		public String getTx_set() {
			return tx_set;
		}

		public String getIs_open() {
			return is_open;
		}
	}
}
