package com.cytanix.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提示、进度框和图片文件工具
 */
public class TUtils {

	private static ProgressDialog progressDialog;

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示进度框
	 */
	public static void showProgressDialog(String msg, Context context) {
		cancelProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭进度框
	 */
	public static void cancelProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * 把图片以jpg存到 sd卡/data/ 下，返回文件路径，失败返回null
	 */
	public static String saveTempBitmap(Bitmap bitmap, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/data/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 是否图片后缀（如 .jpg）
	 */
	public static boolean isPic(String extension) {
		if (extension == null) {
			return false;
		}
		String ext = extension.toLowerCase();
		return ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".png")
				|| ext.equals(".bmp") || ext.equals(".gif") || ext.equals(".webp");
	}
}
