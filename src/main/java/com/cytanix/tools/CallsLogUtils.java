package com.cytanix.tools;

import java.util.LinkedList;

public class CallsLogUtils {
	static CallsLogUtils logs = new CallsLogUtils();
	private  static LinkedList<ContactBean> list = new LinkedList<ContactBean>();
	private CallsLogUtils(){
		
	}
	public  static synchronized CallsLogUtils instance(){
		return logs;
	}
	/**
	 * @param callsLogs
	 */
	public void setCallsLogs(LinkedList<ContactBean> callsLogs){
		list = callsLogs;
	}
	public LinkedList<ContactBean> getCallsLogs(){
		if(list==null){
			list= new LinkedList<ContactBean>();
		}
		return list;
	}
	
	
}
