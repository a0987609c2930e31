package com.cytanix.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：询问用户后下载新版本安装包到应用文件目录，下载完成后请求安装
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1;// 下载中
	private static final int DOWNLOAD_FINISH = 2;// 下载结束
	private static final int DOWNLOAD_FAIL = 3;// 下载失败
	private static final String APK_NAME = "update.apk";

	private Context mContext;
	private String mUrl;// 新版本下载地址
	private String mVersion;// 当前版本号
	private File mApkFile;
	private int progress;
	private boolean cancelUpdate = false;
	private ProgressDialog mDownloadDialog;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mDownloadDialog.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context, String url, String version) {
		this.mContext = context;
		this.mUrl = url;
		this.mVersion = version;
		this.mApkFile = new File(context.getFilesDir(), APK_NAME);
	}

	/** 服务器已返回新版本地址，询问是否更新 */
	public void checkUpdate() {
		new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage("检测到新版本，当前版本 " + mVersion + "，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void showDownloadDialog() {
		cancelUpdate = false;
		mDownloadDialog = new ProgressDialog(mContext);
		mDownloadDialog.setTitle("正在更新");
		mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDownloadDialog.setMax(100);
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				});
		mDownloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(mApkFile);
			int count = 0;
			byte[] buf = new byte[4096];
			int numread;
			while (!cancelUpdate && (numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					progress = (int) (count * 100L / length);
					mHandler.sendEmptyMessage(DOWNLOAD);
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			if (!cancelUpdate) {
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
			}
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
		}
	}

	/** 把下载的安装包交给系统安装，由用户确认 */
	private void installApk() {
		if (Build.VERSION.SDK_INT < 21) {
			mApkFile.setReadable(true, false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(mApkFile),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return;
		}
		try {
			PackageInstaller installer = mContext.getPackageManager().getPackageInstaller();
			int sessionId = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			OutputStream out = session.openWrite(APK_NAME, 0, mApkFile.length());
			InputStream in = new FileInputStream(mApkFile);
			byte[] buf = new byte[4096];
			int numread;
			while ((numread = in.read(buf)) > 0) {
				out.write(buf, 0, numread);
			}
			session.fsync(out);
			in.close();
			out.close();
			String action = mContext.getPackageName() + ".INSTALL_UPDATE";
			IntentFilter filter = new IntentFilter(action);
			if (Build.VERSION.SDK_INT >= 33) {
				mContext.registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(installReceiver, filter);
			}
			Intent intent = new Intent(action).setPackage(mContext.getPackageName());
			PendingIntent pi = PendingIntent.getBroadcast(mContext, sessionId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			session.commit(pi.getIntentSender());
			session.close();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 系统要求用户确认时打开确认界面，安装结束后注销 */
	private BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
					PackageInstaller.STATUS_FAILURE);
			if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
				Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(confirm);
			} else {
				mContext.unregisterReceiver(this);
				if (status != PackageInstaller.STATUS_SUCCESS) {
					Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
