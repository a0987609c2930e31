package com.cytanix.entity;

import java.util.List;

/**
 * 商家、代理商广告
 */
public class All_Ad_Bean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String id;
		private String pic1;
		private String pic1_url;
		private String pic2;
		private String pic2_url;
		private String pic3;
		private String pic3_url;
		private String pic4;
		private String pic4_url;
		private String pic5;
		private String pic5_url;
		private String txt1;
		private String hotline;

		public String getId() {
			return id;
		}

		public String getPic1() {
			return pic1;
		}

		public String getPic1_url() {
			return pic1_url;
		}

		public String getPic2() {
			return pic2;
		}

		public String getPic2_url() {
			return pic2_url;
		}

		public String getPic3() {
			return pic3;
		}

		public String getPic3_url() {
			return pic3_url;
		}

		public String getPic4() {
			return pic4;
		}

		public String getPic4_url() {
			return pic4_url;
		}

		public String getPic5() {
			return pic5;
		}

		public String getPic5_url() {
			return pic5_url;
		}

		public String getTxt1() {
			return txt1;
		}

		public String getHotline() {
			return hotline;
		}
	}
}
