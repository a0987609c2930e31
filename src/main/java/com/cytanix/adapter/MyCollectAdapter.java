/*
 * Displays a user's collected goods in a ListView, where each element of the backing list may be
 * one of five entity classes and all of them share the mycollect_item row. getItemViewType maps an
 * element's runtime class to a type from 0 to 4, and getView uses that type to cast the element
 * and read its picture, title and price into a cached ViewHolder. Callers either swap in a whole
 * list with addList or append single entries with addItem and addZyItem. Pictures are loaded with
 * Picasso, and addresses that lack a scheme get "https:" prepended.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.AllGoodsBean;
import com.cytanix.entity.Commody_dital;
import com.cytanix.entity.DDQiangBean;
import com.cytanix.entity.JDGoodsDital;
import com.cytanix.entity.ZYCommody_dital;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements are of mixed classes; addList replaces it by reference, so after
     * that call the adapter and the caller work on the same list object.
     */
    public List AllList = new ArrayList();

    public MyCollectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends, and does not call notifyDataSetChanged, so the caller
     * refreshes the view afterwards.
     */
    public void addList(List list) {
        this.AllList = list;
    }

    /**
     * Appends to whichever list is current, including a list handed in earlier through addList.
     */
    public void addItem(Commody_dital commody_dital) {
        this.AllList.add(commody_dital);
    }

    public void addZyItem(ZYCommody_dital dital) {
        this.AllList.add(dital);
    }

    @Override
    public int getCount() {
        return AllList.size();
    }

    @Override
    public Object getItem(int position) {
        return AllList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The index must stay below getViewTypeCount; for example a JDGoodsDital element yields 3.
     * Elements of any other class yield -1, which matches no case in getView's switch.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = AllList.get(position);
        if (obj instanceof Commody_dital) {
            return 0;
        } else if (obj instanceof ZYCommody_dital) {
            return 1;
        } else if (obj instanceof AllGoodsBean) {
            return 2;
        } else if (obj instanceof JDGoodsDital) {
            return 3;
        } else if (obj instanceof DDQiangBean) {
            return 4;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the five classes handled in getItemViewType; all types inflate the same layout,
        // so the holder cast in getView works whatever view is recycled.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied; the ListView supplies its default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.mycollect_item, null);
            holder.img_goods_icon = (ImageView) convertView.findViewById(R.id.img_goods_icon);
            holder.tx_goods_title = (TextView) convertView.findViewById(R.id.tx_goods_title);
            holder.tx_goods_msg = (TextView) convertView.findViewById(R.id.tx_goods_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                Commody_dital dital = (Commody_dital) item;
                Commody_dital.Data data = dital.getData();
                // A null data object skips binding, so a recycled row keeps the previous item's
                // image and text.
                if (data != null) {
                    String url = data.getPic();
                    if (!url.startsWith("http"))
                        url = "https:" + url;
                    // RGB_565 stores 2 bytes per pixel without alpha, so a 300 by 300 decode takes
                    // 180,000 bytes instead of the 360,000 needed by ARGB_8888.
                    Picasso.with(context).load(url).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img_goods_icon);
                    holder.tx_goods_title.setText(data.getD_title());
                    holder.tx_goods_msg.setText("¥ " + data.getPrice());
                }
                break;
            case 1://zhi_yong
                ZYCommody_dital zycommody_dital = (ZYCommody_dital) item;
                ZYCommody_dital.ZYData zydata = zycommody_dital.getData();
                if (zydata != null) {
                    String imhUrl = zydata.getGoods_pic();
                    if (!imhUrl.startsWith("http"))
                        imhUrl = "https:" + imhUrl;
                    Picasso.with(context).load(imhUrl).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img_goods_icon);
                    holder.tx_goods_title.setText(zydata.getGoods_title());
                    holder.tx_goods_msg.setText("¥ " + zydata.getGoods_price());
                }
                break;
            case 2:
                AllGoodsBean allGoodsBean = (AllGoodsBean) item;
                if (allGoodsBean != null) {
                    String url = allGoodsBean.getPic();
                    if (!url.startsWith("http"))
                        url = "https:" + url;
                    Picasso.with(context).load(url).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img_goods_icon);
                    holder.tx_goods_title.setText(allGoodsBean.getD_title());
                    holder.tx_goods_msg.setText("¥ " + allGoodsBean.getJiage());
                }
                break;
            case 3://jd
                JDGoodsDital jd_dital = (JDGoodsDital) item;
                JDGoodsDital.DataBean jd_data = jd_dital.getData();
                if (jd_data != null) {
                    String imhUrl = jd_data.getPicUrl();
                    // Only this branch tolerates a null picture address and passes it on unchanged
                    // instead of prefixing it.
                    if (imhUrl != null && !imhUrl.startsWith("http"))
                        imhUrl = "https:" + imhUrl;
                    Picasso.with(context).load(imhUrl).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img_goods_icon);
                    holder.tx_goods_title.setText(jd_data.getSkuName());
                    holder.tx_goods_msg.setText("¥ " + jd_data.getWlPrice());
                }
                break;
            case 4://ddq
                DDQiangBean ddqGoodsBean = (DDQiangBean) item;
                if (ddqGoodsBean != null) {
                    String url = ddqGoodsBean.getPic();
                    if (!url.startsWith("http"))
                        url = "https:" + url;
                    Picasso.with(context).load(url).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img_goods_icon);
                    holder.tx_goods_title.setText(ddqGoodsBean.getD_title());
                    holder.tx_goods_msg.setText("¥ " + ddqGoodsBean.getJiage());
                }
                break;
        }

        return convertView;
    }

    /**
     * Caches the three child views of a row in the view's tag, so findViewById runs only when a
     * row is first inflated.
     */
    public class ViewHolder {
        public ImageView img_goods_icon;
        public TextView tx_goods_title;
        public TextView tx_goods_msg;
    }
}
