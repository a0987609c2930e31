/*
 * Holds the server base URLs: HEAD comes from the cytanix.server system property or a default, the
 * endpoint prefixes add fixed paths to HEAD, and DOWNLOAD is a fixed address that does not depend
 * on the property.
 */
package com.cytanix.net;

public class Api {
	/** 服务器地址由系统属性 cytanix.server 设置（如 http://127.0.0.1:8080/），未设置时用各自的默认地址 */
	public static String host(String defaultHost) {
		return System.getProperty("cytanix.server", defaultHost);
	}

	/**
	 * HEAD is read once, when the class is first loaded, so the system property must be set before
	 * Api is first used; later changes to the property do not affect HEAD or the constants built
	 * from it.
	 */
	public final static String HEAD = host("http://203.0.113.10/");
	public final static String BIZ = HEAD + "api/";
	public final static String JD = HEAD + "api/Jdk/";
	public final static String PDD = HEAD + "api/Pinduoduo/";
	public static final String DOWNLOAD = "http://down.example/";
	public static final String SJDL = HEAD + "api/Trader/";
	public static final String SJDL_daili = HEAD + "api/Agent/";

}
