package com.cytanix.entity;

/**
 * 接口配置
 */
public class Configure {

	/**
	 * 代理商编号
	 */
	public static final String agent_id = "1";
	/**
	 * 接口签名密钥
	 */
	public static final String sign_key = "cytanix";
	/**
	 * 短信验证码有效时间（分钟）
	 */
	public static final String vcode_time = "2";
	/**
	 * 新闻接口的 key
	 */
	public static final String news_app_key = "cytanix";
}
