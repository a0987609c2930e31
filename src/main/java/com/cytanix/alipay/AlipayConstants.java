/*
 * Holds mutable static strings for payment partner, seller account and RSA keys.
 */
package com.cytanix.alipay;

public class AlipayConstants {

	// 合作身份者id
	public static  String PARTNER = "";

	// 收款支付宝账号
	public static  String SELLER = "";
	
	// 商户私钥
	public static  String RSA_PRIVATE = "";
	public static String RSA_PUBLIC = "";
	
}
