/*
 * Edits a nickname. The field is prefilled from the "name" extra, and tapping finish returns the
 * typed text under "data" with result -1 (RESULT_OK) and closes the screen. Back closes it without
 * setting a result.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytanix.R;

/**
 * 选择昵称
 *
 */
public class SelectNameActivity extends BaseActivity implements View.OnClickListener{
   private TextView back_btn;
   private EditText ed_tx;
   private TextView finish;
   private String account_name;
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.nickname);
		// May be null when the caller gave no "name"; loadData then leaves the field empty.
		account_name=getIntent().getStringExtra("name");
	}

	@Override
	public void loadData() {
		finish=(TextView) findViewById(R.id.finish);
		finish.setOnClickListener(this);
		back_btn=(TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		ed_tx = (EditText)findViewById(R.id.ed_tx);
        if(!TextUtils.isEmpty(account_name)){
        	ed_tx.setText(account_name);
        }
                
	}

	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:	
			finish();
			break;
		case R.id.finish:
				String tx = ed_tx.getText().toString();
				// Empty text shows a prompt and keeps the screen open. The text is not trimmed, so
				// a lone space is accepted.
				if(TextUtils.isEmpty(tx)){
					Toast.makeText(this, "请输入昵称", 0).show();
				}else{
					Intent intent = new Intent();
	                intent.putExtra("data", ed_tx.getText().toString());
	                // -1 is Activity.RESULT_OK; the caller reads the nickname from the "data"
	                // extra.
	                setResult(-1, intent);
	               finish();
				}
			break;
		}
	}


	
	
}
