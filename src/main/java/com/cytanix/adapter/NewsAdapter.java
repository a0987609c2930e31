/*
 * Shows news items in a list with two row layouts: items with a second thumbnail get a row whose
 * GridView shows three thumbnails, the rest get a single-picture row. getItemViewType makes that
 * choice from the second thumbnail, and getView uses the same result to pick which holder to
 * inflate or read back from the row's tag. Items are appended with addList and removed with clear.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.Newsbean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private List<Newsbean.NewsData> allList = new ArrayList<>();
    private ImageAdapter adapter;
    private List<String> listUrl;
    private Context context;

    public NewsAdapter(Context context) {
        this.context = context;
        listUrl = new ArrayList<>();
        adapter = new ImageAdapter(context);
    }

    public void clear() {
        allList.clear();
    }

    public void addList(List<Newsbean.NewsData> list) {
        allList.addAll(list);
    }

    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public Object getItem(int position) {
        return allList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null second thumbnail gives type 0; for example an item with only its first
        // thumbnail set renders as a single-picture row.
        String pic02 = allList.get(position).getThumbnail_pic_s02();
        if (TextUtils.isEmpty(pic02)) {
            return 0;
        }else return 1;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the ListView keeps separate recycle pools, so a convertView passed in was
        // built for the same type and carries the matching holder.
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderSingle holderSin = null;
        int currentType = getItemViewType(position);
        if (convertView == null) {
            if (currentType == 1) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
                holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
                holder.list = (GridView) convertView.findViewById(R.id.my_news_list);
                // The inner grid is made non-focusable and disabled so it takes neither focus nor
                // touches, leaving row clicks to the outer list.
                holder.list.setFocusable(false);
                holder.list.setPressed(false);
                holder.list.setEnabled(false);
                holder.list.setClickable(false);
                holder.news_author = (TextView) convertView.findViewById(R.id.news_author);
                holder.news_date = (TextView) convertView.findViewById(R.id.news_date);
                // Each grid row gets its own ImageAdapter and address list, so recycled rows do
                // not share image state.
                holder.imgAdapter = new ImageAdapter(context);
                holder.imgListUrl = new ArrayList<>();
                // Holders are stored under separate tag keys, R.id.tag_first here and
                // R.id.tag_second below, and read back with the same key.
                convertView.setTag(R.id.tag_first, holder);
            } else {
                holderSin = new ViewHolderSingle();
                convertView = LayoutInflater.from(context).inflate(R.layout.single_news_item, null);
                holderSin.tx_single_news = (TextView) convertView.findViewById(R.id.tx_single_news);
                holderSin.tx_author = (TextView) convertView.findViewById(R.id.tx_author);
                holderSin.tx_date = (TextView) convertView.findViewById(R.id.tx_date);
                holderSin.img_single_news = (ImageView) convertView.findViewById(R.id.img_single_news);
                convertView.setTag(R.id.tag_second, holderSin);
            }
        } else {
            if(currentType==1){
               holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }else{
                holderSin = (ViewHolderSingle) convertView.getTag(R.id.tag_second);
            }
        }
        Newsbean.NewsData data = allList.get(position);
        if (data != null) {
            if(currentType==1){
                holder.news_title.setText(data.getTitle());
                holder.news_author.setText(data.getAuthor_name());
                holder.news_date.setText(data.getDate());
                // The list is emptied before refilling, so it always holds exactly these three
                // addresses in order, even when the row is recycled.
                if (holder.imgListUrl.size() > 0)
                    holder.imgListUrl.clear();
                holder.imgListUrl.add(data.getThumbnail_pic_s());
                holder.imgListUrl.add(data.getThumbnail_pic_s02());
                holder.imgListUrl.add(data.getThumbnail_pic_s03());
                // Hands the three addresses to the row's own adapter and reattaches it, which
                // makes the grid rebuild its cells for this item.
                holder.imgAdapter.addList(holder.imgListUrl);
                holder.list.setAdapter(holder.imgAdapter);
            }else{
                holderSin.tx_single_news.setText(data.getTitle());
                holderSin.tx_author.setText(data.getAuthor_name());
                holderSin.tx_date.setText(data.getDate());
                // fit() resizes the image to the target view's measured size, decoding it at 2
                // bytes per pixel with RGB_565.
                Picasso.with(context).load(data.getThumbnail_pic_s()).fit().config(Bitmap.Config.RGB_565).into(holderSin.img_single_news);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView news_title;
        public TextView news_author;
        public TextView news_date;
        public GridView list;
        public ImageAdapter imgAdapter;
        public List<String> imgListUrl;
    }

    public class ViewHolderSingle {
        public TextView tx_single_news;
        public TextView tx_author;
        public ImageView img_single_news;
        public TextView tx_date;
    }
}
