package com.cytanix.entity;

/**
 * 接口返回
 */
public class msgBean {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
