/*
 * Three public static, non-final strings that any code can read or reassign at runtime.
 */
package com.cytanix.wxapi;

public class WechatConstants {
	public static String APP_ID = "";// 微信开发平台应用id
	public static String MCH_ID = "";
	public static String API_KEY = "";// 应用对应的密匙
}
