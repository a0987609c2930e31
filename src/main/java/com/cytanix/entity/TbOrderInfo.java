package com.cytanix.entity;

import java.io.Serializable;

/**
 * 淘宝订单信息
 */
public class TbOrderInfo implements Serializable {

	private String order_sn;
	private String goods_title;
	private String goods_num;
	private String goods_price;
	private String pay_price;
	private String sd_price;
	private String create_time;
	private String order_status;
	private String jies;
	private String sd;
	private String sdfl;

	public String getOrder_sn() {
		return order_sn;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getSd_price() {
		return sd_price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getJies() {
		return jies;
	}

	public String getSd() {
		return sd;
	}

	public String getSdfl() {
		return sdfl;
	}
}
