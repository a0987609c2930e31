/*
 * Edits a merchant's coupon: loadData binds the form, then getData fetches the current coupon for
 * SJlogin_name and setView fills the fields and keeps its id. The toggle flips the status flag
 * between 0 and 1. The end-date picker only opens after a start date is picked, and it uses that
 * start as its lower bound. On the confirm button, five fields are checked for empty values and
 * then postSetting sends them with status and coupomId; the screen closes only when the server
 * answers code 1.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.CouponInfoBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.DateUtil;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class Coupon_Srtting_activity extends BaseActivity implements View.OnClickListener {

    private UserConfig userConfig;
    private Coupon_Srtting_activity instance;
    private ImageView img_back;
    private TextView edit_start_time;
    private TextView edit_end_time;
    private TimeSelector timeSelectorlector;
    private EditText edit_num;
    private EditText edit_cash_num;
    private EditText edit_title;
    private ToggleButton checked;
    /**
     * isCheck and status always change together in setView and in the toggle branch: true goes
     * with 1, false with 0. Only status is sent to the server.
     */
    private boolean isCheck = false;
    private int status = 0;
    private TextView ok;
    /**
     * Holds the full string returned by the start picker, date and time together. Only
     * startTimeSel sets it, so a start date loaded from the server does not count; the user must
     * pick a start date on this screen before the end picker will open.
     */
    private String startTiem;
    /**
     * Taken from the fetched coupon in setView and passed back by postSetting. It stays null if
     * the fetch did not return code 1.
     */
    private String coupomId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        // The layout must be set here, because loadData looks up every view in it.
        setContentView(R.layout.coupon_setting);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        edit_start_time = (TextView) findViewById(R.id.edit_start_time);
        edit_end_time = (TextView) findViewById(R.id.edit_end_time);
        edit_start_time.setOnClickListener(this);
        edit_end_time.setOnClickListener(this);
        edit_num = (EditText) findViewById(R.id.edit_num);
        edit_cash_num = (EditText) findViewById(R.id.edit_cash_num);
        edit_title = (EditText) findViewById(R.id.edit_title);
        checked = (ToggleButton) findViewById(R.id.checked);
        checked.setOnClickListener(this);
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        // Fetching comes last, so the response callback finds every view already bound.
        getData();
    }

    /**
     * 获取优惠券信息
     */
    private void getData() {
        // Only code 1 fills the form. Any other code leaves the fields empty, and a malformed
        // response is only logged.
        new AppActionImpl(instance).couponInfo(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 1) {
                        CouponInfoBean couponInfoBean = new Gson().fromJson(jsonObject.toString(), CouponInfoBean.class);
                        setView(couponInfoBean);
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
     * 赋值
     *
     * @param couponInfoBean
     */
    private void setView(CouponInfoBean couponInfoBean) {
        CouponInfoBean.DataBean data = couponInfoBean.getData();
        coupomId = data.getId();

        // Only the text before the first space is shown, so a value "A B" shows as "A". A value
        // with no space is shown whole. The end time below is handled the same way.
        String startT = data.getStarttime();
        if (startT.contains(" ")) {
            edit_start_time.setText(startT.split(" ")[0]);
        } else {
            edit_start_time.setText(startT);
        }

        String endTime = data.getEndtime();
        if (endTime.contains(" ")) {
            edit_end_time.setText(endTime.split(" ")[0]);
        } else {
            edit_end_time.setText(endTime);
        }

        // total goes to the quantity field and price goes to the face-value field.
        edit_num.setText(data.getTotal());

        edit_cash_num.setText(data.getPrice());

        edit_title.setText(data.getTitle());

        // Only the exact string "1" turns the toggle on; any other status turns it off.
        if (data.getStatus().equals("1")) {
            isCheck = true;
            checked.setChecked(true);
            status = 1;
        } else {
            isCheck = false;
            checked.setChecked(false);
            status = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.checked:
                // Flips the flag and sets the widget state from it, so the widget, isCheck and
                // status stay in agreement.
                if (isCheck) {
                    isCheck = false;
                    checked.setChecked(false);
                    status = 0;
                } else {
                    isCheck = true;
                    checked.setChecked(true);
                    status = 1;
                }
                break;
            case R.id.edit_start_time:
                startTimeSel();
                break;
            case R.id.edit_end_time:
                // The end picker needs startTiem for its lower bound, so it is blocked until a
                // start date is picked.
                if (TextUtils.isEmpty(startTiem)) {
                    Toast.makeText(instance, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    endTimeSel();
                }
                break;
            case R.id.ok:
                // Values are trimmed, so a field holding only spaces counts as empty below.
                final String title = edit_title.getText().toString().trim();
                final String str_start_time = edit_start_time.getText().toString().trim();
                final String str_end_time = edit_end_time.getText().toString().trim();
                final String str_num = edit_num.getText().toString().trim();
                final String str_cash_num = edit_cash_num.getText().toString().trim();
                // Fields are checked in the order start, end, quantity, face value, title. The
                // first empty one shows its toast, and the break leaves the switch without
                // posting.
                if (TextUtils.isEmpty(str_start_time)) {
                    Toast.makeText(instance, "请设置优惠券起始有效期", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(str_end_time)) {
                    Toast.makeText(instance, "请设置优惠券终止有效期", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(str_num)) {
                    Toast.makeText(instance, "请设置优惠券数量", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(str_cash_num)) {
                    Toast.makeText(instance, "请设置优惠券面值", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(instance, "请设置优惠券标题", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The face value comes before the quantity here, matching postSetting's parameter
                // order rather than the order of the form.
                postSetting(title, str_start_time, str_end_time, str_cash_num, str_num, status, coupomId);
                break;
        }
    }

    /**
     * 提交优惠券设置信息
     *
     * @param title
     * @param str_start_time
     * @param str_end_time
     * @param str_cash_num
     * @param str_num
     * @param status
     * @param ID
     */
    private void postSetting(String title, String str_start_time, String str_end_time, String str_cash_num, String str_num, int status, String ID) {
        // The server's msg is toasted whatever the code, but the screen only closes on code 1, so
        // the user can correct the form after a rejection. msg is read before code, so a response
        // with no msg throws, shows nothing and keeps the screen open.
        new AppActionImpl(instance).couponSet(userConfig.SJlogin_name, title, str_start_time, str_end_time, str_cash_num, str_num, status, ID, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    if (code == 1) {
                        finish();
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
     * 开始时间
     */
    public void startTimeSel() {
        // A new selector is built on each tap and replaces the previous one in the field. Its
        // selectable range runs from DateUtil.startMonthTime() to DateUtil.endMonthTime().
        timeSelectorlector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only a non-empty result containing a space is accepted. The field shows the part
                // before the space, while startTiem keeps the whole string for the end picker.
                if (!TextUtils.isEmpty(time) && time.contains(" ")) {
                    edit_start_time.setText(time.split(" ")[0]);
                    startTiem = time;
                }
            }
        }, DateUtil.startMonthTime(), DateUtil.endMonthTime());
        timeSelectorlector.setMode(TimeSelector.MODE.YMD);
        timeSelectorlector.show();
    }

    /**
     * 结束时间
     */
    public void endTimeSel() {
        // The lower bound is the chosen start, so an end date earlier than the start cannot be
        // picked. Only the displayed text is updated here.
        timeSelectorlector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (!TextUtils.isEmpty(time) && time.contains(" ")) {
                    edit_end_time.setText(time.split(" ")[0]);
                }
            }
        }, startTiem, DateUtil.endMonthTime());
        timeSelectorlector.setMode(TimeSelector.MODE.YMD);
        timeSelectorlector.show();
    }
}
