package com.cytanix.entity;

/**
 * 代理商信息
 */
public class DLInfo {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String phone;
		private String pid;
		private String ckey;
		private String province;
		private String city;
		private String address;
		private String create_time;
		private String avatar;

		public String getPhone() {
			return phone;
		}

		public String getPid() {
			return pid;
		}

		public String getCkey() {
			return ckey;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getAddress() {
			return address;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
