package com.cytanix.tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传一个文件和若干参数，进度与结果经监听回调（在上传线程中）
 */
public class UploadUtil {

	private static UploadUtil uploadUtil;

	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "utf-8";

	private static final int READ_TIME_OUT = 30 * 1000;
	private static final int CONNECT_TIME_OUT = 15 * 1000;

	/** 上传成功 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 在新线程中上传
	 *
	 * @param filePath 本地文件路径
	 * @param fileKey 文件在表单中的字段名
	 * @param requestURL 上传地址
	 * @param param 其余表单参数
	 */
	public void uploadFile(String filePath, final String fileKey, final String requestURL,
			final Map<String, String> param) {
		if (filePath == null) {
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		final File file = new File(filePath);
		if (!file.exists()) {
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, requestURL, param);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> param) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(READ_TIME_OUT);
			conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 普通参数
			if (param != null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> entry : param.entrySet()) {
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
				}
				dos.write(sb.toString().getBytes(CHARSET));
			}
			// 文件
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: image/jpeg").append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));

			if (onUploadProcessListener != null) {
				onUploadProcessListener.initUpload((int) file.length());
			}
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len;
			int curLen = 0;
			while ((len = is.read(bytes)) != -1) {
				curLen += len;
				dos.write(bytes, 0, len);
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadProcess(curLen);
				}
			}
			is.close();
			dos.write(LINE_END.getBytes(CHARSET));
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = input.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				input.close();
				sendMessage(UPLOAD_SUCCESS_CODE, bos.toString(CHARSET));
			} else {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendMessage(int responseCode, String responseMessage) {
		if (onUploadProcessListener != null) {
			onUploadProcessListener.onUploadDone(responseCode, responseMessage);
		}
	}

	/**
	 * 上传的进度和结果
	 */
	public interface OnUploadProcessListener {
		/** 上传结束，成功时 message 为服务器的响应正文 */
		void onUploadDone(int responseCode, String message);

		/** 已上传的字节数 */
		void onUploadProcess(int uploadSize);

		/** 开始上传，文件字节数 */
		void initUpload(int fileSize);
	}
}
