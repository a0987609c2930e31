package com.cytanix.tools;

import java.io.Serializable;

/**
 * 通话记录
 */
public class CallsLogbean  implements Serializable{
	private static final long serialVersionUID = 8338952706417457410L;
	
	/**
	 * id（这里是记录的id）
	 */
	public int id;
    /**
     * 号码
     */
    public String number;
    /**
     * 日期
     */
    public String date;
    /**
     *时间
     */
    public String time;
    /**
     * 通话时长
     */
    public String duraction;
    /**
     * 类型(1呼入，2呼出，3未接,5拒接)
     */
    public int type;
    /**
     * 联系人名字
     */
    public String name;
    /**
     * 是否为今天
     */
    public boolean istoday=false;
 
    /**
     * 构造函数
     */
    public CallsLogbean(){
    	
    }
    public CallsLogbean(int id ,String number, String date, String duraction, String name,int type) {
		super();
		this.id=id;
		this.number = number;
		this.date = date;
		this.duraction = duraction;
		this.name = name;
		this.type=type;
	}
    public CallsLogbean(int id ,String number, String date,String time, String duraction, String name,int type) {
		super();
		this.id=id;
		this.number = number;
		this.date = date;
		this.time=time;
		this.duraction = duraction;
		this.name = name;
		this.type=type;
	}
    public CallsLogbean(int id ,String number, String date,String time, String duraction, String name,int type,boolean istoday) {
		super();
		this.id=id;
		this.number = number;
		this.date = date;
		this.time=time;
		this.duraction = duraction;
		this.name = name;
		this.type=type;
		this.istoday=istoday;
	}
}
