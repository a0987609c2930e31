/*
 * Runs the outgoing-call screen. It reads a contact name and number from the launching intent and
 * writes an outgoing entry to the system call log. It then asks the server to place the call and
 * shows the server's reply, optionally playing a local ringtone through the earpiece while
 * waiting. initVariables has to run before initViews and loadData, because both use name, phone
 * and audio. Several delayed tasks close the screen, after 18, 8 or 5 seconds, and every close
 * path sends the "date" broadcast.
 */
package com.cytanix.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.App;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.AsyncBitmapLoader;
import com.cytanix.tools.IcallUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OutCallActivity extends BaseActivity {
	private String name;
	private String phone;
	private TextView call_name, call_num, call_state;
	private ImageView outcall_hangup, img_url;
	private UserConfig config;
	/**
	 * Non-null only while a ringtone file has been prepared; stopMusic releases it and sets it
	 * back to null.
	 */
	private MediaPlayer player;
	private AudioManager audio;
	private AsyncBitmapLoader loader;
	/**
	 * Time in milliseconds when the views were built, stored as the call log DATE.
	 */
	private long start;
	private AppAction app;

	@Override
	public void initVariables() {
		super.initVariables();
		config = UserConfig.instance();
		mAllowFullScreen = false;
		name = getIntent().getStringExtra("name");
		// The intent must carry "phone", since a missing extra returns null and this line then
		// throws; for example "138-0000 1111" becomes "13800001111".
		phone = getIntent().getStringExtra("phone")
				.replace("-", "").replace(" ", "")
				.trim();
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.outcall);
		call_name = (TextView) getView(R.id.call_name);
		call_num = (TextView) getView(R.id.call_num);
		call_state = (TextView) getView(R.id.call_state);
		outcall_hangup = (ImageView) getView(R.id.outcall_hangup);
		img_url = (ImageView) getView(R.id.img_url);
		setParams(img_url);
		outcall_hangup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopMusic();
				finish();
				sendBrocast();
			}
		});
		start = System.currentTimeMillis();
		// "2" is stored in the TYPE column, which matches CallLog.Calls.OUTGOING_TYPE.
		insertCallLog(name, phone, start, "2");
	}

	private void setParams(ImageView img) {
		WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = window.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = img.getLayoutParams();
		// The image height follows the screen width, so a width of 1080 gives a height of 756.
		params.height = (int) (width * 0.7);
		img.setLayoutParams(params);
	}

	private void insertCallLog(String name, String phone, long date, String type) {
		ContentValues cv = new ContentValues();
		cv.put(CallLog.Calls.CACHED_NAME, name);
		cv.put(CallLog.Calls.NUMBER, phone);
		cv.put(CallLog.Calls.DATE, date);
		cv.put(CallLog.Calls.TYPE, type);
		try {
			Uri uri = getContentResolver()
					.insert(CallLog.Calls.CONTENT_URI, cv);
			if (uri != null) {
				// Listeners are notified only when the insert returns a row URI; any exception is
				// logged and swallowed.
				sendBrocast();
			}
		} catch (Exception e) {
			Log.e("InCallActivity", "插入通话记录出错 " + e.getMessage());
		}
	}

	@Override
	public void loadData() {
		app = new AppActionImpl(this);
		loader = new AsyncBitmapLoader();
		call_name.setText(name);
		call_num.setText(phone);
		outCall();
		// With no cached ad URL the image is fetched from the account info call; otherwise the
		// cached one is shown at once.
		if (TextUtils.isEmpty(App.imgAdUrl)
				|| App.imgAdUrl == "") {
			getDateFromServer();
		} else {
			showImg(App.imgAdUrl);
		}
		// Upper limit that closes the screen even if the server never answers the call request.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				sendBrocast();
			}
		}, 18000);
	}

	private void getDateFromServer() {
		app.AccountInfo(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					if (code == 1) {
						JSONObject data = arg0.getJSONObject("data");
						// Only the first entry of the "pic3" array is used; an empty array throws
						// and is caught below.
						if (data.has("pic3")) {
							String img_url = data.getJSONArray("pic3")
									.getString(0);
							if (img_url != null) {
								showImg(img_url);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	protected void showImg(String url) {
		loader.loadBitmap("", this, img_url, url,
				new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							/** 设置位图 **/
							imageView.setImageBitmap(bitmap);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Closing by back navigation or by the system also reaches this broadcast, not only the
		// explicit finish paths.
		sendBrocast();
		super.onDestroy();
		stopMusic();
	}

	public void sendBrocast() {
		Intent intent = new Intent();
		/** 设置一个Action */
		intent.setAction("date");
		sendBroadcast(intent);
	}

	/**
	 * Can be called repeatedly; after the player is gone, a later call only restores the normal
	 * audio mode.
	 */
	public void stopMusic() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
				player.reset();
			}
			player.release();
			player = null;
		}
		if (audio == null) {
			audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		audio.setMode(AudioManager.MODE_NORMAL);
	}

	private void outCall() {
		app.OutGoingCall(phone, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				// Default text is a failure prefix. Code 1 replaces it with msg, any other code
				// appends msg, and a parse error leaves just the prefix.
				String callState = "呼叫失败\n";
				try {
					int code = arg0.getInt("code");
					String msg = arg0.getString("msg");
					if (code == 1) {
						callState = msg;
					} else {
						callState += msg;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				call_state.setText(callState);
				// Once the server has answered, the screen closes 8 seconds later, before the
				// 18-second limit from loadData.
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
						sendBrocast();
					}
				}, 8000);
				if (!IcallUtils.isNull(config.sound)) {
					/** 播放彩铃 **/
					audio.setMode(AudioManager.MODE_IN_CALL);
					audio.setSpeakerphoneOn(false);
					String dirName = Environment.getExternalStorageDirectory()
							+ "/data/";
					File f = new File(dirName);
					if (!f.exists()) {
						f.mkdir();
					}
					/** 截取文件名 */
					if (!config.sound.equals("123") && config.sound.indexOf("/") > -1) {
						String newFilename = config.sound.substring(config.sound
								.lastIndexOf("/") + 1);
						newFilename = dirName + newFilename;
						File file = new File(newFilename);
						// Playback needs the file to already exist in the local folder, since no
						// download happens here.
						if (file.exists()) {
							player = new MediaPlayer();
							try {
								player.setDataSource(newFilename);
								player.prepare();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// The sound file may be missing locally, leaving no player
					if (player != null) {
						player.setLooping(false);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						// When playback ends, the player is released and the audio mode is
						// restored.
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								stopMusic();
							}
						});
						player.start();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				String callState = "呼叫错误,请检查网络!";
				call_state.setText(callState);
				// On a network error the message shows for 5 seconds before the screen closes.
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
						sendBrocast();
					}
				}, 5000);
			}
		});
	}
}
