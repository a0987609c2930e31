package com.cytanix.entity;

/**
 * 全网商品领券链接
 */
public class AllGoodsQuanLine {

	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
