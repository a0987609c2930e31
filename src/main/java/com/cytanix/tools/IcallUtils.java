package com.cytanix.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 号码、密码校验及常用工具
 */
public class IcallUtils {

	/** 手机号码：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 密码：6-15位数字或字母 */
	private static final Pattern PWD = Pattern.compile("^[0-9a-zA-Z]{6,15}$");

	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0
				|| "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isPwd(String pwd) {
		return pwd != null && PWD.matcher(pwd).matches();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 随机6位数字验证码
	 */
	public static String getVCodeStr() {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 屏幕宽高(px)，[0]宽 [1]高
	 */
	public static int[] getpx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 秒数转为 时:分:秒
	 */
	public static String secToTime(int time) {
		if (time <= 0) {
			return "00:00:00";
		}
		int hour = time / 3600;
		int minute = time % 3600 / 60;
		int second = time % 60;
		return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
	}

	private static String unitFormat(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}

	/**
	 * 下载彩铃到 sd卡/data/ 下，文件名取链接最后一段，已存在则不再下载
	 */
	public static void downloadmp3(String url) {
		if (isNull(url) || url.indexOf("/") < 0) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/data/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		if (file.exists()) {
			return;
		}
		File temp = new File(dir, file.getName() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(temp);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
			is.close();
			temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			temp.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
