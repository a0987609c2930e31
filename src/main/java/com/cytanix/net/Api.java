package com.cytanix.net;

public class Api {
	public final static String HEAD = "http://203.0.113.10/";
	public final static String BIZ = HEAD + "api/";
	public final static String JD = HEAD + "api/Jdk/";
	public final static String PDD = HEAD + "api/Pinduoduo/";
	public static final String DOWNLOAD = "http://down.example/";
	public static final String SJDL = HEAD + "api/Trader/";
	public static final String SJDL_daili = HEAD + "api/Agent/";

}
