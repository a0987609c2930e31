/*
 * Runs a two-page search screen: a ViewPager whose first page is a Search_appFragment, given this
 * activity's "listTb" and "commodyTj" extras, and whose second is a Search_allFragment. onCreate
 * tints the status bar, reads the extras, then setView builds the pages and loadData restores the
 * saved query history from the default SharedPreferences. The search_code field tracks the current
 * page (1 or 2) and decides whether a submitted query is broadcast with action "search_zn" or
 * "search_all", with the text under "strCode". History is kept newest first in the
 * "SEARCH_CODE_LIST" preference, and the first page can push a query back through process.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytanix.R;
import com.cytanix.entity.CommodyListTj;
import com.cytanix.entity.TBbean;
import com.cytanix.fragment.Search_allFragment;
import com.cytanix.fragment.Search_appFragment;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.SystemBarTintManager;
import com.cytanix.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener,Search_appFragment.FragmentInteraction {
	private ImageView deleter;
	private EditText edit;
	private SearchActivity instance;
	private TextView tx_search_start;
	private ViewPager view_pager;
	private View view_app,view_all;
	private TextView tx_search_app,tx_search_all;
	private List<Fragment> mFragments=new ArrayList<Fragment>();
	/**
	 * The last query broadcast to each page; onClick skips a second broadcast while the box still
	 * holds the same text for the current page.
	 */
	private String searCode,searAllCode;
	/**
	 * Holds 1 while the first page is selected and 2 for the second; both the tab clicks and the
	 * page-change listener keep it in step.
	 */
	private int search_code=1;
	private ArrayList<TBbean> tBbeanList;
	private CommodyListTj commodyTj;
	private ImageView img_search_back;
	private LinearLayout lin_list;
	/**
	 * Shows toasts for submissions rejected in onClick: what 1 means the box was empty, what 2
	 * means no network; other codes do nothing.
	 */
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(instance, "请输入搜索内容", 0).show();
				break;
			case 2:
				Toast.makeText(instance,R.string.net_error, 0).show();
				break;

			}
		}

	};
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Runs before setContentView. On KitKat and later it makes the status bar translucent and
		// tints it with main_app_color.
		initSystemBar();
		instance=this;
		// These extras must be read before setView, because initFragment copies them into the
		// first page's arguments.
		tBbeanList=getIntent().getParcelableArrayListExtra("listTb");
		commodyTj=(CommodyListTj) getIntent().getSerializableExtra("commodyTj");
		setContentView(R.layout.search_act);
		setView();
		loadData();
	}

	private void initSystemBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);
		}
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS with bit operations on the window's attributes, then
	 * writes the attributes back.
	 */
	private void setTranslucentStatus(boolean b) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (b) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	private List<String> myList=new ArrayList<String>();
	/**
	 * The editor is created here and reused by onClick to save new queries, so this must run
	 * before any search is submitted. If the stored string fails to decode, the list stays empty
	 * and the exception is only printed.
	 */
	@SuppressLint("NewApi")
	public void loadData(){
		if(mFragments==null)
		{
			mFragments=new ArrayList<Fragment>();
		}
		 share = PreferenceManager.getDefaultSharedPreferences(instance);
		 editor=share.edit();
		String liststr=share.getString("SEARCH_CODE_LIST", "");
		if(!TextUtils.isEmpty(liststr))
		{
			try {
				myList=Util.String2SceneList(liststr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Keeps only the first 10 entries. For example, 14 saved queries leave indices 0 to 9,
		// which are the newest because new queries are inserted at index 0.
		if(myList.size()>10){
			myList=myList.subList(0, 10);
		}
		// Relies on edit, which setView assigned before this call.
		hideSoftWorldInput(edit, true);//隐藏键盘
	}
	/**
	 * Focuses the box, then asks for the keyboard after 300 ms so the view has time to take focus.
	 */
	private void showSoftInput(){
		edit.setFocusable(true);
		edit.requestFocus();
		edit.postDelayed(new Runnable() {
			public void run() {
				hideSoftWorldInput(edit, false);
			}
		}, 300);
	}

	private void setView(){
		view_app=findViewById(R.id.app_line);
		view_all=findViewById(R.id.all_line);
		tx_search_app=(TextView) findViewById(R.id.tx_search_app);
		tx_search_all=(TextView) findViewById(R.id.tx_search_all);
		tx_search_app.setOnClickListener(this);
		tx_search_all.setOnClickListener(this);
		deleter=(ImageView) findViewById(R.id.deleter);
		deleter.setOnClickListener(this);
		img_search_back=(ImageView) findViewById(R.id.img_search_back);
		img_search_back.setOnClickListener(this);
		edit=(EditText) findViewById(R.id.edit);
		edit.setOnClickListener(this);
		// Shows the clear button only while the box holds text.
		edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!TextUtils.isEmpty(s)) {
					deleter.setVisibility(View.VISIBLE);
				} else {
					deleter.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
			public void afterTextChanged(Editable s) {
			}
		});
		tx_search_start=(TextView) findViewById(R.id.tx_search_start);
		tx_search_start.setOnClickListener(this);
		view_pager=(ViewPager) findViewById(R.id.view_pager);
		// initFragment always adds two pages, so the adapter branch below runs.
		initFragment();
		if(mFragments!=null&&mFragments.size()>0)
		{
			// Serves pages straight from mFragments: index 0 is the app page and index 1 is the
			// all page.
			FragmentPagerAdapter adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {

				public int getCount() {
					return mFragments.size();
				}

				public Fragment getItem(int arg0) {
					return mFragments.get(arg0);
				}

			};
			view_pager.setAdapter(adapter);
			view_pager.setCurrentItem(0);
			view_app.setVisibility(View.VISIBLE);
			view_all.setVisibility(View.GONE);
			search_code=1;
		}
		// Swipes keep the underline views and search_code in step with the page: position 0 gives
		// 1, and any other position gives 2.
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position==0)
				{
					view_app.setVisibility(View.VISIBLE);
					view_all.setVisibility(View.GONE);
					search_code=1;
				}else{
					view_app.setVisibility(View.GONE);
					view_all.setVisibility(View.VISIBLE);
					search_code=2;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	private void initFragment() {
		Bundle bundle=new Bundle();
		// The extras go to the first page only when the list is non-null and non-empty; otherwise
		// that page gets an empty Bundle.
		if(tBbeanList!=null&&tBbeanList.size()>0)
		{
			bundle.putParcelableArrayList("listTb", tBbeanList);
			bundle.putSerializable("commodyTj", commodyTj);
		}
		Search_appFragment search_app=new Search_appFragment();
		search_app.setArguments(bundle);
		// Registers this activity so the first page can call process.
		search_app.setFragmentInteraction(this);
		Search_allFragment search_all=new Search_allFragment();
		mFragments.add(search_app);
		mFragments.add(search_all);
	}
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_search_start:
			// Checks the network first (toast what 2), then empty text (toast what 1). A new query
			// is put at index 0 and the whole list is saved again; a query already in the list
			// keeps its place, and serialization errors are ignored.
			String str = edit.getText().toString();
			if(NetWorkUtils.isNetWorkAvailable(instance))
			{
				if (!TextUtils.isEmpty(str)) {
					hideSoftWorldInput(edit, true);
					if(!myList.contains(str))
					{
						try {
							myList.add(0,str);
							List<String> allList=new ArrayList<String>();
							allList.addAll(myList);
							String srList=Util.SceneList2String(allList);
							editor.putString("SEARCH_CODE_LIST", srList);
							editor.commit();
						} catch (Exception e) {
						}
					}
					// Only the current page gets the broadcast, and only if the text differs from
					// the last one sent there. For example, searching "a" twice on page 1
					// broadcasts once, but then searching "a" on page 2 sends "search_all".
					if(search_code==1)
					{
						if(!edit.getText().toString().equals(searCode))
						{
							searCode=edit.getText().toString();
							sendBrocast(edit.getText().toString());
						}
					}else {
						if(!edit.getText().toString().equals(searAllCode))
						{
							searAllCode=edit.getText().toString();
							sendBrocastAll(edit.getText().toString());
						}
					}
				} else {
					handle.sendEmptyMessage(1);
				}
			}else{
				handle.sendEmptyMessage(2);
			}
			break;
		case R.id.deleter:
			edit.setText("");
			break;
		case R.id.edit:
			edit.setFocusable(true);
			edit.requestFocus();
			break;
		case R.id.img_search_back:
			hideSoftWorldInput(edit, true);
			finish();
			break;
		case R.id.tx_search_app:
			search_code=1;
			view_app.setVisibility(View.VISIBLE);
			view_all.setVisibility(View.GONE);
			view_pager.setCurrentItem(0);
			break;
			case R.id.tx_search_all:
				search_code=2;
				view_app.setVisibility(View.GONE);
				view_all.setVisibility(View.VISIBLE);
				view_pager.setCurrentItem(1);
				break;
		default:
			break;
		}
	}
	/**
	 * Broadcasts the text under "strCode" with action "search_zn"; sendBrocastAll differs only in
	 * its action, "search_all".
	 */
	private void sendBrocast(String str) {
		Intent intent=new Intent();
		intent.putExtra("strCode", str);
		intent.setAction("search_zn");
		sendBroadcast(intent);
	}
	private void sendBrocastAll(String str) {
		Intent intent=new Intent();
		intent.putExtra("strCode", str);
		intent.setAction("search_all");
		sendBroadcast(intent);
	}
	/**
	 * flag false forces the keyboard open with SHOW_FORCED; true hides it by the field's window
	 * token.
	 */
	public void hideSoftWorldInput(EditText edit, boolean flag) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!flag) {
			imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	/**
	 * Callback from Search_appFragment. A non-empty code is broadcast as "search_zn" without
	 * updating searCode or the history.
	 */
	@Override
	public void process(String code) {
		if(!TextUtils.isEmpty(code))
		{
			sendBrocast(code);
		}
	}
	/**
	 * Clears and drops the fragment list and pager reference and swaps the layout for empty_view,
	 * all before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if(mFragments!=null){
			mFragments.clear();
			mFragments=null;
		}
		view_pager=null;
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}

}
