/*
 * Shows today's flash-sale goods as one pager tab per time slot. loadData records today's day of
 * month, zero-padded, and the current hour, then getData fetches all slots. Keys for today become
 * tabs, each labelled as running or not started. The slot that covers the current hour has its
 * goods parsed into beanList, and its position is stored in index. initFragment builds the pager:
 * only the fragment at index receives beanList, the others receive just their slot key, and the
 * pager opens on that tab.
 */
package com.cytanix.activity;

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
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.custom.PagerSlidingTabStrip;
import com.cytanix.entity.DDQiangBean;
import com.cytanix.fragment.DDQ_Fragment;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢购商品页，按当天的时间段分页显示
 */
public class DDQ_Goods_Activity extends FragmentActivity implements View.OnClickListener {
    private DDQ_Goods_Activity instance;
    private ImageView img_back;
    private Gson gson;
    private AppActionImpl app;
    private PagerSlidingTabStrip get_record_tab;
    private DisplayMetrics dm;
    private ViewPager ddq_viewPage;
    private int day;
    private int hour;
    private Calendar calendar;
    /**
     * Today's slot keys in the order the response's keys are iterated; each one becomes a tab.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Goods from every slot whose window covers the current hour. If several slots match, their
     * goods all accumulate here.
     */
    private List<DDQiangBean> beanList = new ArrayList<>();
    private String date;
    /**
     * Tab titles, appended in the same pass as strList, so position n in both lists describes the
     * same slot.
     */
    private List<String> timeList = new ArrayList<>();
    private String time;
    /**
     * Position in strList of the matching slot. It keeps its default of 0 when no slot matches.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        calendar = Calendar.getInstance();
        setContentView(R.layout.ddq_lay);
        loadData();
    }

    private void initSystemBar() {
        // Translucent status and tinting are applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent-status bit and AND-NOT clears only that bit, leaving all
        // other window flags as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public void loadData() {
        dm = getResources().getDisplayMetrics();
        // The day is padded to two characters so it can prefix-match the keys: day 5 becomes "05".
        day = calendar.get(Calendar.DATE);
        date = String.valueOf(day);
        if (date.length() == 1) {
            date = "0" + date;
        }
        // The hour is on the 24-hour scale, 0 to 23.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        time = "" + day + hour;
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ddq_viewPage = (ViewPager) findViewById(R.id.DDQ_viewPage);
        get_record_tab = (PagerSlidingTabStrip) findViewById(R.id.get_record_tab);

        getData();

    }

    /**
     * 获取数据
     */
    private void getData() {
        app.GetDDQGoods(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Iterator<String> iterator = jsonObject1.keys();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            // A key's first two characters are the day and the rest is the hour.
                            // With date "05", the key "0514" matches and substring(2) gives "14",
                            // so temp is 14.
                            if (next.startsWith(date)) {
                                strList.add(next);
                                String substring = next.substring(2);
                                int temp = Integer.parseInt(substring);
                                // A slot is current when the hour lies in [temp, temp+3]. With
                                // temp 14, hours 14 through 17 match. When more than one slot
                                // matches, index ends on the last match.
                                if (temp <= hour && temp + 3 >= hour) {
                                    index = strList.indexOf(next);//获取当前点的位置
                                    JSONArray jsonArray = jsonObject1.getJSONArray(next);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                        DDQiangBean ddQiangBean = gson.fromJson(jsonObject3.toString(), DDQiangBean.class);
                                        beanList.add(ddQiangBean);
                                    }
                                }
                                // A slot whose start hour has been reached is labelled "抢购中"; a
                                // later slot is labelled "未开启".
                                if (temp <= hour) {
                                    timeList.add(substring + " ：00\n抢购中");
                                } else {
                                    timeList.add(substring + " ：00\n未开启");
                                }
                            }
                        }
                        // Runs only after every key is read, so index and beanList are final
                        // before any fragment is built. If no key starts with today's date, the
                        // pager gets no pages.
                        initFragment(strList);
                    } else {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * 创建Fragment
     *
     * @param strList
     */
    private void initFragment(List<String> strList) {
        GetRecordsPagerAdapter getRecordsPagerAdapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), strList);
        ddq_viewPage.setAdapter(getRecordsPagerAdapter);
        // Keeps one page on each side of the visible page alive.
        ddq_viewPage.setOffscreenPageLimit(1);
        get_record_tab.setViewPager(ddq_viewPage);
        get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // index is never negative, because it is either 0 or the position of a key that was just
        // added. Any exception from the jump falls back to the first tab.
        try {
            if (index >= 0) {
                ddq_viewPage.setCurrentItem(index);
            }
        } catch (Exception e) {
            ddq_viewPage.setCurrentItem(0);
        }
        setTabsValue();
    }


    /**
     * The dp and sp sizes are turned into pixels with the screen metrics; for example, 2 dp at
     * density 2.0 gives 4 px, and the int cast truncates any fraction.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        get_record_tab.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        get_record_tab.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab Indicator的高度
        get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        //设置字体大小
        get_record_tab.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab标题文字的颜色
        get_record_tab.setTextColor(getResources().getColor(R.color.gray_del));
        //设置选中的字体颜色
        get_record_tab.setSelectedTextColor(getResources().getColor(
                R.color.white));
        // 设置Tab底部线的颜色
        get_record_tab.setUnderlineColor(getResources()
                .getColor(R.color.white));
        // 设置Tab Indicator的颜色
        get_record_tab.setIndicatorColor(getResources().getColor(R.color.black));
        get_record_tab.setTabBackground(R.drawable.recomm_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }

    }

    /**
     * Builds one DDQ_Fragment per slot key from the list it is given, with titles taken from the
     * outer timeList.
     */
    public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> FragStrLists;

        public GetRecordsPagerAdapter(FragmentManager fm, List<String> fragmentLists) {
            super(fm);
            this.FragStrLists = fragmentLists;
        }

        @Override
        public Fragment getItem(int position) {
            String code = FragStrLists.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("timeCode", code);
            // JSON object keys are unique, so index1 equals position. Only the current slot's page
            // receives beanList; every page receives its timeCode.
            int index1 = FragStrLists.indexOf(code);
            if (index1 == index) {
                bundle.putSerializable("beanList", (Serializable) beanList);
            }
            DDQ_Fragment ddq_fragment = new DDQ_Fragment();
            ddq_fragment.setArguments(bundle);
            return ddq_fragment;
        }

        @Override
        public int getCount() {
            return FragStrLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on timeList and the list given to the adapter having the same order and
            // length.
            return timeList.get(position);
        }

    }

    @Override
    protected void onDestroy() {
        // The content is swapped for the empty layout before the activity is destroyed, and
        // System.gc only requests a garbage collection.
        setContentView(R.layout.empty_view);
        super.onDestroy();
        System.gc();
    }
}
