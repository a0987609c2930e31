package com.cytanix.entity;

/**
 * 首页导航菜单
 */
public class newsMeuaList {

	private String id;
	private String nav_name;
	private String nav_icon;
	private String nav_link;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNav_name() {
		return nav_name;
	}

	public void setNav_name(String nav_name) {
		this.nav_name = nav_name;
	}

	public String getNav_icon() {
		return nav_icon;
	}

	public void setNav_icon(String nav_icon) {
		this.nav_icon = nav_icon;
	}

	public String getNav_link() {
		return nav_link;
	}
}
