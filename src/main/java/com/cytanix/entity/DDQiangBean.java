package com.cytanix.entity;

import java.io.Serializable;

/**
 * 咚咚抢商品
 */
public class DDQiangBean implements Serializable {

	private String id;
	private String title;
	private String d_title;
	private String pic;
	private String jiage;
	private String yuanjia;
	private String quan_jine;
	private String quan_time;
	private String dh_sm;
	private String dh_ts;
	private int yedh;
	private String xiaoliang;
	private String miaoshu;
	private String quan_url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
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

	public String getQuan_time() {
		return quan_time;
	}

	public String getDh_sm() {
		return dh_sm;
	}

	public String getDh_ts() {
		return dh_ts;
	}

	public int getYedh() {
		return yedh;
	}

	public String getXiaoliang() {
		return xiaoliang;
	}

	public String getMiaoshu() {
		return miaoshu;
	}

	public String getQuan_url() {
		return quan_url;
	}
}
