package com.cytanix.entity;

import java.io.Serializable;

/**
 * 全网商品
 */
public class AllGoodsBean implements Serializable {

	private String goodsid;
	private String d_title;
	private String pic;
	private String jiage;
	private String yuanjia;
	private String quan_jine;
	private String updatetime;
	private String dh_sm;
	private String dh_ts;
	private double yedh;
	private double xiaoliang;
	private double istmall;
	private String quan_url;

	public String getGoodsid() {
		return goodsid;
	}

	public String getD_title() {
		return d_title;
	}

	public String getPic() {
		return pic;
	}

	public String getJiage() {
		return jiage;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public String getQuan_jine() {
		return quan_jine;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getDh_sm() {
		return dh_sm;
	}

	public String getDh_ts() {
		return dh_ts;
	}

	public double getYedh() {
		return yedh;
	}

	public double getXiaoliang() {
		return xiaoliang;
	}

	public double getIstmall() {
		return istmall;
	}

	public String getQuan_url() {
		return quan_url;
	}
}
