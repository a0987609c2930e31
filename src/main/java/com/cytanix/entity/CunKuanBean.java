package com.cytanix.entity;

import java.util.List;

/**
 * 存款记录
 */
public class CunKuanBean {

	private List<CunKuanData> data;

	public List<CunKuanData> getData() {
		return data;
	}

	public static class CunKuanData {

		private String money;
		private String create_time;

		public String getMoney() {
			return money;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
