package com.cytanix.entity;

/**
 * 商家信息
 */
public class SJDLInfo {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String logo;

		public String getLogo() {
			return logo;
		}
	}
}
