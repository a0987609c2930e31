package com.cytanix.entity;

import java.io.Serializable;

/**
 * 广告：图片地址（或图标）、跳转链接、标题
 */
public class AdBean implements Serializable {

	public String content;
	public String link;
	public String title;
}
