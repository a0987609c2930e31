package com.cytanix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 利息记录
 */
public class AllLiXiLog implements Serializable {

	private List<LiXitLog> data;

	public List<LiXitLog> getData() {
		return data;
	}

	public static class LiXitLog implements Serializable {

		private String interest;
		private String create_time;

		public String getInterest() {
			return interest;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
