package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.tools.ViewUtils;

/**
 * 领券、商品详情等链接的网页
 */
public class QuanLinkActivity extends BaseActivity {
	private TextView web_title;
	private ProgressBar web_pg;
	private WebView mWebView;
	private String url, title;

	@Override
	public void initVariables() {
		url = getIntent().getStringExtra("goodsid");
		title = getIntent().getStringExtra("title");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.quan_link);
		web_title = (TextView) getView(R.id.web_title);
		web_pg = (ProgressBar) getView(R.id.web_pg);
		mWebView = (WebView) getView(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				if (TextUtils.isEmpty(title)) {
					web_title.setText(t);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				web_pg.setProgress(progress);
				web_pg.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public void loadData() {
		web_title.setText(title);
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.web_back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
