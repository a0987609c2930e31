package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.CunKuanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 存款记录
 */
public class DepositCKAdapter extends BaseAdapter {
    private Context context;
    private List<CunKuanBean.CunKuanData> data = new ArrayList<>();

    public DepositCKAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<CunKuanBean.CunKuanData> data) {
        this.data.addAll(data);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deposit_list, null);
            holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
            holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CunKuanBean.CunKuanData bean = data.get(position);
        if (bean != null) {
            holder.tx_money.setText("+" + bean.getMoney());
            holder.tx_time.setText(bean.getCreate_time());
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tx_money;
        public TextView tx_time;
    }
}
