/*
 * Shows the contact_detail layout with only its title text set and a back control that finishes
 * the activity. Unlike ContactDetailActivity, it binds no contact data, so the other views keep
 * their layout defaults.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytanix.R;

public class CommonActivity extends BaseActivity implements View.OnClickListener {
    private TextView back_btn, main_title;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.contact_detail);
        back_btn = (TextView) getView(R.id.back_btn);
        main_title = (TextView) getView(R.id.main_title);
        back_btn.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("联系人详情");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
