/*
 * Shows one web page in an embedded WebView, and loads the start address from the launching intent
 * only when its scheme is http or https. initVariables reads the address first; initViews then
 * binds the views, configures the WebView through initWebView and loads the page. The chrome
 * client keeps the title bar and progress bar in step with the page. The touch and long-press
 * listeners record the last touch point and the pressed target for showPop. The more button opens
 * a menu to reload the current page or return to the start address, and file picks go out through
 * startActivityForResult and come back in onActivityResult.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytanix.R;
import com.cytanix.ui.MMAlert;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private WebSettings settings;
    private TextView web_back, main_title, web_more;
    private ProgressBar web_pg;
    private WebView mWebView;
    /**
     * Intent extra key under which callers pass the start address; initVariables reads it into
     * main_url.
     */
    public final static String LOAD_URL = "url";
    private PopupWindow popwindow;
    private RelativeLayout webtop;
    /**
     * Last touch coordinates inside the WebView in pixels, overwritten on every touch event;
     * showPop uses pointY to place the popup.
     */
    private int pointX = 0, pointY = 0;
    /**
     * Extra data from the hit test of the most recent long press that matched a handled type.
     */
    private String selected = "";
    private final static int FILECHOOSER_RESULTCODE = 1;
    private String main_url = "";
    /**
     * Page upload callback, set by openFileChooser and cleared in onActivityResult, so it is
     * non-null only while a pick is pending.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void initVariables() {
        super.initVariables();
        Bundle extras = getIntent().getExtras();
        // Without extras main_url stays "", which isWebUrl rejects, so initViews shows the toast
        // instead of loading.
        if (null != extras) {
            main_url = extras.getString(LOAD_URL);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.web_view);
        web_back = (TextView) getView(R.id.web_back);
        main_title = (TextView) getView(R.id.web_title);
        web_back.setOnClickListener(this);
        web_pg = (ProgressBar) getView(R.id.web_pg);
        mWebView = (WebView) getView(R.id.webview);
        web_more = (TextView) getView(R.id.web_more);
        web_more.setOnClickListener(this);
        // Settings and clients are installed before loadUrl so they already apply to the first
        // page.
        initWebView();
        if (isWebUrl(main_url)) {
            mWebView.loadUrl(main_url);
        } else {
            Toast.makeText(this, "无效网址", Toast.LENGTH_SHORT).show();
        }

    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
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
        settings.setGeolocationEnabled(true);//启动地理定位
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");// 设置定位的数据库路径
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);//允许webview使用File协议
        settings.setMediaPlaybackRequiresUserGesture(false);//播放音乐

        // The title bar shows the raw address until onReceivedTitle replaces it with the page
        // title.
        final String url = getIntent().getStringExtra("url");
        main_title.setText(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                main_title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress 0 to 100, while the window progress scale runs to
                // 10000, so 45 becomes 4500; the in-layout bar gets the unscaled 45.
                WebActivity.this.setProgress(progress * 100);
                // At 100 the bar is hidden; any later load below 100 makes it visible again before
                // updating it.
                if (progress == 100) {
                    web_pg.setVisibility(View.GONE);
                } else {
                    if (View.GONE == web_pg.getVisibility()) {
                        web_pg.setVisibility(View.VISIBLE);
                    }
                    web_pg.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {


                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {

                super.onHideCustomView();
            }

            @Override
            public View getVideoLoadingProgressView() {


                return super.getVideoLoadingProgressView();
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                                long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {

                super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {

                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }

            // Stores the page's callback and opens a system chooser for openable image content;
            // the picked item comes back in onActivityResult under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                // Returning false lets the WebView load every clicked link itself instead of
                // passing it to another app.
                return false;
            }


        });
        // These calls run after the earlier settings, so zoom ends up off and the layout algorithm
        // ends up SINGLE_COLUMN instead of NARROW_COLUMNS.
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pointX = (int)event.getX();
                pointY = (int)event.getY();
                // Returning false does not consume the event, so scrolling, clicks and long
                // presses still reach the WebView.
                return false;
            }
        });

        // 网页里面长按事件
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                int type = result.getType();
                // Type 1 only records the extra, while an image hit also opens the popup; every
                // other hit type is ignored.
                switch (type) {
                    case 1:
                        selected = result.getExtra();
                        Log.i("TAG", selected);
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE:
                        selected = result.getExtra();
                        Log.i("TAG", selected);
                        showPop();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });
    }

    public void showPop(){
        // Returns without showing anything unless both the popup and the top bar view are set.
        if (popwindow == null || webtop == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int hidth = dm.widthPixels;//屏幕宽度
        int width = popwindow.getWidth();
        int height= popwindow.getHeight();
        int xPos = (width - hidth +10);
        // Centred horizontally, with the vertical offset from the top at touch point plus top bar
        // height plus popup height, for example 300 + 120 + 200 = 620 pixels.
        popwindow.showAtLocation(mWebView, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0,
                pointY + webtop.getHeight() + height);
        popwindow.setFocusable(true);
        popwindow.setOutsideTouchable(true);
        // update() applies the focusable and outside-touch flags to the popup that is already
        // showing.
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
                // getUrl is null, or empty, before any page has loaded, so the menu is not offered
                // then.
                if (mWebView.getUrl()==null||mWebView.getUrl().equals("")){
                    Toast.makeText(getApplicationContext(), "暂无链接数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPromptDialog(WebActivity.this,mWebView.getUrl());
                break;
            default:
                break;
        }
    }

    /**
     * 自定义的一个alermdialog
     *
     * @param context
     */
    public void showPromptDialog(Context context, final String url) {
        MMAlert.showAlert(
                context,
                "",
                context.getResources().getStringArray(R.array.web_item),
                null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // Item 0 reloads the address that was current when the menu opened; item 1
                        // returns to the start address, re-checked so an invalid one is never
                        // loaded.
                        switch (whichButton) {
                            case 0:
                                mWebView.loadUrl(url);
                                break;
                            case 1:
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
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only answers the request made by openFileChooser; without a pending callback the result
        // is dropped.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // On cancel or with no intent the page receives null. The field is cleared so a later
            // result cannot answer the same callback twice.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }
}
