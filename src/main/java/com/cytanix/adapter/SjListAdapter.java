/*
 * Lists nearby merchants as more_img_item rows showing name, popularity, distance, an optional
 * coupon block and up to three pictures. addList appends a page of entries to the adapter's own
 * list, clean empties it, and getView binds each entry through a MoreViewHolder cached in the
 * row's tag.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.AllNearSjBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class SjListAdapter extends BaseAdapter {
    private Context context;
    private List<AllNearSjBean.DataBean> data = new ArrayList<>();

    public SjListAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<AllNearSjBean.DataBean> data) {
        this.data.addAll(data);
    }

    public void clean() {
        this.data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreViewHolder moreHolder;
        if (convertView == null) {
            moreHolder = new MoreViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.more_img_item, null);
            moreHolder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
            moreHolder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
            moreHolder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
            moreHolder.tx_Sjtitle = (TextView) convertView.findViewById(R.id.tx_Sjtitle);
            moreHolder.tx_hot = (TextView) convertView.findViewById(R.id.tx_hot);
            moreHolder.locat_long = (TextView) convertView.findViewById(R.id.locat_long);
            moreHolder.coupon_title = (TextView) convertView.findViewById(R.id.coupon_title);
            moreHolder.coupon_msg = (LinearLayout) convertView.findViewById(R.id.coupon_msg);
            convertView.setTag(moreHolder);
        } else {
            moreHolder = (MoreViewHolder) convertView.getTag();
        }
        AllNearSjBean.DataBean bean = data.get(position);
        if (bean != null) {
            moreHolder.tx_Sjtitle.setText(bean.getNick_name());
            moreHolder.tx_hot.setText("人气 " + bean.getHot());
            moreHolder.locat_long.setText("距离 " + bean.getDistance());
            // Concatenating with an empty string turns a null coupon id into the text "null",
            // which is why the check below tests for that text.
            String id = "" + bean.getCoupon_id();
            // The coupon block is hidden when the id is empty or "null" or the coupon title is
            // empty; only an entry with both shows it.
            if (TextUtils.isEmpty(id) || "null".equals(id) || TextUtil.isEmpty(bean.getCoupon_title())) {
                moreHolder.coupon_msg.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because a recycled row may come from a
                // merchant with the other coupon state.
                moreHolder.coupon_msg.setVisibility(View.VISIBLE);
                moreHolder.coupon_title.setText(bean.getCoupon_title());
            }
            // Clearing all three images first matters for recycled rows: without it a merchant
            // with one picture would still show the previous merchant's second and third.
            moreHolder.img_1.setImageDrawable(null);
            moreHolder.img_2.setImageDrawable(null);
            moreHolder.img_3.setImageDrawable(null);
            List<String> img_List = bean.getPic();
            if (img_List.size() > 0) {
                // Only indices 0 to 2 are loaded; for example five pictures fill img_1 to img_3
                // and the loop passes over indices 3 and 4 without effect.
                for (int i = 0, size = img_List.size(); i < size; i++) {
                    if (i == 0) {
                        // fit() scales each picture to its ImageView's measured size.
                        Picasso.with(context).load(img_List.get(0)).fit().config(Bitmap.Config.RGB_565).into(moreHolder.img_1);
                    } else if (i == 1) {
                        Picasso.with(context).load(img_List.get(1)).fit().config(Bitmap.Config.RGB_565).into(moreHolder.img_2);
                    } else if (i == 2) {
                        Picasso.with(context).load(img_List.get(2)).fit().config(Bitmap.Config.RGB_565).into(moreHolder.img_3);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so lookups run once per inflated row.
     */
    public class MoreViewHolder {
        public ImageView img_1;
        public ImageView img_2;
        public ImageView img_3;
        public TextView tx_Sjtitle;
        public TextView tx_hot;
        public TextView locat_long;
        public TextView coupon_title;
        public LinearLayout coupon_msg;
    }
}
