/*
 * Lets a merchant account view and edit its profile: loading fetches the stored profile and the
 * merchant category names from the server, fills the form, and the submit button sends the edited
 * text fields back. Images take a separate route: a tap sets the field type (1 avatar, 2 logo, 3
 * gallery picture), selectImg offers gallery or camera, and the system crop intent crops the
 * result. The crop is saved to a temp file and uploaded through UploadUtil, whose callbacks are
 * posted to handler for the UI work. The field type must be set before selectImg, because every
 * later step branches on it.
 */
package com.cytanix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.net.Api;
import com.cytanix.R;
import com.cytanix.adapter.Img_GridviewAdapter;
import com.cytanix.custom.MyGridview;
import com.cytanix.entity.Configure;
import com.cytanix.entity.SJ_MsgGetalBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.MD5;
import com.cytanix.tools.PickerView;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.UploadUtil;
import com.cytanix.ui.MMAlert;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家信息
 */

public class SJ_MessageDetil_Activity extends BaseActivity implements
        View.OnClickListener, UploadUtil.OnUploadProcessListener {

    private TextView tx_Post_allMsg, tx_post_icon,post_logo;
    private ImageView img_back, img_sj_logo, img_sj_locat;
    private EditText edit_sj_account, edit_sj_nick_name, edit_sj_about, edit_sj_pwd,
            edit_sj_pwd_ok, edit_cash_per, wiork_time, edit_line_phone;
    /**
     * new_pwd and new_pwd_ok are read from the edits only on submit; logo_url first holds the logo
     * address from the fetched profile, then the path of a newly saved temp file.
     */
    private String new_pwd_ok, new_pwd, icon_url = "", logo_url = "";

    private TextView locat_msg, sj_type;

    private MyGridview img_gridview;

    private Img_GridviewAdapter adapter;

    /**
     * Always this activity; used as the Context inside anonymous listeners, where this would mean
     * the listener.
     */
    private SJ_MessageDetil_Activity instance;
    private UserConfig userConfig;
    /**
     * trader_loginName and trader_sjid pick which merchant every request in this class reads or
     * writes; loadData chooses them.
     */
    private String trader_loginName, trader_sjid, trader_name, trader_id;

    /**
     * Camera output file name under external storage "/data/"; doChoose rebuilds the same path
     * when the camera returns no Uri.
     */
    private static final String FILE_NAME = "header.jpg";

    /**
     * The handler has a case only for UPLOAD_FILE_DONE, so messages sent with this code and
     * UPLOAD_IN_PROCESS pass through without effect.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;

    private static final int UPLOAD_IN_PROCESS = 5;

    protected static final int UPLOAD_FILE_DONE = 2;

    private Gson gson;
    private AppActionImpl app;
    /**
     * sj_meua_sel is the picker's latest choice; sj_meus_code is the category name shown in
     * sj_type and sent on submit.
     */
    private String msg_about, nick_name, work_time, host_line, sj_meua_sel, sj_meus_code;

    //商家类型
    private List<String> meusList = new ArrayList<String>();
    /**
     * Recreated by each showMyDialog call; the tx_cancle and tx_ok clicks dismiss whichever dialog
     * was created last.
     */
    private Dialog dialog;
    private TextView tx_cancle, tx_ok;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the map screen uses
     * the literal 101 instead.
     */
    private static final int GETICON_CAMERA = 0x01;//拍照上传头像
    private static final int GETNAME = 0x02;//设置昵称
    private static final int GETICON_LOCAL = 0x03;//选择图片
    private static final int CUT_PIC = 0x04;//剪切图片
    private static final int DELETER_ICON = 999;//删除图片


    /**
     * Selects the image target for selectImg, cropping and upload: -1 before any choice, 1 avatar,
     * 2 logo, 3 gallery picture.
     */
    private int type = -1;

    /**
     * File Uri of crop.jpg in the external cache; the crop activity writes into it and the CUT_PIC
     * branch reads it back.
     */
    private Uri cropImageUri;
    /**
     * Temp path of the gallery picture being uploaded; it is appended to imgList only after the
     * server answers with code 1.
     */
    private String sj_url;
    /**
     * Gallery picture addresses in pic1..pic8 order; the grid click handler allows adding only
     * while it holds fewer than 8.
     */
    private ArrayList<String> imgList = new ArrayList<String>();

    /**
     * Reads the two extras and sets the layout; loadData looks up views in this layout, so it must
     * run after this method.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

        instance = this;
        userConfig = UserConfig.instance();
        gson = new Gson();
        app = new AppActionImpl(instance);

        // The "Trader_ID" extra is used as the login name when an IsDL user opens another
        // merchant.
        trader_name = getIntent().getStringExtra("Trader_ID");
        trader_id = getIntent().getStringExtra("trader_id");

        setContentView(R.layout.sj_msg_act);
    }

    /**
     * Binds views and listeners, decides which merchant is edited, then starts the profile and
     * category requests.
     */
    @Override
    public void loadData() {


        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        edit_sj_account = (EditText) findViewById(R.id.edit_sj_account);
        edit_sj_pwd = (EditText) findViewById(R.id.edit_sj_pwd);
        edit_sj_pwd_ok = (EditText) findViewById(R.id.edit_sj_pwd_ok);
        edit_cash_per = (EditText) findViewById(R.id.edit_cash_per);
        tx_post_icon = (TextView) findViewById(R.id.tx_post_icon);
        tx_post_icon.setOnClickListener(this);

        img_sj_logo = (ImageView) findViewById(R.id.img_sj_logo);
        post_logo = (TextView) findViewById(R.id.post_logo);
        post_logo.setOnClickListener(this);
        img_sj_locat = (ImageView) findViewById(R.id.img_sj_locat);
        img_sj_locat.setOnClickListener(this);

        edit_sj_nick_name = (EditText) findViewById(R.id.edit_sj_nick_name);
        edit_sj_about = (EditText) findViewById(R.id.edit_sj_about);
        locat_msg = (TextView) findViewById(R.id.locat_msg);

        img_gridview = (MyGridview) findViewById(R.id.img_gridview);
        adapter = new Img_GridviewAdapter(instance);
        img_gridview.setAdapter(adapter);
        img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // A position equal to the picture count is treated as the slot after the last
                // picture and starts adding one; e.g. with 3 pictures, position 3 adds and 0 to 2
                // open the viewer, and with 8 every position opens the viewer.
                if (imgList.size() < 8 && position == imgList.size()) {
                    type = 3;
                    selectImg();
                } else {
                    // The viewer's result returns under DELETER_ICON with the index of a picture
                    // to delete.
                    startActivityForResult(new Intent(instance, MyImage_showActivity.class)
                            .putStringArrayListExtra("imgList", imgList)
                            .putExtra("position", position), DELETER_ICON);
                }
            }
        });
        wiork_time = (EditText) findViewById(R.id.wiork_time);
        edit_line_phone = (EditText) findViewById(R.id.edit_line_phone);

        tx_Post_allMsg = (TextView) findViewById(R.id.tx_Post_allMsg);
        tx_Post_allMsg.setOnClickListener(this);

        // An IsDL user who passed a non-empty Trader_ID extra edits that merchant; anyone else
        // edits the merchant stored in UserConfig.
        if (userConfig.IsDL && !TextUtils.isEmpty(trader_name)) {
            trader_loginName = trader_name;
            trader_sjid = trader_id;
        } else {
            trader_loginName = userConfig.SJlogin_name;
            trader_sjid = userConfig.SJtrader_id;
        }

        edit_sj_account.setText(trader_loginName);
        // The account is shown but locked; submit sends trader_loginName, not this field.
        edit_sj_account.setEnabled(false);

        sj_type = (TextView) findViewById(R.id.sj_type);
        sj_type.setOnClickListener(this);

        // The two requests are asynchronous and independent; until the category response arrives,
        // meusList is empty and tapping sj_type only shows a toast.
        getData();
        getSj_MeuaList();
    }

    //获取商家类型
    private void getSj_MeuaList() {


        // Appends each item's "name" to meusList only when code is 1; other codes, JSON errors and
        // network errors leave the list as it is.
        new AppActionImpl(instance)
                .GetSj_MeuaList(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        int code;
                        try {
                            code = jsonObject.getInt("code");

                            if (code == 1) {
                                JSONArray arr = jsonObject.getJSONArray("data");

                                if (arr.length() > 0) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject jsObject = arr.getJSONObject(i);
                                        meusList.add(jsObject.getString("name"));
                                    }
                                }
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
     * Fetches the profile; only a code of 1 is parsed, by Gson over the whole JSON text, and
     * errors leave the form with just the account filled.
     */
    private void getData() {

        app.geteditTrader(trader_loginName,
                trader_sjid,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        int code;
                        try {
                            code = jsonObject.getInt("code");
                            if (code == 1) {

                                SJ_MsgGetalBean bean = gson.fromJson(jsonObject.toString(),
                                        SJ_MsgGetalBean.class);
                                if (bean != null) {
                                    initSjView(bean.getData());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    /**
     * Fills the form and also caches the text values in fields; onClick rereads the edits before
     * submitting, so these caches are overwritten then.
     */
    private void initSjView(SJ_MsgGetalBean.DataBean data) {

        if (data != null) {

            edit_sj_account.setText(data.getLogin_name());

            edit_sj_nick_name.setText(data.getNick_name());
            nick_name = data.getNick_name();
            edit_sj_about.setText(data.getDescription());
            msg_about = data.getDescription();
            // The category starts as the stored cate_name, so saving without opening the picker
            // sends the same category again.
            sj_meus_code = data.getCate_name();
            sj_type.setText(sj_meus_code);


            // Province, city and address are joined with no separator between them.
            String locat_message = data.getProvince() + data.getCity() + data.getAddress();

            locat_msg.setText(locat_message);
            // edit_cash_per shows the avatar value; after a new avatar crop, initbitmapView
            // replaces it with the local temp path.
            edit_cash_per.setText(data.getAvatar());
            if (!TextUtils.isEmpty(data.getLogo())) {
                logo_url = data.getLogo();
                // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the
                // decoded logo's memory.
                Picasso.with(instance)
                        .load(data.getLogo())
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .into(img_sj_logo);
            }
            wiork_time.setText(data.getOpeningTime());
            work_time = data.getOpeningTime();
            edit_line_phone.setText(data.getServicePhone());
            host_line = data.getServicePhone();

            // Non-empty pic1..pic8 are appended in order and empty ones skipped; e.g. if only pic1
            // and pic3 are set, pic3 lands at index 1.
            if (!TextUtils.isEmpty(data.getPic1())) {
                imgList.add(data.getPic1());
            }
            if (!TextUtils.isEmpty(data.getPic2())) {
                imgList.add(data.getPic2());
            }
            if (!TextUtils.isEmpty(data.getPic3())) {
                imgList.add(data.getPic3());
            }
            if (!TextUtils.isEmpty(data.getPic4())) {
                imgList.add(data.getPic4());
            }
            if (!TextUtils.isEmpty(data.getPic5())) {
                imgList.add(data.getPic5());
            }
            if (!TextUtils.isEmpty(data.getPic6())) {
                imgList.add(data.getPic6());
            }
            if (!TextUtils.isEmpty(data.getPic7())) {
                imgList.add(data.getPic7());
            }
            if (!TextUtils.isEmpty(data.getPic8())) {
                imgList.add(data.getPic8());
            }
            // imgList is appended to without clearing, and the adapter receives the whole list.
            if (imgList.size() > 0) {
                adapter.addList(imgList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches clicks for the form buttons and for the category dialog's two buttons, which also
     * register this activity as listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;

            //商家类型弹框取消
            case R.id.tx_cancle:

                if (dialog != null) {
                    dialog.dismiss();
                }
                break;

            //商家类型弹框确定
            case R.id.tx_ok:

                if (dialog != null) {
                    dialog.dismiss();
                }
                // Commits the picker's last reported value; cancelling instead leaves sj_meus_code
                // unchanged.
                sj_meus_code = sj_meua_sel;
                sj_type.setText(sj_meua_sel);
                break;


            //商家分类
            case R.id.sj_type:

                hideSoftWorldInput(edit_sj_pwd_ok, true);

                // The picker opens only after the category list has loaded.
                if (meusList.size() > 0) {
                    showMyDialog();
                } else {

                    Toast.makeText(instance, "暂无商家分类", Toast.LENGTH_SHORT).show();
                }

                break;

            //地址定位
            case R.id.img_sj_locat:

                // The map screen gets the merchant identity and answers under 101 with a "locat"
                // string.
                startActivityForResult(new Intent(instance, Tengxun_MapActivity.class)
                        .putExtra("login_name", trader_loginName)
                        .putExtra("trader_sjid", trader_sjid), 101);
                break;

            //提交保存
            case R.id.tx_Post_allMsg:

                // Rereads every editable value so the request sends what is on screen, not what
                // initSjView cached.
                nick_name = edit_sj_nick_name.getText().toString().trim();
                msg_about = edit_sj_about.getText().toString().trim();
                new_pwd = edit_sj_pwd.getText().toString().trim();
                new_pwd_ok = edit_sj_pwd_ok.getText().toString().trim();
                sj_meus_code = sj_type.getText().toString().trim();

                // Both password fields are trimmed first; two empty fields are equal, so
                // submission goes ahead with an empty new_pwd.
                if (!new_pwd.equals(new_pwd_ok)) {

                    Toast.makeText(instance, "前后密码不一致", Toast.LENGTH_SHORT).show();

                } else if (meusList.size() > 0 && TextUtils.isEmpty(sj_meus_code)) {


                    Toast.makeText(instance, "请设置商家类型", Toast.LENGTH_SHORT).show();

                } else {
                    // Work time and phone are read only once both checks pass, just before
                    // sending.
                    work_time = wiork_time.getText().toString().trim();
                    host_line = edit_line_phone.getText().toString().trim();
                    uploadParams();
                }

                break;

            //上传头像
            case R.id.tx_post_icon:

                // type must be set before selectImg because the crop shape, the save and the
                // upload target all branch on it.
                type = 1;
                selectImg();
                break;

            //上传品牌logo
            case R.id.post_logo:

                type = 2;
                selectImg();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears and drops the picture list and swaps in an empty layout before the base class
        // tears down.
        if (imgList!=null) {
            imgList.clear();
            imgList = null;
        }
        setContentView(R.layout.empty_view);
        System.gc();
        super.onDestroy();
    }

    //商家类型弹框
    private void showMyDialog() {
        // Builds a fresh picker dialog on every call and replaces the dialog reference.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(instance).inflate(
                R.layout.act_dialog_sel_num, null);

        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(layout);

        tx_cancle = (TextView) layout.findViewById(R.id.tx_cancle);
        tx_ok = (TextView) layout.findViewById(R.id.tx_ok);

        tx_cancle.setOnClickListener(this);
        tx_ok.setOnClickListener(this);

        PickerView pickerView = (PickerView) layout.findViewById(R.id.picker);
        pickerView.setData(meusList);

        // Selections only update sj_meua_sel; nothing is committed until tx_ok is clicked.
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                sj_meua_sel = text;
            }
        });

        // Preselects index 1 when there are at least two categories, else index 0; e.g. with five
        // categories, the second one starts selected.
        if (meusList.size() > 1) {
            pickerView.setSelected(1);
        } else {
            pickerView.setSelected(0);
        }

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // With bottom gravity, y is an offset in pixels up from the bottom edge, so the sheet sits
        // 40 px above it.
        lp.y = 40;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DataSheetAnimation);
    }

    //提交商家信息
    private void uploadParams() {

        app.uploadTrader(trader_loginName, trader_sjid, nick_name,
                msg_about, new_pwd, work_time, host_line, sj_meus_code,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    //上传头像或品牌logo
    private void upLoadParams(String logo_url) {

        // Starts the progress dialog here; only the handler's UPLOAD_FILE_DONE case closes it.
        TUtils.showProgressDialog("上传中...", instance);
        UploadUtil uploadUtil = UploadUtil.getInstance();

        // The listener is set before uploadFile so that this upload's callbacks reach this
        // activity.
        uploadUtil.setOnUploadProcessListener(instance);

        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", trader_loginName);
        params.put("id", trader_sjid);
        // The sign is MD5.toMD5 of the action name, the login name and Configure.sign_key joined
        // in that order; upLoadSinglrPic builds the same with "uploadPic".
        params.put("sign", MD5.toMD5("uploadTrader" + trader_loginName + Configure.sign_key));

        String requestURL = Api.SJDL+"uploadTrader";

        // The multipart field name comes from type: 1 gives "avatar", any other value gives
        // "logo".
        uploadUtil.uploadFile(logo_url, type == 1 ? "avatar" : "logo", requestURL, params);

    }

    //选择图片位置
    private void selectImg() {

        // Choice index 0 opens the gallery and 1 the camera; any other index does nothing.
        MMAlert.showAlert(instance, "", this.getResources().getStringArray(
                R.array.camer_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        getImageFromGallery();// 图库
                        break;
                    case 1:
                        getImageFromCamera();// 相机
                        break;
                    default:
                        break;
                }
            }

        });
    }

    protected void getImageFromGallery() {// 调用相册
        try {
            Intent intent;
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");// 相片类型
            startActivityForResult(intent, GETICON_LOCAL);
        } catch (Exception e) {
            Toast.makeText(instance, "调用相册失败", Toast.LENGTH_SHORT).show();
        }

    }

    protected void getImageFromCamera() {// 调用相机
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its full-size photo to this fixed file, so its result Intent may
            // carry no Uri.
            File out = new File(Environment.getExternalStorageDirectory()
                    + "/data/", FILE_NAME);
            Uri uri = Uri.fromFile(out);
            // 获取拍照后未压缩的原图片，并保存在uri路径中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, GETICON_CAMERA);
        } catch (Exception e) {
            Toast.makeText(instance, "调用相机失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled pickers, crops and viewers just go on to
        // super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GETICON_CAMERA:// 拍照
                    doChoose(false, data);
                    break;
                case GETICON_LOCAL:// 选择相册
                    doChoose(true, data);
                    break;

                // When the crop app returns a bitmap in the "data" extra it is used directly;
                // otherwise the image is read from cropImageUri.
                case CUT_PIC:
                    if (resultCode == RESULT_OK) {
                        Bundle extras = data != null ? data.getExtras() : null;
                        if (extras != null) {
                            Bitmap mBitmap = null;
                            if (mBitmap != null && !mBitmap.isRecycled()) {
                                mBitmap.recycle();
                            }
                            Bitmap mBitmap1 = extras.getParcelable("data");
                            if (mBitmap1 != null) {
                                initbitmapView(mBitmap1);
                            } else {
                                try {
                                    if (cropImageUri != null) {
                                        Bitmap bitmap = MediaStore.Images.Media
                                                .getBitmap(getContentResolver(),
                                                        cropImageUri);
                                        initbitmapView(bitmap);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Without extras, type 1 goes through initbitmapView while types 2 and
                            // 3 repeat its save and upload steps inline; the type 2 path here does
                            // not delete an existing logo.jpg first.
                            try {
                                if (cropImageUri != null) {
                                    Bitmap bitmap = MediaStore.Images.Media
                                            .getBitmap(getContentResolver(),
                                                    cropImageUri);
                                    if (type == 1) {
                                        initbitmapView(bitmap);
                                    } else if (type == 2) {
                                        img_sj_logo.setImageBitmap(bitmap);
                                        logo_url = TUtils.saveTempBitmap(bitmap, "logo.jpg");
                                        upLoadParams(logo_url);
                                    } else if (type == 3) {
                                        // A name built from currentTimeMillis gives each added
                                        // picture its own temp file.
                                        sj_url = TUtils.saveTempBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                                        int size = imgList.size();
                                        // The key names the next slot: with 3 pictures it is
                                        // "pic4".
                                        upLoadSinglrPic("pic" + (size + 1), sj_url);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 101:

                    // Shows the returned location text only when it is non-empty; the label is
                    // left as it is otherwise.
                    String locatStr = data.getStringExtra("locat");
                    if (!TextUtils.isEmpty(locatStr)) {
                        locat_msg.setText(locatStr);
                    }
                    break;

                case DELETER_ICON:
                    // -1 means the viewer returned no index; the index is used as one-based, e.g.
                    // 2 deletes "pic2" and removes imgList index 1 in delPic.
                    int position = data.getIntExtra("data", -1);
                    if (position != -1) {
                        delPic(position, "pic" + position);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the cropped bitmap as a temp JPEG and uploads it to the target chosen by type; any
     * other type value does nothing.
     */
    private void initbitmapView(Bitmap mBitmap) {

        if (type == 1) {

            // Deletes any existing icon.jpg at this path before TUtils.saveTempBitmap saves the
            // new one.
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/data/icon.jpg");
            if (file != null && file.exists()) {
                file.delete();
            }
            icon_url = TUtils.saveTempBitmap(mBitmap, "icon.jpg");
            // Shows the local temp path in edit_cash_per; upLoadParams then sends the file under
            // "avatar" because type is 1.
            edit_cash_per.setText(icon_url);
            upLoadParams(icon_url);

        } else if (type == 2) {
            File file;
            img_sj_logo.setImageBitmap(mBitmap);

            file = new File(Environment.getExternalStorageDirectory()
                    + "/data/logo.jpg");
            if (file != null && file.exists()) {
                file.delete();
            }
            logo_url = TUtils.saveTempBitmap(mBitmap, "logo.jpg");
            upLoadParams(logo_url);
        } else if (type == 3) {
            // Gallery pictures are not added to imgList here; the handler adds sj_url only after a
            // code 1 reply.
            sj_url = TUtils.saveTempBitmap(mBitmap, System.currentTimeMillis() + ".jpg");
            int size = imgList.size();
            upLoadSinglrPic("pic" + (size + 1), sj_url);
        }
    }

    /**
     * Asks the server to delete the named slot, then removes the picture locally on any parsable
     * reply, since code is read but not compared.
     */
    private void delPic(final int position, String str) {

        app.delPic(trader_loginName,
                trader_sjid,
                str,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            if (imgList != null) {
                                // position is one-based, so position - 1 is the list index.
                                imgList.remove(position - 1);
                                adapter.addList(imgList);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    /**
     * Works like upLoadParams, but posts to "uploadPic" with the slot key as the multipart field
     * name and signs with "uploadPic".
     */
    private void upLoadSinglrPic(String key, String sj_url) {
        TUtils.showProgressDialog("上传中...", instance);

        UploadUtil uploadUtil = UploadUtil.getInstance();

        uploadUtil.setOnUploadProcessListener(instance);

        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", trader_loginName);
        params.put("id", trader_sjid);
        params.put("sign", MD5.toMD5("uploadPic" + trader_loginName + Configure.sign_key));

        String requestURL = Api.SJDL+"uploadPic";

        uploadUtil.uploadFile(sj_url, key, requestURL, params);

    }

    /**
     * 处理图库或相机返回的图片
     *
     * @param b 是否来自图库
     */
    private void doChoose(boolean b, Intent data) {
        // A gallery result always goes through its Uri; a camera result uses its Uri if present,
        // else the fixed file it was told to write.
        if (b) {
            originalImage(data);

        } else {
            // iconUrl:file:///storage/emulated/0/data/header.jpg
            if (data != null && data.getData() != null) {
                originalImage(data);
            } else {
                String path = Environment.getExternalStorageDirectory()
                        + "/data/" + FILE_NAME;
                // The text from the path's first "." onward is passed to TUtils.isPic, and
                // cropping starts only if it passes.
                String extension = path.substring(path.indexOf("."), path.length());
                if (TUtils.isPic(extension)) {
                    startPhotoZoom(Uri.fromFile(new File(path)));
                }
            }
        }
    }

    /**
     * Resolves a file path only to check the extension; the crop still receives the original Uri.
     */
    private void originalImage(Intent data) {
        Uri uri = data.getData();
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            // 查询选择图片
            Cursor cursor = getContentResolver().query(
                    uri,
                    new String[]{android.provider.MediaStore.Images.Media.DATA},
                    null, null, null);
            // 返回 没找到选择图片
            if (null == cursor) {
                // A null cursor means the image could not be resolved, so no crop is started.
                return;
            }
            // 光标移动至开头 获取图片路径
            cursor.moveToFirst();
            String path = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            String extension = path
                    .substring(path.lastIndexOf("."), path.length());
            if (TUtils.isPic(extension)) {
                startPhotoZoom(data.getData());
            }
        } else {
            String path = uri.getPath();
            String extension = path
                    .substring(path.lastIndexOf("."), path.length());
            if (TUtils.isPic(extension)) {
                startPhotoZoom(uri);
            }
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // crop.jpg in the app's external cache is deleted and recreated empty for each crop, and
        // is the crop output target.
        File CropPhoto = new File(getExternalCacheDir(), "crop.jpg");//由前面的Context调用

        try {
            if (CropPhoto.exists()) {
                CropPhoto.delete();
            }
            CropPhoto.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropImageUri = Uri.fromFile(CropPhoto);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // The logo (type 2) is cropped square at 400 x 400; avatar and gallery pictures use 16:9
        // at 800 x 450.
        if (type == 2) {
            // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
        } else {
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 450);
        }

        intent.putExtra("scale", true);
        // With return-data false, the crop is written to cropImageUri instead of being returned as
        // a bitmap in the Intent.
        intent.putExtra("return-data", false);
        // 图片输出地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CUT_PIC);
    }

    /**
     * Does the UI work for uploads: it closes the progress dialog, parses the reply and shows its
     * msg, and on code 1 with type 3 appends sj_url to the grid; parse failures are swallowed
     * after the dialog is closed.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case UPLOAD_FILE_DONE:// 上传文件成功

                    TUtils.cancelProgressDialog();
                    String re = (String) msg.obj;
                    try {
                        JSONObject jo = new JSONObject(re);
                        int code = jo.getInt("code");
                        String err = jo.getString("msg");
                        if (code == 1) {
                            Toast.makeText(instance, err, Toast.LENGTH_SHORT).show();
                            if (type == 3) {
                                imgList.add(sj_url);
                                adapter.addList(imgList);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            Toast.makeText(instance, err, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                    break;
            }
        }
    };


    @Override
    public void onUploadDone(int responseCode, String message) {
        // Wraps the callback in a Message so handleMessage does the UI work; arg1 carries the
        // response code, which handleMessage does not read.
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        // Posts progress with the uploaded size in arg1; the handler has no case for this code.
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);

    }

    @Override
    public void initUpload(int fileSize) {
        // Posts the total file size in arg1; the handler has no case for this code.
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }
}
