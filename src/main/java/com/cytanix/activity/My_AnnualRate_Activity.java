/*
 * Inflates the my_annualrate layout, makes its back button finish the screen and calls init() on
 * the PentagonView found in that layout.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.custom.PentagonView;

public class My_AnnualRate_Activity extends BaseActivity implements View.OnClickListener {
    private TextView back_btn;
    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.my_annualrate);
    }
    @Override
    public void loadData() {
        back_btn=(TextView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        LinearLayout layout=(LinearLayout)findViewById(R.id.lin_draw_view);
        PentagonView pentagonView=(PentagonView)findViewById(R.id.pentagonView);
        // init() is called on the inflated PentagonView each time loadData runs.
        pentagonView.init();
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so every other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
