/*
 * Binds a list of product records to grid cells. The list is held by reference, so the count and
 * the rows follow whatever the caller changes in it. getView inflates the item layout only when no
 * recycled view is passed, and keeps the cell's child views in a ViewHolder stored as the view's
 * tag. Each bind loads the picture with Picasso and writes the title, price and deduction text.
 * The price label and small icon are picked from the isTmall flag.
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
import com.cytanix.entity.CommodyListTj;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {
    private Context context;

    private List<CommodyListTj.Data> list;

    public GridviewAdapter(Context context, List<CommodyListTj.Data> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder holder = null;
        // Inflation and findViewById run once per new cell; later binds reuse the holder read back
        // from the tag, so the setTag here and the getTag below must stay paired.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
            holder.tx_quan_num = (TextView) convertView.findViewById(R.id.tx_quan_num);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.img_small_icon = (ImageView) convertView.findViewById(R.id.img_small_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null record skips the whole bind, so a recycled cell keeps the texts and image of
        // whichever row it showed before.
        CommodyListTj.Data data = list.get(position);
        if (data != null) {
            // The progress indicator is hidden only once a record is present to fill the cell.
            holder.progress.setVisibility(View.GONE);
            String icon_url = data.getPic();
            if (!TextUtils.isEmpty(icon_url)) {
                // RGB_565 stores 2 bytes per pixel, so a 200 by 200 center-cropped thumbnail takes
                // 80,000 bytes instead of 160,000 with ARGB_8888.
                Picasso.with(context).load(icon_url).config(Bitmap.Config.RGB_565)
                        .resize(200, 200)
                        .centerCrop().into(holder.img);
            }
            holder.tx_title.setText(data.getD_title());
            // Only the exact string "1" selects the first label and icon; any other value falls to
            // the second pair.
            if (data.getIsTmall().equals("1")) {
                holder.tx_money.setText("天猫价 ¥" + data.getOrg_Price());
                holder.img_small_icon.setImageResource(R.drawable.tm);
            } else {
                holder.tx_money.setText("淘宝价 ¥" + data.getOrg_Price());
                holder.img_small_icon.setImageResource(R.drawable.tb);
            }
            holder.tx_quan_num.setText("可抵扣 ¥" + data.getQuan_price());
        }
        return convertView;
    }


    public class ViewHolder {

        public ImageView img;

        public TextView tx_title;

        public ImageView img_small_icon;

        public TextView tx_money;

        public TextView tx_quan_num;

        public ProgressBar progress;

    }
}
