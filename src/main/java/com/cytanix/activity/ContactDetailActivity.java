/*
 * Shows one contact passed in the intent, lists its numbers or addresses, and dials back the entry
 * the user taps. initVariables must run before loadData, because loadData reads mContact.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.adapter.ContactPhoneAdapter;
import com.cytanix.tools.CallManager;
import com.cytanix.tools.Contact;

/**
 * 联系资料详情
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "ContactDetailActivity";
    private TextView back_btn, main_title;
    private ImageView contact_icon;
    private TextView contact_name;
    private ListView contact_phone;
    private ContactPhoneAdapter cpAdapter;

    private Contact mContact;

    @Override
    public void initVariables() {
        super.initVariables();
        // The extra is read under this class's TAG, so callers must store a Serializable Contact
        // under that key; a missing extra leaves mContact null and refresh would fail.
        mContact = (Contact) getIntent().getSerializableExtra(ContactDetailActivity.TAG);
        // Re-reads the contact's data through the content resolver, so the list reflects current
        // device data, not only what was serialized.
        mContact.refresh(getContentResolver());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.contact_detail);
        back_btn = (TextView) getView(R.id.back_btn);
        main_title = (TextView) getView(R.id.main_title);
        back_btn.setOnClickListener(this);
        contact_icon = (ImageView) getView(R.id.contact_icon);
        contact_name = (TextView) getView(R.id.contact_name);
        contact_phone = (ListView) getView(R.id.contact_phone);
        contact_phone.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("联系人详情");
        contact_name.setText(mContact.name);
        // The adapter wraps the same numerosOrAddresses list that onItemClick indexes, so a row
        // position matches the list index.
        cpAdapter = new ContactPhoneAdapter(this, mContact.numerosOrAddresses);
        contact_phone.setAdapter(cpAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the contact's name and the tapped number or address to CallManager.DialBack.
        CallManager call = new CallManager(this);
        call.DialBack(mContact.name,mContact.numerosOrAddresses.get(position));
    }
}
