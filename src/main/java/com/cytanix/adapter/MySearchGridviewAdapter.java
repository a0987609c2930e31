/*
 * Binds search results of type CommodyList.Data to commodylistitem cells, showing picture, title,
 * a store label and icon, original price, coupon amount and sales count. The list is replaced with
 * setData, appended with addData or emptied with clean, and none of these calls
 * notifyDataSetChanged, so the caller refreshes the view.
 */
package com.cytanix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.custom.MyImageView;
import com.cytanix.entity.CommodyList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MySearchGridviewAdapter extends BaseAdapter {
    private List<CommodyList.Data> list = new ArrayList<>();
    private Context context;

    public MySearchGridviewAdapter(Context con) {
        this.context = con;
    }

    /**
     * Keeps the caller's list by reference, so changes made through this adapter show up in that
     * list.
     */
    public MySearchGridviewAdapter(Context con, List<CommodyList.Data> list) {
        this.context = con;
        this.list = list;
    }

    /**
     * Empties the previously held list, which affects any caller still holding it, and then adopts
     * the new list by reference.
     */
    public void setData(List<CommodyList.Data> list) {
        this.list.clear();
        this.list = list;
    }

    /**
     * Appends to the current list, so after setData the new elements also land in the caller's
     * list.
     */
    public void addData(List<CommodyList.Data> data) {
        this.list.addAll(data);
    }

    public void clean() {
        this.list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.commodylistitem, null);
            holder.img = (MyImageView) convertView.findViewById(R.id.img);
            holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
            holder.quan = (TextView) convertView.findViewById(R.id.quan);
            holder.tx_people_num = (TextView) convertView.findViewById(R.id.tx_people_num);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.tx_money_num = (TextView) convertView.findViewById(R.id.tx_money_num);
            holder.img_small_icon = (ImageView) convertView.findViewById(R.id.img_small_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommodyList.Data data = list.get(position);
        if (data != null) {
            // The progress bar is hidden for every bound cell.
            holder.progress.setVisibility(View.GONE);
            String url = data.getPic();
            // A null or empty address skips the image request, so a recycled cell keeps the
            // picture of the item shown before.
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http"))
                    url = "https:" + url;
                Picasso.with(context).load(url).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img);
            }
            holder.tx_title.setText(data.getD_title());
            // A value of "1" selects the R.drawable.tm icon and its label; any other value selects
            // R.drawable.tb.
            if (data.getIsTmall().equals("1")) {
                holder.tx_money.setText("天猫价 ");
                holder.img_small_icon.setImageResource(R.drawable.tm);
            } else {
                holder.img_small_icon.setImageResource(R.drawable.tb);
                holder.tx_money.setText("淘宝价 ");
            }
            holder.tx_money_num.setText("¥" + data.getOrg_Price());
            String num = data.getQuan_price();
            // Visibility is set in both branches because a recycled cell may arrive with the
            // coupon label hidden or shown from an earlier item.
            if (num == null || num.isEmpty()) {
                holder.quan.setVisibility(View.GONE);
            } else {
                holder.quan.setVisibility(View.VISIBLE);
                holder.quan.setText("可抵扣 ¥" + data.getQuan_price());
            }
            // The sales count is concatenated as is, so a null value prints as "null".
            holder.tx_people_num.setText(data.getSales_num() + " 人已买");
        }
        return convertView;
    }

    public class Holder {
        public ImageView img_small_icon;
        public MyImageView img;
        public TextView tx_title;
        public TextView tx_money;
        public TextView tx_money_num;
        public TextView quan;
        public TextView tx_people_num;
        public ProgressBar progress;
    }
}
