package com.cytanix.entity;

/**
 * 缓存的图片链接
 */
public class ImageLink {

	public String icon;
	public String link;
	public String title;
}
