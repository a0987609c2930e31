/*
 * Drives a picture grid of image paths plus a trailing add cell. addList replaces the backing list
 * without notifying, so the caller must call notifyDataSetChanged afterward. While there are fewer
 * than 8 paths, getCount adds one extra cell, and getView draws that last position as the add
 * icon. At exactly 8, every position is an image. Each getView call inflates a new cell.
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

import com.cytanix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Img_GridviewAdapter extends BaseAdapter {
    private Context context;

    /**
     * Overwritten on each getView call, so it only refers to the cell built most recently.
     */
    private ImageView mImageView;
    private List<String> list = new ArrayList<>();

    public Img_GridviewAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<String> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        // one extra cell for the "add" button while fewer than 8 images
        return list.size() < 8 ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call builds a fresh cell.
        View view = LayoutInflater.from(context).inflate(R.layout.img_adapter_item, null);
        mImageView = (ImageView) view.findViewById(R.id.img_pic);
        if (list.size() == 8) {
            String str = list.get(position);
            if (!TextUtils.isEmpty(str)) {
                String imgurl;
                if (!str.contains("http")) {
                    imgurl = "file://" + str;
                } else {
                    imgurl = str;
                }
                Picasso.with(context).load(imgurl).config(Bitmap.Config.RGB_565)
                        .fit()
                        .into(mImageView);
            }
        } else {
            // With 3 paths getCount is 4: positions 0 to 2 load images and position 3 gets the add
            // icon.
            if (position < list.size()) {
                String str = list.get(position);
                if (!TextUtils.isEmpty(str)) {
                    String imgurl;
                    if (!str.contains("http")) {
                        imgurl = "file://" + str;
                    } else {
                        imgurl = str;
                    }

                    Picasso.with(context).load(imgurl).config(Bitmap.Config.RGB_565)
                            .fit()
                            .into(mImageView);

                }
            } else {
                mImageView.setImageResource(R.drawable.card_add_icon);
            }
        }
        return view;
    }

    public class ImagHolder {

        public ImageView img_pic;
    }
}
