/*
 * Shows news in ten swipeable tabs, each page a News_GuoJiFragment built with a category code
 * under the "Code" argument. Two lists are filled in the same order, list with tab titles and
 * codeList with codes, so position n of one matches position n of the other; position 3 pairs "国际"
 * with "guoji". onCreate tints the status bar, sets the layout and calls loadData, which fills the
 * lists, attaches the adapter, binds the tab strip to the pager and styles it. onDestroy empties
 * and drops both lists.
 */
package com.cytanix.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.custom.PagerSlidingTabStrip;
import com.cytanix.fragment.News_GuoJiFragment;
import com.cytanix.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看新闻
 */

public class Watch_NewsActivity extends FragmentActivity implements View.OnClickListener {

    private TextView back_btn;

    private Watch_NewsActivity instance;
    private ViewPager news_vp;
    private PagerSlidingTabStrip get_record_tab;

    /**
     * Tab titles read by position in getPageTitle; it must hold at least as many entries as
     * codeList, whose size sets the page count.
     */
    private List<String> list = new ArrayList<>();
    private List<String> codeList = new ArrayList<>();
    private DisplayMetrics dm;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, adjusting the window flags and status bar tint ahead of the
        // layout.
        initSystemBar();
        instance = this;
        setContentView(R.layout.act_watch_news);
        loadData();
    }

    /**
     * 初始化系统栏
     */
    private void initSystemBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default status
        // bar; on 19 and above the tint manager colors the area behind the translucent bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);//通知栏所需颜色
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and AND with its complement clears only that
            // bit, leaving other window flags; writing the attributes back applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Appends to both lists, so a second call would produce twenty tabs; onCreate calls it once.
     */
    public void loadData() {
        back_btn = (TextView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        if (list == null)
            list = new ArrayList<>();
        list.add("头条");
        list.add("社会");
        list.add("国内");
        list.add("国际");
        list.add("娱乐");
        list.add("体育");
        list.add("军事");
        list.add("科技");
        list.add("财经");
        list.add("时尚");

        codeList.add("top");
        codeList.add("shehui");
        codeList.add("guonei");
        codeList.add("guoji");
        codeList.add("yule");
        codeList.add("tiyu");
        codeList.add("junshi");
        codeList.add("keji");
        codeList.add("caijing");
        codeList.add("shishang");

        // The display metrics must be read before setTabsValue, which uses them to convert dp and
        // sp to pixels.
        dm = getResources().getDisplayMetrics();
        get_record_tab = (PagerSlidingTabStrip) findViewById(R.id.get_record_tab);
        news_vp = (ViewPager) findViewById(R.id.news_vp);

        // The adapter keeps this codeList reference itself rather than a copy.
        GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(),codeList);
        news_vp.setAdapter(adapter);

        news_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Bound after setAdapter so the strip can read titles and page count from the adapter.
        get_record_tab.setViewPager(news_vp);
        setTabsValue();
    }

    /**
     * Sizes are converted with the display metrics and truncated by the int cast; at density 3.0,
     * 1 dp gives a 3 px underline and 2 dp a 6 px indicator, and 15 sp at scaledDensity 3.0 gives
     * 45.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        get_record_tab.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        get_record_tab.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小
        get_record_tab.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, dm));
        //默认颜色
        get_record_tab.setTextColor(getResources().getColor(R.color.black));
        //选中颜色
        get_record_tab.setSelectedTextColor(getResources().getColor(R.color.main_app_color));
        // 设置Tab底部线的颜色
        get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));//tab 下面的线
        // 设置Tab Indicator的颜色
        get_record_tab.setIndicatorColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
    /**
     * Inner, non-static class so getPageTitle can read the activity's list; a state pager adapter
     * may discard pages that scroll away and later rebuild them through getItem.
     */
    public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> codeStrLists;

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        public GetRecordsPagerAdapter(FragmentManager fm,List<String> fragmentLists) {
            super(fm);
            this.codeStrLists =fragmentLists;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created on every call; position 3 receives "guoji" as its "Code".
            String code =codeStrLists.get(position);
            Bundle bundle =new Bundle();
            bundle.putString("Code", code);

            News_GuoJiFragment fragment = new News_GuoJiFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return this.codeStrLists.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears and nulls both lists and swaps in an empty layout before super.onDestroy;
        // System.gc is only a request to the runtime.
        if (this.list != null) {
            list.clear();
            list = null;
        }
        if (codeList!=null){
            codeList.clear();
            codeList=null;
        }
        news_vp = null;
        setContentView(R.layout.empty_view);
        System.gc();
        super.onDestroy();
    }
}
