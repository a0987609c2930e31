/*
 * Manages a merchant's cards in a paged list, with filters by card type, state and merchant, a
 * number-range search, bulk freeze and unfreeze, transfer of a range to another merchant, and
 * recharge of a single unactivated card to a phone number. Results come from AppActionImpl calls
 * and are appended to LoadViewAdapter one page at a time. Scrolling to the bottom loads the next
 * page. The shared fields page, isLoad and dataType decide which request runs and whether one is
 * already in flight. getAllState turns the filter labels into the codes and merchant id that the
 * search, freeze, unfreeze and transfer requests send, so it must run before them. Merchant
 * selection and the merchant list are only shown and fetched when UserConfig.IsDL is true.
 */
package com.cytanix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.custom.MyList;
import com.cytanix.custom.MyScrollView;
import com.cytanix.entity.DL_SJListBean;
import com.cytanix.entity.SJCardBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.PickerView;
import com.cytanix.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_Card_ManagerFrag extends BaseFragment implements View.OnClickListener {
    private MyScrollView myScrollview;
    private MyList loadView;
    private LayoutInflater inflater;
    private LoadViewAdapter adapter;
    /**
     * Current page, starting at 1. The scroll listener increments it before fetching, a new search
     * or refresh resets it to 1, and a network error steps it back so the same page is requested
     * again.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * Card number and password of the row whose recharge button was pressed last; set just before
     * showMyDialog and read when the phone is confirmed.
     */
    private String card_num = "";
    private String card_pwd = "";
    private AppActionImpl app;
    private List<String> card_state=new ArrayList<>();
    private List<String> card_type=new ArrayList<>();
    /**
     * card_shangj holds the picker labels and sjListID the matching merchant ids at the same
     * index; index 0 is the placeholder label with an empty id.
     */
    private List<String> card_shangj=new  ArrayList<>();
    private List<String> sjListID=new  ArrayList<>();
    private TextView tx_card_type,tx_card_state,tx_card_shangj,tx_card_shangj_get,tx_card_search;
    private TextView tx_all_num,tx_huabo,tx_dongj_all,tx_jied_all;
    private Gson gson;
    private EditText edit_start_num,edit_end_num;
    /**
     * Filter codes computed by getAllState from the type and state labels; -1 is what the "全部"
     * (all) label maps to.
     */
    private int mycard_type=-1;
    private int mycard_zl=-1;
    private String str_start_num,str_end_num;
    private UserConfig userConfig;
    /**
     * sjid is the filter merchant id; hbsjid is the transfer target id set from the picker in
     * showDialog.
     */
    private String sjid="";
    private String hbsjid="";
    /**
     * Set while a page request is pending so repeated ACTION_MOVE events at the bottom don't start
     * overlapping requests.
     */
    private boolean isLoad=false;
    private TextView tx_cancle,tx_ok;
    private Dialog dialog;
    private Context instance;
    private Button dialog_cancel,dialog_ok;
    private Dialog tabDialog;
    /**
     * 1 means the plain list (getDataFromSer), 2 means the filtered search (getDataSearch); the
     * scroll listener uses it to fetch the next page of the right kind.
     */
    private int dataType=1;
    private String tabStr_txt;
    private EditText edit_phone;
    private TextView shangjia_ok;
    private AlertDialog myDialog;
    @Override
    public void initVariables() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the Toasts shown inside network callbacks.
        instance=getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.card_manager_frag,null);
        // Stored because loadData builds the adapter from this field.
        this.inflater = inflater;
        app=new AppActionImpl(getActivity());
        gson=new Gson();
        userConfig=UserConfig.instance();
        return view;
    }

    @Override
    public void loadData(View view) {
        myScrollview = (MyScrollView) view.findViewById(R.id.myScrollview);
        LinearLayout view_gone= (LinearLayout) view.findViewById(R.id.view_gone);
        myScrollview.setV1(view_gone);
        loadView= (MyList) view.findViewById(R.id.loadView);
        tx_card_type= (TextView) view.findViewById(R.id.tx_card_type);
        tx_card_type.setOnClickListener(this);

        tx_card_state= (TextView) view.findViewById(R.id.tx_card_state);
        tx_card_state.setOnClickListener(this);
        tx_card_shangj= (TextView) view.findViewById(R.id.tx_card_shangj);
        tx_card_shangj.setOnClickListener(this);
        tx_card_shangj_get= (TextView) view.findViewById(R.id.tx_card_shangj_get);
        tx_card_shangj_get.setOnClickListener(this);

        LinearLayout lin_shangj_sel= (LinearLayout) view.findViewById(R.id.lin_shangj_sel);
        LinearLayout lin_all_card= (LinearLayout) view.findViewById(R.id.lin_all_card);
       // Merchant filter and the bulk-action row are only visible for accounts with IsDL set.
       if (userConfig.IsDL){
           lin_shangj_sel.setVisibility(View.VISIBLE);
           lin_all_card.setVisibility(View.VISIBLE);
       }else{
           lin_shangj_sel.setVisibility(View.GONE);
           lin_all_card.setVisibility(View.GONE);
       }


        tx_card_search= (TextView) view.findViewById(R.id.tx_card_search);
        tx_card_search.setOnClickListener(this);
        edit_start_num= (EditText) view.findViewById(R.id.edit_start_num);
        edit_end_num= (EditText) view.findViewById(R.id.edit_end_num);
        tx_all_num= (TextView) view.findViewById(R.id.tx_all_num);

        tx_huabo= (TextView) view.findViewById(R.id.tx_huabo);
        tx_huabo.setOnClickListener(this);

        tx_dongj_all= (TextView) view.findViewById(R.id.tx_dongj_all);
        tx_dongj_all.setOnClickListener(this);

        tx_jied_all= (TextView) view.findViewById(R.id.tx_jied_all);
        tx_jied_all.setOnClickListener(this);

        adapter = new LoadViewAdapter(inflater);
        loadView.setAdapter(adapter);
        // The order of these labels matters: getAllState maps each label to a request code by its
        // index in these lists.
        card_state.add("全部");
            card_state.add("未激活");
            card_state.add("已冻结");
        card_type.add("全部");
            card_type.add("面值");
            card_type.add("现金");
            card_type.add("混合");
        tx_card_type.setText(card_type.get(0));
        tx_card_state.setText(card_state.get(0));
        // Loads the next page when the content has been scrolled to its end.
        myScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (myScrollview.getScrollY() <= 0) {
                        }
                        //滚轮到底
                        //如果 getChildAt(0).getMeasuredHeight() 滚动条 内容高度 小于等于 myScrollview.getScrollY()
                        //滚动条 滚动了多少 + myScrollView.getHeight() 控件占用高度
                        if (myScrollview.getChildAt(0).getMeasuredHeight() <= myScrollview.getScrollY() + myScrollview.getHeight()) {
                            // Example: content height 3000, scrollY 2200 and view height 800 give
                            // 3000 <= 3000, so a load starts unless isLoad is already set.
                            if (!isLoad) {
                                page++;
                                isLoad = true;
                                if (dataType==1) {
                                    getDataFromSer();
                                }else if (dataType==2){
                                    getDataSearch(str_start_num,str_end_num);
                                }
                            }
                        }
                        break;
                }
                // Returning false lets the scroll view still handle the touch and scroll normally.
                return false;
            }
        });
        // First page of the unfiltered list; the merchant list is only needed by agents.
        getDataFromSer();
        if (userConfig.IsDL){
            getAllSJList();
        }

    }

    @Override
    public void initListener() {

    }

    public class ViewHolder {
        public TextView tx_card_num,tx_card_pwd,tx_page,shangjia_pay,tx_the_time,tx_the_state;
    }

    /**
     * Holds every page loaded so far; addList appends and clean empties, and callers must call
     * notifyDataSetChanged themselves.
     */
    public class LoadViewAdapter extends BaseAdapter {
        private List<SJCardBean.DataBean> list = new ArrayList<>();
        private LayoutInflater inflater;
        public LoadViewAdapter(LayoutInflater inflater){
            this.inflater = inflater;
        }
        public void addList(List<SJCardBean.DataBean> list){
            this.list.addAll(list);
        }
        public void clean(){
            list.clear();
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Row views are looked up once and cached in a ViewHolder on the recycled view.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.cart_manager_item,null);
                holder.tx_card_num= (TextView) view.findViewById(R.id.tx_card_num);
                holder.tx_card_pwd= (TextView) view.findViewById(R.id.tx_card_pwd);
                holder.tx_page= (TextView) view.findViewById(R.id.tx_page);
                holder.shangjia_pay= (TextView) view.findViewById(R.id.shangjia_pay);
                holder.tx_the_time= (TextView) view.findViewById(R.id.tx_the_time);
                holder.tx_the_state= (TextView) view.findViewById(R.id.tx_the_state);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final SJCardBean.DataBean bean = list.get(i);
            if (bean != null) {
                holder.tx_card_num.setText("卡号:"+bean.getCard_num());
                holder.tx_the_time.setText(bean.getValid_end_date());
                holder.tx_card_pwd.setText("卡密:"+bean.getCard_pwd());
                // Price suffix is "元话费" unless baoyue is "3", which gives "元现金"; "2" yields the
                // same text as the default.
                String t=bean.getBaoyue();
                String type=bean.getPrice()+"元话费";
                if (t.equals("2")){
                    type=bean.getPrice()+"元话费";
                }else if (t.equals("3")){
                    type=bean.getPrice()+"元现金";
                }
                holder.tx_page.setText(type);
                String is_actived=bean.getIs_actived();
                String is_valid=bean.getIs_valid();
                // Frozen means not activated ("1") and is_valid "0". Example: is_actived "0",
                // is_valid "0" shows frozen with no button; is_actived "0", is_valid "1" shows
                // unactivated with a recharge button; is_actived "1" shows recharged.
                if (!is_actived.equals("1")&&is_valid.equals("0")){
                    holder.tx_the_state.setText("已冻结");
                    holder.shangjia_pay.setVisibility(View.GONE);
                }else {
                    if (is_actived.equals("0")) {
                        holder.tx_the_state.setText("未激活");
                        holder.shangjia_pay.setVisibility(View.VISIBLE);
                        // The listener is set again on every bind so it captures this row's bean,
                        // not the one a recycled view showed before.
                        holder.shangjia_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                card_num = bean.getCard_num();
                                card_pwd = bean.getCard_pwd();
                                showMyDialog();
                            }
                        });
                    } else if (is_actived.equals("1")) {
                        holder.tx_the_state.setText("已充值");
                        holder.shangjia_pay.setVisibility(View.GONE);
                    }
                }

            }
            return view;
        }
    }
    /**
     * Fetches the merchants under this login and fills the picker lists when code is 1 and data is
     * non-empty; errors are ignored, leaving the lists empty.
     */
    private void getAllSJList(){
        app.getTrader(userConfig.SJlogin_name, "", "", "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int codw=jsonObject.getInt("code");
                    if (codw==1){
                        DL_SJListBean bean=new Gson().fromJson(jsonObject.toString(),DL_SJListBean.class);
                        List<DL_SJListBean.DataBean> data=bean.getData();
                        if (data.size() > 0) {
                            initAllSJ(data);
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
     * Adds the placeholder first, then labels ending in "ID:<id>", so the picker in showDialog can
     * recover the id from the text after the last colon.
     */
    private void initAllSJ(List<DL_SJListBean.DataBean> data) {
        card_shangj.add("未选择");
        sjListID.add("");
        for (DL_SJListBean.DataBean dataBean:data){
            sjListID.add(dataBean.getId());
            card_shangj.add("商家:"+dataBean.getNick_name()+"  ID:"+dataBean.getId());
        }
    }

    /**
     * Fetches one page of the unfiltered list and marks the list mode as plain so scrolling
     * continues this list.
     */
    private void getDataFromSer(){
        isLoad=true;
        dataType=1;
        app.GetCard(userConfig.SJlogin_name, page, page_size, 2, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    if (code==1){
                        SJCardBean bean=gson.fromJson(jsonObject.toString(),SJCardBean.class);
                        List<SJCardBean.DataBean> beanList=bean.getData();
                        // An empty or missing page leaves the list unchanged; page stays
                        // incremented, so the next scroll asks for the following page.
                        if (beanList!=null&&beanList.size() > 0) {
                            adapter.addList(beanList);
                            adapter.notifyDataSetChanged();
                        }

                    }else {
                        Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // isLoad is released only after 1.5 seconds, throttling scroll-triggered loads;
                // the error path releases it at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoad = false;
                    }
                }, 1500);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes the scroll listener's increment so the failed page is retried, never
                // going below 1.
                if (page > 1) {
                    page--;
                }
                isLoad = false;
                Toast.makeText(instance,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles both the fragment's own views and the buttons of the two dialogs, which register
        // this fragment as their listener.
        switch (view.getId()){
            case R.id.tx_card_type:
                    // The option list and the label are passed together; getAllState later reads
                    // the label text back to decide the filter.
                    Util.showPopuWindow(getActivity(),tx_card_type.getWidth(),card_type,tx_card_type);
                break;
            case R.id.tx_card_state:
                Util.showPopuWindow(getActivity(),tx_card_state.getWidth(),card_state,tx_card_state);
                break;
            case R.id.tx_card_shangj:
                Util.showPopuWindow(getActivity(),tx_card_shangj.getWidth(),card_shangj,tx_card_shangj);
                break;
            case R.id.tx_card_shangj_get:
                Util.showPopuWindow(getActivity(),tx_card_shangj_get.getWidth(),card_shangj,tx_card_shangj_get);
                break;
            // Filters are read from the labels first, then the list is cleared and restarted at
            // page 1 in search mode.
            case R.id.tx_card_search:
                getAllState();
                str_start_num=edit_start_num.getText().toString().trim();
                str_end_num=edit_end_num.getText().toString().trim();
                page =1;
                if (adapter!=null) {
                    adapter.clean();
                    adapter.notifyDataSetChanged();
                }
                dataType=2;
                getDataSearch(str_start_num, str_end_num);
                break;
            case R.id.tx_huabo:
                showDialog();
                break;
            // Freeze and unfreeze use the current range and filters without clearing the list; on
            // success refreData reloads it.
            case R.id.tx_dongj_all:
                str_start_num=edit_start_num.getText().toString().trim();
                str_end_num=edit_end_num.getText().toString().trim();
                dataType=2;
                getAllState();
                frozenAll();
                break;
            case R.id.tx_jied_all:
                str_start_num=edit_start_num.getText().toString().trim();
                str_end_num=edit_end_num.getText().toString().trim();
                dataType=2;
                getAllState();
                unfrozenAll();
                break;
            case R.id.tx_cancle:
                if (dialog!=null) {
                    dialog.dismiss();
                }
                break;
            // Goes on to the confirmation dialog only if the picker left a merchant id in hbsjid.
            case R.id.tx_ok:
                if (dialog!=null) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(hbsjid)&&!hbsjid.equals("")){
                    showTabDialog();
                }
                break;
            case R.id.dialog_cancel:
                if (tabDialog!=null) {
                    tabDialog.dismiss();
                }
                break;
            case R.id.dialog_ok:
                if (tabDialog!=null) {
                    tabDialog.dismiss();
                }
                // The range is reread here because the fields may have changed since the picker
                // was opened.
                str_start_num=edit_start_num.getText().toString().trim();
                str_end_num=edit_end_num.getText().toString().trim();
                if (TextUtils.isEmpty(hbsjid)){
                    Toast.makeText(instance,"请选择需要划拨的商家ID",Toast.LENGTH_SHORT).show();
                }else{
                    // sjid is the filter merchant from the last getAllState call; a transfer to
                    // that same merchant is refused.
                    if (sjid.equals(hbsjid)){
                        Toast.makeText(instance,"相同商家不能进行划拨",Toast.LENGTH_SHORT).show();
                    }else {
                        dataType=2;
                        // The transfer sends the type and state codes left by the most recent
                        // getAllState call; this path doesn't recompute them.
                        HB_crad_data();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation of the transfer, naming the picker text stored in tabStr_txt.
     */
    private void showTabDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.act_dialog,null);
        tabDialog= new AlertDialog.Builder(getActivity()).create();
        tabDialog.show();
        tabDialog.setCanceledOnTouchOutside(true);
        // The dialog's window content is replaced after show(), when the window exists, so the
        // custom layout is used instead of the default alert layout.
        tabDialog.getWindow().setContentView(layout);
        dialog_cancel= (Button) layout.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_ok= (Button) layout.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(this);
        TextView dialog_text_about= (TextView) layout.findViewById(R.id.dialog_text_about);
        dialog_text_about.setText("确定划拨到 "+tabStr_txt+"?");
    }

    /**
     * Bottom sheet with a picker over card_shangj for choosing the transfer target merchant.
     */
    private void showDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.act_dialog_sel_num,null);
        dialog= new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        tx_cancle= (TextView) layout.findViewById(R.id.tx_cancle);
        tx_ok= (TextView) layout.findViewById(R.id.tx_ok);
        tx_cancle.setOnClickListener(this);
        tx_ok.setOnClickListener(this);
        PickerView pickerView= (PickerView) layout.findViewById(R.id.picker);
        pickerView.setData(card_shangj);
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tabStr_txt=text;
                // Clears the target for an empty entry or the placeholder, so the OK button won't
                // proceed.
                if (TextUtils.isEmpty(text)||text.equals("未选择")){
                    hbsjid="";
                }else{
                    // Example: "商家:Shop  ID:42" has its last colon just before "42", so hbsjid
                    // becomes "42".
                    String per_text=text.substring(text.lastIndexOf(":")+1,text.length());
                    hbsjid=per_text;
                }
            }
        });
        // Position 1 is the first merchant after the placeholder when the list has been loaded.
        pickerView.setSelected(1);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is an offset up from the bottom edge of the screen.
        lp.y = 40;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DataSheetAnimation);
    }

    /**
     * Finds the label shown in tx_card_shangj_get and takes the id at the same index from sjListID
     * as the transfer target.
     */
    private void getHuaBoState() {
        String str=tx_card_shangj_get.getText().toString().trim();
        for(String code:card_shangj){
            if (str.equals(code)){
            int index=card_shangj.indexOf(code);
                hbsjid=sjListID.get(index);
            }
        }
    }

    /**
     * Maps type labels by index: 0 gives -1, 1 gives 0, 2 gives 3, anything else 4. State labels:
     * 0 gives -1, 1 gives 1, anything else 3; for example "已冻结" gives 3.
     */
    private void getAllState() {
        String strType=tx_card_type.getText().toString().trim();
        String strState=tx_card_state.getText().toString().trim();
        String strShsngj=tx_card_shangj.getText().toString().trim();
        if (strType.equals(card_type.get(0))){
            mycard_type=-1;
        }else if (strType.equals(card_type.get(1))){
            mycard_type=0;
        }else if (strType.equals(card_type.get(2))){
            mycard_type=3;
        }else {
            mycard_type=4;
        }
        if (strState.equals(card_state.get(0))){
            mycard_zl=-1;
        }else if (strState.equals(card_state.get(1))){
            mycard_zl=1;
        }else {
            mycard_zl=3;
        }

        // The merchant label is matched against card_shangj and the id at that index is taken; if
        // nothing matches, sjid keeps its previous value.
        for(String code:card_shangj){
            if (strShsngj.equals(code)){
                int index=card_shangj.indexOf(code);
                sjid=sjListID.get(index);
            }
        }

    }

    /**
     * Sends the range and filters; the server message is always shown, and only code 1 reloads the
     * list. Network errors are ignored.
     */
    private void frozenAll() {
        app.frozenAll(userConfig.SJlogin_name, str_start_num, str_end_num, mycard_zl, mycard_type, sjid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg=jsonObject.getString("msg");
                    Toast.makeText(instance,msg,Toast.LENGTH_LONG).show();
                    int code=jsonObject.getInt("code");
                    if (code==1){
                        refreData();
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
     * Same flow as frozenAll but calls the unfreeze endpoint.
     */
    private void unfrozenAll() {
        app.unfrozenAll(userConfig.SJlogin_name, str_start_num, str_end_num, mycard_zl, mycard_type, sjid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg=jsonObject.getString("msg");
                    Toast.makeText(instance,msg,Toast.LENGTH_LONG).show();
                    int code=jsonObject.getInt("code");
                    if (code==1){
                        refreData();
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
     * Transfers cards matching the range and filters to the merchant in hbsjid, reloading the list
     * on code 1.
     */
    private void HB_crad_data() {
        app.autoHb(userConfig.SJlogin_name, str_start_num, str_end_num, mycard_zl, mycard_type, hbsjid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                    if (code==1){
                        refreData();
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
     * Rereads the range, restarts at page 1 with an empty list and reloads through the search
     * request; callers set dataType to 2 first so scrolling continues that search.
     */
    public void refreData() {
        str_start_num=edit_start_num.getText().toString().trim();
        str_end_num=edit_end_num.getText().toString().trim();
        page =1;
        if (adapter!=null) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }
        getDataSearch(str_start_num, str_end_num);
    }

    /**
     * Requests one filtered page using the codes and merchant from getAllState and the given
     * number range.
     */
    private void getDataSearch(String str_start_num, String str_end_num) {
        isLoad=true;
        app.getCardSearch(userConfig.SJlogin_name, page, page_size, str_start_num,str_end_num,mycard_zl,mycard_type,
                sjid, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Unlike getDataFromSer, loading is released as soon as the response
                        // arrives, with no delay.
                        isLoad=false;
                        try {
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // The total is shown whenever the response carries it, even if code
                            // isn't 1.
                            if (jsonObject.has("total")){
                                tx_all_num.setText(""+jsonObject.getInt("total"));
                            }
                            if (code == 1) {
                                SJCardBean bean = gson.fromJson(jsonObject.toString(), SJCardBean.class);
                                List<SJCardBean.DataBean> beanList = bean.getData();
                                if (beanList != null && beanList.size() > 0) {
                                    adapter.addList(beanList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        isLoad=false;
                    }
                }

                ,new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Rolls back the page the scroll listener added, never below 1, so the next scroll
                // retries it.
                if (page > 1) {
                    page--;
                }
                isLoad = false;
                Toast.makeText(instance,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the phone number that the selected card is recharged to.
     */
    private void showMyDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.recharge_dialog,null);
         myDialog = new AlertDialog.Builder(getActivity()).create();
        // A placeholder EditText is set before show() so the dialog window allows the soft
        // keyboard for edit_phone in the replaced content.
        myDialog.setView(new EditText(getActivity()));
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.getWindow().setContentView(layout);
        edit_phone= (EditText) layout.findViewById(R.id.edit_phone);
        shangjia_ok= (TextView) layout.findViewById(R.id.shangjia_ok);
        shangjia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone=edit_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(instance,"请输入手机号码...",Toast.LENGTH_SHORT).show();
                }else {
                    // Disabled so repeated taps don't send duplicate recharges; both callbacks of
                    // recharge_card enable it again.
                    shangjia_ok.setEnabled(false);
                    recharge_card(phone,card_num,card_pwd);
                }
            }
        });
    }

    /**
     * Recharges one card to the given phone and shows the server's message.
     */
    private void recharge_card(String phone, String card_num, String card_pwd) {
        app.RechargeToUser(userConfig.SJlogin_name, phone, card_num, card_pwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    Toast.makeText(instance,msg,Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shangjia_ok.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                shangjia_ok.setEnabled(true);
                Toast.makeText(instance,"网络异常",Toast.LENGTH_LONG).show();
            }
        });
        // The dialog is closed as soon as the request is queued, without waiting for the response.
        if (myDialog!=null){
            myDialog.dismiss();
        }
    }

}
