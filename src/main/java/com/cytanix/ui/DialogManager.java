/*
 * Builds dialogs tied to the Activity given to the constructor, and several confirm buttons finish
 * that Activity with a zoom transition. The dialogs are returned created but not shown, so the
 * caller must call show. The two createExitDialog variants stay cancelable and add a dismiss
 * button. The confirm and custom dialogs are set non-cancelable, so only their buttons or code can
 * close them.
 */
package com.cytanix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytanix.R;

public class DialogManager {

	private Activity context;

	public DialogManager(Activity context) {
		this.context = context;
	}

	public Dialog createExitDialog() {

		return builderExitDialog().create();

	}

	public Dialog createExitDialog(String msg, OnClickListener lsn) {

		// A null listener keeps the default confirm action, which finishes the Activity; otherwise
		// lsn becomes the confirm action. In both cases msg overrides the builder's default
		// message.
		return (null == lsn ? builderExitDialog().setMessage(msg).create()
				: builderExitDialog(lsn).setMessage(msg).create());

	}

	@SuppressLint("NewApi")
	public Dialog createDialogForConfirm(String msg) {
		return new AlertDialog.Builder(context).setMessage(msg).setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	/**
	 * view is a layout resource id. The back key cannot cancel the dialog, so the caller must
	 * dismiss it.
	 */
	public Dialog createCustomDialog(String title, int view) {

		Dialog dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.setTitle(title);
		dialog.setCancelable(false);

		return dialog;

	}
	
	public Dialog createCustomDialogNoTitle(int view){
		Dialog dialog = new Dialog(context, R.style.Dialog);
		// Android requires window features to be requested before the content view is set, so this
		// call must come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		return dialog;
	}

	public Dialog createExitDialogForConfirm(String msg) {
		return new AlertDialog.Builder(context).setMessage(msg).setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// overridePendingTransition is called right after finish so the zoom
						// animations apply to the closing Activity.
						context.finish();
						context.overridePendingTransition(R.anim.zoomin,
								R.anim.zoomout);
					}
				}).create();
	}

	public Dialog createShakeDialogForConfirm(String msg, final View v) {
		return new AlertDialog.Builder(context).setMessage(msg).setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The shake runs on v, which must not be null, and the dialog closes at
						// the same moment.
						Animation shake = AnimationUtils.loadAnimation(context,
								R.anim.shake);
						v.startAnimation(shake);
						dialog.dismiss();
					}
				}).create();
	}

	public Dialog createExitDialogForConfirm(String msg,
			android.content.DialogInterface.OnClickListener l) {
		// The caller's listener alone decides what confirming does, and AlertDialog dismisses the
		// dialog after a button click.
		return new AlertDialog.Builder(context).setMessage(msg).setTitle("提示")
				.setCancelable(false).setPositiveButton("确定", l).create();
	}

	private AlertDialog.Builder builderExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage("提示信息")
				.setTitle("提示")
				.setPositiveButton("确定",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								context.finish();
								context.overridePendingTransition(
										R.anim.zoomin, R.anim.zoomout);
							}
						})
				.setNegativeButton("取消",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		return builder;
	}

	private AlertDialog.Builder builderExitDialog(OnClickListener lsn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("\ufffd\u02f3\ufffd").setTitle("\ufffd\ufffd\u02be").setPositiveButton("\u0237\ufffd\ufffd", lsn)
				.setNegativeButton("\u0221\ufffd\ufffd", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return builder;
	}

}
