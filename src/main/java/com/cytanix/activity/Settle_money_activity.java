/*
 * Shows four balance figures from UserConfig (total, effective, settlement, auditing), each
 * followed by "元", and opens Settle_Cash_activity from the withdraw label. loadData binds the
 * views and fills them, and onResume fills them again so any changes made to UserConfig while
 * another screen was open show up on return.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.UserConfig;

/**
 * 我的资产展示
 */

public class Settle_money_activity extends BaseActivity implements View.OnClickListener {
    private TextView shangjia_tixian, all_cash, can_use_cash, had_to_cash, make_cash;//总资产，可用资产，已提现，提现中
    private ImageView img_back;
    private UserConfig userConfig;
    private Settle_money_activity instance;

    @Override
    public void initViews(Bundle bundle) {
        instance = this;
        userConfig = UserConfig.instance();
        setContentView(R.layout.lay_all_money);


    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        shangjia_tixian = (TextView) findViewById(R.id.shangjia_tixian);
        shangjia_tixian.setOnClickListener(this);
        all_cash = (TextView) findViewById(R.id.all_cash);
        all_cash.setText(userConfig.total + "元");
        can_use_cash = (TextView) findViewById(R.id.can_use_cash);
        can_use_cash.setText(userConfig.effective + "元");
        had_to_cash = (TextView) findViewById(R.id.had_to_cash);
        had_to_cash.setText(userConfig.settlement + "元");
        make_cash = (TextView) findViewById(R.id.make_cash);
        make_cash.setText(userConfig.auditing + "元");
    }

    @Override
    protected void onResume() {
        super.onResume();
        all_cash.setText(userConfig.total + "元");
        can_use_cash.setText(userConfig.effective + "元");
        had_to_cash.setText(userConfig.settlement + "元");
        make_cash.setText(userConfig.auditing + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.shangjia_tixian:
                startActivity(new Intent(instance, Settle_Cash_activity.class));
                break;
        }
    }
}
