package com.cytanix.entity;

/**
 * 领券链接的错误返回
 */
public class AllGoodsQuanLinerr {

	private String msg;

	public String getMsg() {
		return msg;
	}
}
