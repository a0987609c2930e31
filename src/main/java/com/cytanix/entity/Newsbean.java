package com.cytanix.entity;

import java.util.List;

/**
 * 新闻
 */
public class Newsbean {

	private NewsResult result;

	public NewsResult getResult() {
		return result;
	}

	public static class NewsResult {

		private List<NewsData> data;

		public List<NewsData> getData() {
			return data;
		}
	}

	public static class NewsData {

		private String title;
		private String date;
		private String author_name;
		private String url;
		private String thumbnail_pic_s;
		private String thumbnail_pic_s02;
		private String thumbnail_pic_s03;

		public String getTitle() {
			return title;
		}

		public String getDate() {
			return date;
		}

		public String getAuthor_name() {
			return author_name;
		}

		public String getUrl() {
			return url;
		}

		public String getThumbnail_pic_s() {
			return thumbnail_pic_s;
		}

		public String getThumbnail_pic_s02() {
			return thumbnail_pic_s02;
		}

		public String getThumbnail_pic_s03() {
			return thumbnail_pic_s03;
		}
	}
}
