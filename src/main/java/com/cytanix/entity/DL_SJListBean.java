package com.cytanix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 代理商的商家列表
 */
public class DL_SJListBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean implements Serializable {

		private String id;
		private String login_name;
		private String nick_name;
		private String phone;
		private String commission;
		private String pid;
		private String cms_appid;
		private String cms_appkey;
		private String cate_name;
		private String adate;

		public String getId() {
			return id;
		}

		public String getLogin_name() {
			return login_name;
		}

		public String getNick_name() {
			return nick_name;
		}

		public String getPhone() {
			return phone;
		}

		public String getCommission() {
			return commission;
		}

		public String getPid() {
			return pid;
		}

		public String getCms_appid() {
			return cms_appid;
		}

		public String getCms_appkey() {
			return cms_appkey;
		}

		public String getCate_name() {
			return cate_name;
		}

		public String getAdate() {
			return adate;
		}
	}
}
