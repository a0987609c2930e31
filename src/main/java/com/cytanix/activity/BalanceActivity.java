/*
 * Shows the logged-in account's balance, validity date, gift amount and plan, fetched from the
 * server when the screen opens and again on each pull-down refresh. query() sends the account
 * request. Its success handler writes balance and validity into the shared UserConfig and the text
 * views, then posts to mHandler. mHandler tells the pull-to-refresh layout whether the refresh
 * succeeded (what 1) or failed (what 3). The title-bar button opens the call-record screen.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.custom.PullToRefreshLayout;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.Common;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn;
	private TextView main_title;
	private TextView tv_info_account,balance_money,tv_info_pack,tv_info_date,balance_date,pay_money,balance_gold;
	private UserConfig config;
	private PullToRefreshLayout shop_refresh_view; 
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.balance);
		config=UserConfig.instance();
		back_btn = (TextView)getView(R.id.back_btn);
		main_title = (TextView)getView(R.id.main_title);
		tv_info_account=(TextView)getView(R.id.tv_info_account);
		balance_money=(TextView)getView(R.id.balance_money);
		tv_info_date=(TextView)getView(R.id.tv_info_date);
		tv_info_pack=(TextView)getView(R.id.tv_info_pack);
		balance_date=(TextView)getView(R.id.balance_date);
		pay_money=(TextView) getView(R.id.pay_money);
		balance_gold=(TextView) getView(R.id.balance_gold);
		// The shared title-bar text view is reused here as a button, labelled for call records.
		pay_money.setVisibility(View.VISIBLE);
		pay_money.setText("话单查询");
		pay_money.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		shop_refresh_view = (PullToRefreshLayout) getView(R.id.shop_refresh_view);
		// Only pull-down refresh is enabled; onLoadMore below merely closes the load-more state.
		shop_refresh_view.setCanPullUp(false);
		shop_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadAccountList();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadMoreAccountList();
			}
		});
	}

	@Override
	public void loadData() {
		main_title.setText("余额查询");
		// The phone comes from UserConfig, so it shows before the network answer; the placeholder
		// text stays until query() succeeds.
		tv_info_account.setText(config.phone);
		balance_money.setText("连接中");
		query();
	}

	public void loadAccountList(){
		query();
	}
	
	public void loadMoreAccountList(){
		mHandler.sendEmptyMessage(2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.pay_money:
			AppManager.getAppManager().startActivity(this, CallRecordActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Created with the activity, so it runs on the main thread. what 1 and 3 end a refresh as
	 * success (0) or failure (1); what 2 ends a load-more as success.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					shop_refresh_view.refreshFinish(0);
					break;
				case 2:
					shop_refresh_view.loadmoreFinish(0);
					break;
				case 3:
					shop_refresh_view.refreshFinish(1);
					break;
				case 4:
					shop_refresh_view.loadmoreFinish(1);
					break;
				case 5:
					shop_refresh_view.loadmoreFinish(6);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void query() {
		AppAction app = new AppActionImpl(this);
		app.AccountQuery(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// A code other than 1, a missing field, any other exception or a network error
					// each end with what 3, so every answered request closes the refresh spinner.
					if(response.getInt("code")==1){
						JSONObject data = response.getJSONObject("data");
						// 余额
						String balance = String.valueOf(data.get("balance"));
						// 有效期
						String validate = data.getString("valid_date");
						//赠送
						String gold=data.getString("gold");
						// Kept on the shared UserConfig instance, not only in the views.
						config.balance = balance;
						config.validate = Common.getDate(validate);

						balance_money.setText(config.balance + "元");
						balance_date.setText(config.validate);
						
						// An empty gift value or the text null shows 0.00 with no currency unit;
						// otherwise the unit is appended.
						if(TextUtils.isEmpty(gold) || gold==null || "null".equals(gold)){
							balance_gold.setText("0.00");
						}else{
							balance_gold.setText(gold+"元");
						}
						if (data.has("package")) {
							// package is read back as text and re-parsed to learn its type. Only a
							// JSON object fills the plan name and expiry date; any other value
							// leaves those views unchanged.
							Object json = new JSONTokener(data.getString("package")).nextValue();
							if (json instanceof JSONObject) {
								JSONObject packages=data.getJSONObject("package");
								String setmeal=packages.getString("setmeal");
								tv_info_pack.setText(setmeal);
								String exp_time=packages.getString("exp_time");
								tv_info_date.setText(Common.getDate(exp_time));	
							}
						}
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(3);
				}catch (Exception e) {
					mHandler.sendEmptyMessage(3);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(3);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		if(mHandler!=null){
			mHandler.removeCallbacks(null);
		}
		super.onDestroy();
	}
}
