/*
 * In-app browser screen: initVariables reads the page URL and an optional header URL and height
 * from the launching intent, and initViews then uses them. An optional header WebView sends every
 * link it opens to WebActivity. The main WebView tracks the title and progress, supports page file
 * inputs through the system chooser, and records touch points so a long press on an image can
 * place a popup. The more button offers opening the page in an external browser, reloading it, or
 * going back to main_url.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytanix.R;
import com.cytanix.custom.NoAdWebViewClient;
import com.cytanix.ui.MMAlert;

public class NewWebActivity extends BaseActivity implements View.OnClickListener {

	private TextView			web_back;
	private WebView				mWebView, webview_head;
	private WebSettings			settings;
	private ProgressBar			web_pg;
	private TextView			web_more, main_title;
	private PopupWindow			popwindow;
	/**
	 * Extra key, the same "url" key used to read main_url and the page URL from the intent.
	 */
	public static final String	LOAD_URL	= "url";
	/**
	 * Updated on every touch of the page; showPop uses pointY to place the popup near the pressed
	 * image.
	 */
	private int					pointX		= 0;
	private int					pointY		= 0;
	/**
	 * Link or image address from the last long press.
	 */
	private String				selected	= "";
	private RelativeLayout		webtop;
	private int					height;
	private String				imgUrl;
	private String				main_url	= "";

	@Override
	public void initVariables() {
		super.initVariables();
		// Without extras, main_url stays "" and initViews shows the invalid-URL toast.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			main_url = bundle.getString("url");
		}

		// Header settings come from a nested bundle; when it is absent, height stays 0 and imgUrl
		// stays null, which keeps the header hidden.
		Bundle bundle_url = getIntent().getBundleExtra("bundle");

		if (bundle_url != null) {
			height = bundle_url.getInt("height");
			imgUrl = bundle_url.getString("imgUrl");
		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.new_web_view);
		web_back = (TextView) getView(R.id.web_back);
		main_title = (TextView) getView(R.id.web_title);
		web_back.setOnClickListener(this);
		web_pg = (ProgressBar) getView(R.id.web_pg);
		mWebView = (WebView) getView(R.id.webview);
		web_more = (TextView) getView(R.id.web_more);
		web_more.setOnClickListener(this);
		webview_head = (WebView) getView(R.id.webview_head);

		webview_head.getSettings().setJavaScriptEnabled(true);
		// Returning true for every URL means the header never navigates itself; non-empty URLs
		// open in WebActivity and empty ones are dropped.
		webview_head.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					startActivity(new Intent(NewWebActivity.this, WebActivity.class).putExtra("url", url));
				}
				return true;
			}
		});

		// The header is shown only for an http or https imgUrl, and its height is applied before
		// loading.
		if (isWebUrl(imgUrl)) {
			getPMWidth();
			webview_head.setVisibility(View.VISIBLE);
			webview_head.loadUrl(imgUrl);
		} else {
			webview_head.setVisibility(View.GONE);
		}

		initWebView();
		if (isWebUrl(main_url)) {
			mWebView.loadUrl(main_url);
		} else {
			Toast.makeText(this, "无效网址", Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean isWebUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Pending file-input callback from the page, kept until onActivityResult delivers the chosen
	 * file.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 1;

	@SuppressLint("NewApi")
	private void initWebView() {
		settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setMediaPlaybackRequiresUserGesture(false);

		// The title briefly shows the raw URL until onReceivedTitle replaces it with the page
		// title.
		String url = getIntent().getStringExtra("url");
		main_title.setText(url);
		if (isWebUrl(url)) {
			mWebView.loadUrl(url);
		}
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				main_title.setText(title);
			};

			public void onProgressChanged(WebView view, int progress) {
				// WebView progress runs 0–100 while Activity.setProgress expects 0–10000, so 50
				// becomes 5000.
				setProgress(progress * 100);
				super.onProgressChanged(view, progress);
			}

			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}

			public void onHideCustomView() {
				super.onHideCustomView();
			}

			public View getVideoLoadingProgressView() {
				return super.getVideoLoadingProgressView();
			}

			// 超范围缓存
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
					long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
				super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
			}

			// 超范围缓存
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
				super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
			}

			// Keeps the page's callback and opens a chooser limited to images; the result comes
			// back through onActivityResult with FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				NewWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}
		});
		mWebView.setWebViewClient(new NoAdWebViewClient(this, main_url));

		// These later calls win over the earlier settings: zoom is turned off and SINGLE_COLUMN
		// replaces NARROW_COLUMNS.
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the WebView still handle the touch; the listener only
				// records coordinates.
				pointX = (int) event.getX();
				pointY = (int) event.getY();
				return false;
			}
		});
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A link press stores its address only; an image press stores its address and
				// shows the popup. Returning false keeps the default long-press behaviour.
				WebView.HitTestResult result = mWebView.getHitTestResult();
				int type = result.getType();
				switch (type) {
					case WebView.HitTestResult.ANCHOR_TYPE:// 超链接
						selected = result.getExtra();
						Log.i("TAG", selected);
						break;
					case WebView.HitTestResult.IMAGE_TYPE:// 单纯图片
						selected = result.getExtra();
						Log.i("TAG", selected);
						showPop();
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void getPMWidth() {
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		LinearLayout.LayoutParams para;
		para = (LinearLayout.LayoutParams) webview_head.getLayoutParams();
		para.height = height;
		webview_head.setLayoutParams(para);
	}

	@SuppressWarnings("deprecation")
	public void showPop() {
		// 获取屏幕和PopupWindow的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Nothing is shown unless both the popup and webtop exist.
		if (popwindow == null || webtop == null) {
			return;
		}
		int window_width = popwindow.getWidth();
		int window_height = popwindow.getHeight();
		int xpos = window_width - screenWidth + 10;
		// The popup is centred horizontally and offset downward by the touch point, the top bar
		// height and its own height; for example, pointY 300, bar 120 and popup 200 give y 620.
		popwindow.showAtLocation(mWebView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, pointY + webtop.getHeight() + window_height);
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		popwindow.update();
		if (popwindow.isShowing()) {
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.web_back:
				finish();
				break;
			case R.id.web_more:
				// The menu opens only when the page has a non-empty current URL.
				if (mWebView.getUrl() != null && !mWebView.getUrl().equals("")) {
					showPromptDialog(this, mWebView.getUrl());
				} else {
					Toast.makeText(getApplicationContext(), "暂无链接数据", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	public void showPromptDialog(Context context, final String url) {
		MMAlert.showAlert(context, "", context.getResources().getStringArray(R.array.dial_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						// Indexes follow the dial_item array order: 0 opens the URL externally, 1
						// reloads it, and 2 loads main_url if it is a web URL.
						switch (whichButton) {
							case 0:
								// 浏览器
								Intent intent = new Intent();

								intent.setAction("android.intent.action.VIEW");

								Uri content_url = Uri.parse(url);

								intent.setData(content_url);

								startActivity(intent);
								break;
							case 1:
								// 刷新
								mWebView.loadUrl(url);
								break;
							case 2:
								// 首页
								if (isWebUrl(main_url)) {
									mWebView.loadUrl(main_url);
								}
								break;
							default:
								break;
						}
					}

				});
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick or missing data hands null to the page, which still completes its
			// pending request. The field is then cleared so the callback fires only once.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}
}
