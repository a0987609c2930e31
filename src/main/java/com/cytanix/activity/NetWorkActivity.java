/*
 * Network settings screen with a back button and an entry that opens the system Wi-Fi settings.
 * initViews binds the views and listeners, and loadData then sets the title on the bound view.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytanix.R;

/**
 * 网络设置
 */
public class NetWorkActivity extends BaseActivity implements View.OnClickListener {
    private TextView main_title;
    private TextView network_set;
    private TextView back_btn;
    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.network);
        back_btn=(TextView)getView(R.id.back_btn );
        main_title=(TextView)getView(R.id.main_title );
        network_set=(TextView)getView(R.id.network_set);
        back_btn.setOnClickListener(this);
        network_set.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("网络设置");
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.network_set:
                Intent intent = new  Intent();
                // This action string is the platform's Wi-Fi settings action, so the system
                // settings app handles it.
                intent.setAction("android.settings.WIFI_SETTINGS");
                startActivity(intent);
            // The network_set case has no break and falls into default, which only breaks, so
            // nothing further happens.
            default:
                break;
        }

    }
}
