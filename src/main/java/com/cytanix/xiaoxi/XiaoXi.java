package com.cytanix.xiaoxi;

/**
 * 消息：标题、内容、时间和数据库中的编号
 */
public class XiaoXi {

	private String title;
	private String msg2;
	private String time;
	private String id;

	public XiaoXi(String title, String msg2, String time) {
		this.title = title;
		this.msg2 = msg2;
		this.time = time;
	}

	public XiaoXi(String title, String msg2, String time, String id) {
		this(title, msg2, time);
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg2() {
		return msg2;
	}

	public String getTime() {
		return time;
	}

	public String getId() {
		return id;
	}
}
