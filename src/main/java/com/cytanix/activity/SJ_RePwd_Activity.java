/*
 * Lets a signed-in merchant set a new password. initViews sets the layout before loadData binds
 * the back button, the password field and the submit view. Submitting trims the input, refuses an
 * empty value with a toast, hides the keyboard and sends the change for the stored merchant login
 * name. On a success code the new password is stored in UserConfig and saved, and a confirmation
 * dialog shows it. Closing that dialog finishes the screen after a short delay.
 */
package com.cytanix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SJ_RePwd_Activity extends BaseActivity implements View.OnClickListener {

    private SJ_RePwd_Activity instance;
    private ImageView img_back;
    private EditText edit_pwd;
    private TextView shangjia_repwd;
    private UserConfig userConfig;
    private DialogManager dm;
    private Dialog dialog;


    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        dm = new DialogManager(instance);
        setContentView(R.layout.repwd_act);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        shangjia_repwd = (TextView) findViewById(R.id.shangjia_repwd);
        shangjia_repwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.shangjia_repwd:
                // Trimming means input made only of spaces counts as empty and is refused.
                String new_pwd = edit_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(new_pwd)) {
                    Toast.makeText(instance, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else {
                    hideSoftWorldInput(edit_pwd, true);
                    postPwd(new_pwd);
                }
                break;
            default:
                break;
        }
    }


    /**
     * new_pwd is final so the anonymous listener can still read it when the reply arrives.
     */
    private void postPwd(final String new_pwd) {
        new AppActionImpl(instance).RePwd(userConfig.SJlogin_name, new_pwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // The server's msg is shown for every reply that carries code and msg, success
                    // or not.
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    if (code == 1) {
                        // Only code 1 changes the stored password, and saveSJConfig is then called
                        // to store the updated config.
                        userConfig.SJpwd = new_pwd;
                        userConfig.saveSJConfig(instance);
                        // The confirmation text is built from the value just stored, so it shows
                        // exactly what was sent.
                        dialog = dm.createDialogForConfirm("修改密码成功，您的密码是：" + userConfig.SJpwd + "，请牢记!");
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Any dismissal, by button or otherwise, closes the screen 300 ms
                                // later through mhandler.
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 300);
                            }
                        });
                        dialog.show();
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
}
