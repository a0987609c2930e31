/*
 * 代替腾讯位置服务检索 SDK 的 com.tencent.lbssearch.httpresponse.BaseObject：检索结果的公共部分（状态码和说明）。
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
	/** 0 为成功 */
	public int status;
	public String message;
}
