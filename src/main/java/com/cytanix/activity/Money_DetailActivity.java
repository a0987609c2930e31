/*
 * Shows four money-detail pages in a ViewPager, with four text tabs and an underline cursor image
 * that tracks the swipe. All four fragments receive the same "bundle" extra from the launching
 * intent as their arguments, and the "type" extra chooses the page that opens first. Tapping a tab
 * jumps the pager to that page, and the back button finishes the activity.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.fragment.MoneyDetailFourFragment;
import com.cytanix.fragment.MoneyDetailOneFragment;
import com.cytanix.fragment.MoneyDetailThreeFragment;
import com.cytanix.fragment.MoneyDetailTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class Money_DetailActivity extends FragmentActivity implements View.OnClickListener{
	private Money_DetailActivity instance;	
	private TextView back_btn,detail_one,
	detail_two,detail_three,detail_four;
	private ImageView cursor;
	private ViewPager v_pager;
	private int currIndex = 0;
	private int bmpW;
	private int offset;
	private int screenW;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private Bundle bundle; 
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
		// The window flag and status bar colour are set before super.onCreate; colouring the bar
		// needs API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏颜色颜色
			window.setStatusBarColor(getResources().getColor(R.color.main_app_color));
		}
		super.onCreate(savedInstanceState);
		instance = this;
		Intent intent= getIntent();
		if(intent!= null){
			// May stay null when the extra is missing, in which case each fragment gets null
			// arguments.
			bundle = intent.getBundleExtra("bundle");
		}
		
		setContentView(R.layout.money_detail);
		loadData();
	}
	
	public void loadData(){
		detail_one = (TextView) findViewById(R.id.detail_one);
		detail_two = (TextView) findViewById(R.id.detail_two);
		detail_three = (TextView) findViewById(R.id.detail_three);
		detail_four = (TextView) findViewById(R.id.detail_four);
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		detail_one.setOnClickListener(this);
		detail_two.setOnClickListener(this);
		detail_three.setOnClickListener(this);
		detail_four.setOnClickListener(this);
		cursor = (ImageView)findViewById(R.id.cursor); 
		v_pager = (ViewPager) findViewById(R.id.v_pager);		
		initFragment();
		if(mFragments!= null && mFragments.size()>0){
				// The adapter hands back the four prebuilt instances from mFragments, so page
				// indexes follow the order in which initFragment adds them.
				FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()){
					@Override
					public Fragment getItem(int arg0) {
						return mFragments.get(arg0);
					}
					@Override
					public int getCount() {
						return mFragments.size();
					}
				};
				v_pager.setAdapter(adapter);
				v_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
					}
					@Override
					public void onPageScrolled(int position, float positionOffset,
							int arg2) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor
								.getLayoutParams();
						// Each page owns a quarter of the screen width. With screenW 1080 the
						// quarter is 270, so halfway from page 1 to page 2 (position 1, offset
						// 0.5) puts the cursor's left margin at 405. screenW is integer-divided by
						// 4 before the float multiply.
						params.leftMargin = (int) (screenW / 4 * (position + positionOffset));
						cursor.setLayoutParams(params);
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});	
				
		}
		// Runs after the pager is set up but before setCurrentItem, so screenW is known by the
		// time the page jump below moves the cursor.
		InitImageView();
		Intent intent = getIntent();
		if(intent!= null){
			int type = intent.getIntExtra("type",0);
			// Types 1 to 3 open that page; 0, a missing extra or any other value opens the first
			// page.
			if(type==1){
				v_pager.setCurrentItem(1);
			}else if(type==2){
				v_pager.setCurrentItem(2);
			}else if(type==3){
				v_pager.setCurrentItem(3);
			}else{
				v_pager.setCurrentItem(0);
			}
		}
		
	}
	
	
	private void  InitImageView(){
		// Decodes the underline drawable only to measure its width in pixels.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.under_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Centres the underline inside one quarter: with screenW 1080 and a 100 px bitmap, (270 -
		// 100) / 2 gives 85 px, which is applied as a translation on the cursor's image matrix.
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}
	
	private void initFragment(){
		MoneyDetailOneFragment fra1= new MoneyDetailOneFragment();
		MoneyDetailTwoFragment fra2= new MoneyDetailTwoFragment();
		MoneyDetailThreeFragment fra3= new MoneyDetailThreeFragment();
		MoneyDetailFourFragment fra4= new MoneyDetailFourFragment();
		fra1.setArguments(bundle);
		fra2.setArguments(bundle);
		fra3.setArguments(bundle);
		fra4.setArguments(bundle);
		mFragments.add(fra1) ;
		mFragments.add(fra2) ;
		mFragments.add(fra3) ;
		mFragments.add(fra4) ;
	}	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:	
			finish();
			break;
		case R.id.detail_one:	
			v_pager.setCurrentItem(0);
			break;	
		case R.id.detail_two:	
			v_pager.setCurrentItem(1);
			break;	
		case R.id.detail_three:	
			v_pager.setCurrentItem(2);
			break;	
		case R.id.detail_four:	
			v_pager.setCurrentItem(3);
			break;	
		}
	}
}
