package com.cytanix.entity;

/**
 * 代理商头像
 */
public class DLInfo_Bean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String avatar;

		public String getAvatar() {
			return avatar;
		}
	}
}
