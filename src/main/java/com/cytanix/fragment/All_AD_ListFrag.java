/*
 * Shows the signed-in account's ads in five collapsible lists, one per picture slot (pic1 to
 * pic5), and lets the user open an ad for editing or delete it. loadData wires the views and then
 * fetches ads through either the agent or the trader endpoint, depending on userConfig.IsDL.
 * initAdpter splits every returned record into five triples of parallel lists (image URL, link, ad
 * id) and binds each triple to its own MyAdapter. A long press records which ad and slot are
 * pending deletion and opens a confirm dialog. The OK button sends the delete request, and a
 * success reply trims that slot's three lists and refreshes only that slot's adapter.
 */
package com.cytanix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.Add_AD_Activity;
import com.cytanix.custom.MyList;
import com.cytanix.entity.All_Ad_Bean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks (header toggles and dialog buttons) and pull-to-refresh, so onClick and
 * onRefresh are the entry points for user actions besides the per-list item listeners set up in
 * loadData.
 */
public class All_AD_ListFrag extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tx_one;
    private TextView tx_two;
    private TextView tx_three;
    private TextView tx_four;
    private TextView tx_five;
    private MyList MyList_one;
    private MyList MyList_two;
    private MyList MyList_three;
    private MyList MyList_four;
    private MyList myList_five;
    private ImageView img_one;
    private ImageView img_two;
    private ImageView img_three;
    private ImageView img_four;
    private ImageView img_five;
    /**
     * Host activity captured in onCreate; every Toast in this class, including those fired from
     * network callbacks, uses it as its context.
     */
    private Context instance;
    //展示状态
    private boolean show_one = true;
    private boolean show_two = true;
    private boolean show_three = true;
    private boolean show_four = true;
    private boolean show_five = true;
    /**
     * Per-slot image URLs; index i of pic_listN, pic_url_listN and adIdN always describes the same
     * ad because initAdpter fills all three under the same condition. The lists stay null until
     * the first successful load.
     */
    private List<String> pic_list1;
    private List<String> pic_list2;
    private List<String> pic_list3;
    private List<String> pic_list4;
    private List<String> pic_list5;
    /**
     * Per-slot link strings shown under each image and passed to the editor as "imgLink"; kept
     * index-aligned with the matching pic_listN.
     */
    private List<String> pic_url_list1;
    private List<String> pic_url_list2;
    private List<String> pic_url_list3;
    private List<String> pic_url_list4;
    private List<String> pic_url_list5;
    /**
     * Per-slot ad ids; a record with pictures in several slots contributes its id to each of those
     * slots' lists.
     */
    private List<String> adId1;
    private List<String> adId2;
    private List<String> adId3;
    private List<String> adId4;
    private List<String> adId5;
    /**
     * One adapter per slot, recreated on every successful load; delAd calls notifyDataSetChanged
     * on the one that matches img_position.
     */
    private MyAdapter adapter1;
    private MyAdapter adapter2;
    private MyAdapter adapter3;
    private MyAdapter adapter4;
    private MyAdapter adapter5;
    private UserConfig userConfig;
    private AppActionImpl app;
    private SwipeRefreshLayout swipeLayout;
    private LayoutInflater inflater;
    /**
     * Set while a pull-to-refresh is in flight so a second swipe during the 2000 ms window does
     * not start another request.
     */
    private boolean isRefresh = false;
    private Dialog dialog;
    private Button dialog_cancel;
    private Button dialog_ok;
    /**
     * Deletion state written by a long press and read later by delAd and its callback: the id to
     * send, the image URL used to find the row, and the slot number 1 to 5. A newer long press
     * overwrites all three before an older reply arrives.
     */
    private String delAdId;
    private String pic_img_uel;
    private int img_position;

    @Override
    public void initVariables() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here because getActivity is the context for later toasts and dialogs.
        instance = getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // userConfig and app are created here and read by loadData, so this method has to run
        // before loadData or the fetch calls hit null fields.
        this.inflater =inflater;
        userConfig = UserConfig.instance();
        app = new AppActionImpl(getActivity());
        // Inflated with a null parent, so layout parameters declared on the root of all_ad are not
        // applied by a container.
        View view=inflater.inflate(R.layout.all_ad,null);
        return view;
    }
    @Override
    public void loadData(View view) {
        tx_one= (TextView) view.findViewById(R.id.tx_one);
        tx_two = (TextView) view.findViewById(R.id.tx_two);
        tx_three = (TextView) view.findViewById(R.id.tx_three);
        tx_four = (TextView) view.findViewById(R.id.tx_four);
        tx_five = (TextView) view.findViewById(R.id.tx_five);
        tx_one.setOnClickListener(this);
        tx_two.setOnClickListener(this);
        tx_three.setOnClickListener(this);
        tx_four.setOnClickListener(this);
        tx_five.setOnClickListener(this);

        img_one = (ImageView) view.findViewById(R.id.img_one);
        img_two = (ImageView) view.findViewById(R.id.img_two);
        img_three = (ImageView) view.findViewById(R.id.img_three);
        img_four = (ImageView) view.findViewById(R.id.img_four);
        img_five = (ImageView) view.findViewById(R.id.img_five);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        swipeLayout.setDistanceToTriggerSync(300);// 手指滑动下拉多少像素触发刷新
        swipeLayout.setOnRefreshListener(this);
         /* 获取 listView */
        MyList_one = (MyList) view.findViewById(R.id.MyList_one);
        // A tap opens Add_AD_Activity with the slot keys "pic1"/"pic1_url" plus the tapped row's
        // image, link and id. The catch turns any failure, such as an index the lists do not hold,
        // into a toast instead of a crash.
        MyList_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic1")
                            .putExtra("add_pic_url", "pic1_url")
                            .putExtra("imgUrl", pic_list1.get(i))
                            .putExtra("imgLink", pic_url_list1.get(i))
                            .putExtra("ID", adId1.get(i)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A long press stages this row for deletion with slot 1; rows whose id is empty are
        // ignored, so no dialog appears for them.
        MyList_one.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                delAdId = adId1.get(i);
                if (!TextUtils.isEmpty(delAdId)) {
                    pic_img_uel = pic_list1.get(i);
                    img_position = 1;
                    showMyDialog();
                }
                // Returning true consumes the long press so the normal item click does not also
                // open the editor.
                return true;
            }
        });
        MyList_two = (MyList) view.findViewById(R.id.MyList_two);
        // Same as slot 1 but with the keys "pic2" and "pic2_url" and the slot-two lists.
        MyList_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic2")
                            .putExtra("add_pic_url", "pic2_url")
                            .putExtra("imgUrl", pic_list2.get(i))
                            .putExtra("imgLink", pic_url_list2.get(i))
                            .putExtra("ID", adId2.get(i)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Stages a slot-two row for deletion; img_position 2 later tells delAd which lists and
        // adapter to update.
        MyList_two.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                delAdId = adId2.get(i);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 2;
                    pic_img_uel = pic_list2.get(i);
                    showMyDialog();
                }
                return true;
            }
        });
        MyList_three = (MyList) view.findViewById(R.id.MyList_three);
        // Same as slot 1 but with the keys "pic3" and "pic3_url" and the slot-three lists.
        MyList_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic3")
                            .putExtra("add_pic_url", "pic3_url")
                            .putExtra("imgUrl", pic_list3.get(i))
                            .putExtra("imgLink", pic_url_list3.get(i))
                            .putExtra("ID", adId3.get(i)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyList_three.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                delAdId = adId3.get(i);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 3;
                    pic_img_uel = pic_list3.get(i);
                    showMyDialog();
                }
                return true;
            }
        });
        MyList_four = (MyList) view.findViewById(R.id.MyList_four);
        // Same as slot 1 but with the keys "pic4" and "pic4_url" and the slot-four lists.
        MyList_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic4")
                            .putExtra("add_pic_url", "pic4_url")
                            .putExtra("imgUrl", pic_list4.get(i))
                            .putExtra("imgLink", pic_url_list4.get(i))
                            .putExtra("ID", adId4.get(i)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyList_four.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                delAdId = adId4.get(i);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 4;
                    pic_img_uel = pic_list4.get(i);
                    showMyDialog();
                }
                return true;
            }
        });
        myList_five = (MyList) view.findViewById(R.id.MyList_five);
        // Same as slot 1 but with the keys "pic5" and "pic5_url" and the slot-five lists.
        myList_five.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic5")
                            .putExtra("add_pic_url", "pic5_url")
                            .putExtra("imgUrl", pic_list5.get(i))
                            .putExtra("imgLink", pic_url_list5.get(i))
                            .putExtra("ID", adId5.get(i)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        myList_five.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                delAdId = adId5.get(i);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 5;
                    pic_img_uel = pic_list5.get(i);
                    showMyDialog();
                }
                return true;
            }
        });
        // The first load picks its endpoint from IsDL. onRefresh repeats this same branch so a
        // refresh always reloads from the source the first load used.
        if (userConfig.IsDL) {
            getAgentAd();
        } else {
            getAdData();
        }
    }

    /**
     * A new AlertDialog is built on every long press and kept in the dialog field. The OK and
     * Cancel buttons route back to this fragment's onClick, which reads delAdId staged just before
     * this call.
     */
    private void showMyDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.act_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        // show comes before setContentView because the dialog's window content is replaced only
        // after the dialog has been created and shown.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(this);
        TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);
        dialog_text_about.setText("确定删除这条广告吗？");
    }

    /**
     * Sends the delete for adId under the current login name. The reply's msg is toasted whatever
     * the code, and the local lists change only when the code is 1 or 0.
     */
    private void delAd(String adId) {
        app.delAd(userConfig.SJlogin_name, adId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                    try {
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
                        // The local removal uses pic_img_uel and img_position as they stand when
                        // the reply arrives. An empty image URL skips the removal, while the
                        // server-side delete has already been sent.
                        if (code==1||code==0) {
                            if (!TextUtils.isEmpty(pic_img_uel)) {
                                // Example: a long press on the second row of slot 3 sets
                                // img_position to 3, so only pic_url_list3, pic_list3 and adId3
                                // shrink, and adapter3 redraws.
                                if (img_position==1) {
                                    // removeLink must run before the image is removed, because it
                                    // finds the link's index by looking up the image URL in
                                    // pic_list. After the removal that lookup would fail or land
                                    // on another row.
                                    removeLink(pic_list1, pic_url_list1);
                                    // List.remove(Object) drops only the first equal entry, which
                                    // is the same entry indexOf found in removeLink, so the image
                                    // and link lists stay aligned.
                                    pic_list1.remove(pic_img_uel);
                                    adId1.remove(delAdId);
                                    adapter1.notifyDataSetChanged();
                                }else if (img_position==2) {
                                    removeLink(pic_list2, pic_url_list2);
                                    pic_list2.remove(pic_img_uel);
                                    adId2.remove(delAdId);
                                    adapter2.notifyDataSetChanged();
                                }else if (img_position==3) {
                                    removeLink(pic_list3, pic_url_list3);
                                    pic_list3.remove(pic_img_uel);
                                    adId3.remove(delAdId);
                                    adapter3.notifyDataSetChanged();
                                }else if (img_position==4) {
                                    removeLink(pic_list4, pic_url_list4);
                                    pic_list4.remove(pic_img_uel);
                                    adId4.remove(delAdId);
                                    adapter4.notifyDataSetChanged();
                                }else if (img_position==5) {
                                    removeLink(pic_list5, pic_url_list5);
                                    pic_list5.remove(pic_img_uel);
                                    adId5.remove(delAdId);
                                    adapter5.notifyDataSetChanged();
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
     * Removes the link at the index where pic_img_uel first appears in pics. Example: pics [a, b,
     * c] with pic_img_uel "b" gives index 1, so urls[1] goes. A missing image (index -1) or a
     * shorter urls list leaves urls unchanged.
     */
    private void removeLink(List<String> pics, List<String> urls) {
        int index = pics.indexOf(pic_img_uel);
        if (index >= 0 && index < urls.size()) {
            urls.remove(index);
        }
    }

    /**
     *代理商广告获取
     */
    private void getAgentAd(){
        // Agent variant of the load: the two empty strings go to AppActionImpl.getAgentAd as its
        // second and third arguments, and the reply is handled exactly as in getAdData.
        app.getAgentAd(userConfig.SJlogin_name,"", "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    // Only code 1 with a non-empty data array rebuilds the lists. Any other reply,
                    // or an empty array, leaves the lists already on screen untouched.
                    if (code==1) {
                         // The whole reply object is re-serialised and parsed by Gson into
                         // All_Ad_Bean. Field names in the JSON must match that bean for getData
                         // to return the records.
                         All_Ad_Bean all_Ad_bean = new Gson().fromJson(jsonObject.toString(), All_Ad_Bean.class);
                        List<All_Ad_Bean.DataBean> data = all_Ad_bean.getData();
                        if (data != null && data.size() > 0) {
                                initAdpter(data);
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
     * 获取广告图片
     */
    private void getAdData() {
        // Trader variant of the load, keyed only by the login name. Parse errors are printed and
        // otherwise ignored, and the error listener does nothing, so a failed load keeps the
        // current lists.
        app.getTraderAd(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject jsonObject) {

                    try {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            All_Ad_Bean all_Ad_bean = new Gson().fromJson(jsonObject.toString(), All_Ad_Bean.class);
                            List<All_Ad_Bean.DataBean> data = all_Ad_bean.getData();
                            if (data != null && data.size() > 0) {
                                initAdpter(data);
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
     * Replaces every slot's lists with fresh ones, so a refresh rebuilds the screen instead of
     * appending to it. New adapters are then set on all five lists, even slots that end up empty.
     */
    private void initAdpter(List<All_Ad_Bean.DataBean> data) {
        pic_list1 = new ArrayList<>();
        pic_list2 = new ArrayList<>();
        pic_list3 = new ArrayList<>();
        pic_list4 = new ArrayList<>();
        pic_list5 = new ArrayList<>();
        pic_url_list1 = new ArrayList<>();
        pic_url_list2 = new ArrayList<>();
        pic_url_list3 = new ArrayList<>();
        pic_url_list4 = new ArrayList<>();
        pic_url_list5 = new ArrayList<>();
        adId1 = new ArrayList<>();
        adId2 = new ArrayList<>();
        adId3 = new ArrayList<>();
        adId4 = new ArrayList<>();
        adId5 = new ArrayList<>();
        // Example: a record with pic1 "a", pic3 "c" and empty pic2, pic4 and pic5 adds "a" and its
        // pic1_url to slot 1 and "c" and its pic3_url to slot 3. The record's id goes into adId1
        // and adId3.
        for (All_Ad_Bean.DataBean bean:data) {
            if (!TextUtils.isEmpty(bean.getPic1())) {
                pic_list1.add(bean.getPic1());
                adId1.add(bean.getId());
            }
            // The link is added under the image test, not the link's own, so a slot's link list
            // grows exactly when its image list does, even if the link itself is empty or null.
            if (!TextUtils.isEmpty(bean.getPic1())) {
                pic_url_list1.add(bean.getPic1_url());
            }
            if (!TextUtils.isEmpty(bean.getPic2())) {
                pic_list2.add(bean.getPic2());
                adId2.add(bean.getId());
            }
            if (!TextUtils.isEmpty(bean.getPic2())) {
                pic_url_list2.add(bean.getPic2_url());
            }
            if (!TextUtils.isEmpty(bean.getPic3())) {
                pic_list3.add(bean.getPic3());
                adId3.add(bean.getId());
            }
            if (!TextUtils.isEmpty(bean.getPic3())) {
                pic_url_list3.add(bean.getPic3_url());
            }
            if (!TextUtils.isEmpty(bean.getPic4())) {
                pic_list4.add(bean.getPic4());
                adId4.add(bean.getId());
            }
            if (!TextUtils.isEmpty(bean.getPic4())) {
                pic_url_list4.add(bean.getPic4_url());
            }
            if (!TextUtils.isEmpty(bean.getPic5())) {
                pic_list5.add(bean.getPic5());
                adId5.add(bean.getId());
            }
            if (!TextUtils.isEmpty(bean.getPic5())) {
                pic_url_list5.add(bean.getPic5_url());
            }
        }
        // Each adapter receives the same list objects held in the fields, not copies, so later
        // removals in delAd show up after notifyDataSetChanged.
        adapter1 = new MyAdapter(getActivity(), pic_list1,pic_url_list1);
        MyList_one.setAdapter(adapter1);
        adapter2 = new MyAdapter(getActivity(), pic_list2,pic_url_list2);
        MyList_two.setAdapter(adapter2);
        adapter3 = new MyAdapter(getActivity(), pic_list3,pic_url_list3);
        MyList_three.setAdapter(adapter3);
        adapter4 = new MyAdapter(getActivity(), pic_list4,pic_url_list4);
        MyList_four.setAdapter(adapter4);
        adapter5 = new MyAdapter(getActivity(),pic_list5,pic_url_list5);
        myList_five.setAdapter(adapter5);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        // Each header tap flips its show flag. The list is hidden with the downarrow icon when it
        // was shown, and shown again with the rightarrow icon when it was hidden. GONE also frees
        // the list's space in the layout.
        switch (view.getId()) {
            case R.id.tx_one:
                if (show_one) {
                    MyList_one.setVisibility(View.GONE);
                    show_one = !show_one;
                    img_one.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_one.setVisibility(View.VISIBLE);
                    show_one = !show_one;
                    img_one.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_two:
                if (show_two) {
                    MyList_two.setVisibility(View.GONE);
                    show_two = !show_two;
                    img_two.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_two.setVisibility(View.VISIBLE);
                    show_two = !show_two;
                    img_two.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_three:
                if (show_three) {
                    MyList_three.setVisibility(View.GONE);
                    show_three = !show_three;
                    img_three.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_three.setVisibility(View.VISIBLE);
                    show_three = !show_three;
                    img_three.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_four:
                if (show_four) {
                    MyList_four.setVisibility(View.GONE);
                    show_four = !show_four;
                    img_four.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_four.setVisibility(View.VISIBLE);
                    show_four = !show_four;
                    img_four.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_five:
                if (show_five) {
                    myList_five.setVisibility(View.GONE);
                    show_five = !show_five;
                    img_five.setImageResource(R.drawable.downarrow);
                } else {
                    myList_five.setVisibility(View.VISIBLE);
                    show_five = !show_five;
                    img_five.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.dialog_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // delAd only queues the request; the dialog is dismissed right away, and the list
            // changes later when the reply arrives.
            case R.id.dialog_ok:
                delAd(delAdId);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Ignores swipes while a refresh is running. Without a network connection the spinner
        // stops at once and no request is sent.
        if (!isRefresh) {
            isRefresh = true;
            if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                isRefresh = false;
            } else {
                if (userConfig.IsDL) {
                    getAgentAd();
                } else {
                    getAdData();
                }
                // The spinner is stopped after a fixed 2000 ms, not when the response arrives, so
                // a slow reply can still rebuild the lists after the spinner is gone. The Handler
                // posts back to the thread that called onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                        isRefresh = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * 适配器
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Adapter for one slot: it counts and returns rows from the image list and reads the link
         * list only to label each row.
         */
        private Context context;
        private List<String> pic_List = new ArrayList<>();
        private List<String> pic_url_List = new ArrayList<>();

        /**
         * The passed lists replace the empty defaults, so the adapter reads the fragment's own
         * lists directly.
         */
        public MyAdapter(Context context, List<String> pic_List, List<String> pic_url_List) {
            this.context = context;
            this.pic_List = pic_List;
            this.pic_url_List = pic_url_List;
        }

        @Override
        public int getCount() {
            // The row count comes from the image list alone, so the link list must hold at least
            // as many entries for every row to show a link.
            return pic_List.size();
        }

        @Override
        public Object getItem(int position) {
            return pic_List.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the click handlers rely on the position i, not
            // on this value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyHolder holder;
            // Standard view-holder reuse: a row is inflated and its views looked up once, then
            // recycled rows take the holder from their tag.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.single_ad_item, null);
                holder.image_View = (ImageView) convertView.findViewById(R.id.image_View);
                holder.tx_url = (TextView) convertView.findViewById(R.id.tx_url);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            String pic = pic_List.get(position);
            if (!TextUtils.isEmpty(pic)) {
               // RGB_565 stores two bytes per pixel instead of the default four, at the cost of
               // transparency. Picasso loads the image off the main thread and sets it into the
               // row's ImageView.
               Picasso.with(context).load(pic).config(Bitmap.Config.RGB_565).into(holder.image_View);
                try {
                    // The catch keeps a row with no matching link index from crashing the list;
                    // that row's text is then left as it was.
                    holder.tx_url.setText("图片链接:"+pic_url_List.get(position));
                }catch (Exception e){

                }
            }
            return convertView;
        }
    }

    /**
     * ViewHolder
     */
    public class MyHolder {
        /**
         * Looked up once per inflated row in getView and reused whenever that row view is
         * recycled.
         */
        public  ImageView image_View;
        public  TextView tx_url;

    }

}
