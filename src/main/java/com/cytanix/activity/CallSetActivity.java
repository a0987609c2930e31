/*
 * Lets the user pick one of three dialing modes, stored through CallManager as 1, 2 or 3. loadData
 * checks the saved mode's toggle. onCheckedChanged keeps the three toggles acting like a radio
 * group and saves each new choice.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytanix.R;
import com.cytanix.tools.CallManager;

public class CallSetActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private TextView back_btn;
	private TextView main_title;
	private ToggleButton checked_1;
	private ToggleButton checked_2;
	private ToggleButton checked_3;
	private CallManager callManger;

	@Override
	public void initVariables() {
		super.initVariables();
		// Created here because loadData reads it and BaseActivity calls initVariables first.
		callManger = new CallManager(this);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.callset);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		checked_1 = (ToggleButton) getView(R.id.checked_1);
		checked_2 = (ToggleButton) getView(R.id.checked_2);
		checked_3 = (ToggleButton) getView(R.id.checked_3);

		checked_1.setOnCheckedChangeListener(this);
		checked_2.setOnCheckedChangeListener(this);
		checked_3.setOnCheckedChangeListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("拨打设置");
		// Listeners are already attached, so checking the saved toggle goes through
		// onCheckedChanged, which saves the same value again and locks that toggle. Any value
		// other than 1 to 3 leaves all three off.
		switch (callManger.getCallSet()) {
		case 1:
			checked_1.setChecked(true);
			break;
		case 2:
			checked_2.setChecked(true);
			break;
		case 3:
			checked_3.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other toggles calls back here with false, which this guard ignores. The
		// chosen toggle is made unclickable so it cannot be turned off, which would leave no mode
		// selected.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.checked_1:
				cleanClickable();
				checked_1.setClickable(false);
				checked_2.setChecked(false);
				checked_3.setChecked(false);
				callManger.setCallSet(1);
				break;
			case R.id.checked_2:
				cleanClickable();
				checked_1.setChecked(false);
				checked_2.setClickable(false);
				checked_3.setChecked(false);
				callManger.setCallSet(2);
				break;
			case R.id.checked_3:
				cleanClickable();
				checked_1.setChecked(false);
				checked_2.setChecked(false);
				checked_3.setClickable(false);
				callManger.setCallSet(3);
				break;
			default:
				break;
			}
		}
	}

	public void cleanClickable() {
		checked_1.setClickable(true);
		checked_2.setClickable(true);
		checked_3.setClickable(true);
	}
}
