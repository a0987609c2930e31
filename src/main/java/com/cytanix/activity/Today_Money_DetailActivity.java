/*
 * Shows interest figures handed over in a "bundle" extra: today's and yesterday's values come from
 * the first two entries of an AllLiXiLog, and the total from the "all_interest" string. initViews
 * reads the bundle, loadData fills the views, and the more-detail label passes the same bundle on
 * to Money_DetailActivity with type 1.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.AllLiXiLog;

public class Today_Money_DetailActivity extends BaseActivity implements View.OnClickListener{
    private Today_Money_DetailActivity instance;
    private TextView tx_more_detail;
    private Bundle bundle;
    private AllLiXiLog allBean;
    private String all_interest;
    private TextView back_btn;
    private TextView tx_interest_today,tx_interest_yestoday,tx_interest_tomo;
    private TextView tx_all_num;
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        bundle = getIntent().getBundleExtra("bundle");
        // Without a "bundle" extra, allBean and all_interest stay null, so no per-day value is set
        // and the total label receives null.
        if (bundle!=null){
            allBean= (AllLiXiLog) bundle.getSerializable("allBean");
            all_interest=bundle.getString("all_interest");
        }
        setContentView(R.layout.today_lay);
    }

    @Override
    public void loadData() {
        back_btn=(TextView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tx_more_detail=(TextView)findViewById(R.id.tx_more_detail);
        tx_more_detail.setOnClickListener(this);
        tx_interest_today=(TextView)findViewById(R.id.tx_interest_today);
        tx_interest_tomo=(TextView)findViewById(R.id.tx_interest_tomo);
        tx_interest_yestoday=(TextView)findViewById(R.id.tx_interest_yestoday);
        tx_all_num=(TextView)findViewById(R.id.tx_all_num);
    
        // Entries are taken by index, 0 for today and 1 for yesterday, each only when the list is
        // long enough to hold it.
        if (allBean!=null&&allBean.getData().size()>0){
            tx_interest_today.setText(allBean.getData().get(0).getInterest());
        }
        if (allBean!=null&&allBean.getData().size()>1){
            tx_interest_yestoday.setText(allBean.getData().get(1).getInterest());
        }

        tx_all_num.setText(all_interest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tx_more_detail:
                // The bundle is forwarded unchanged, together with type 1.
                startActivity(new Intent(instance,Money_DetailActivity.class).putExtra("type",1).putExtra("bundle",bundle));
                break;
            case R.id.back_btn:
                finish();
        }
    }
}
