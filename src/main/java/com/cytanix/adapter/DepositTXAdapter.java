package com.cytanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.entity.DepositTXBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class DepositTXAdapter extends BaseAdapter {
    private Context context;
    private List<DepositTXBean.TXdata> data = new ArrayList<>();

    public DepositTXAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<DepositTXBean.TXdata> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deposit_tx, null);
            holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
            holder.tx_state = (TextView) convertView.findViewById(R.id.tx_state);
            holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepositTXBean.TXdata bean = data.get(position);
        if (bean != null) {
            holder.tx_money.setText("-" + bean.getMoney());
            String type = bean.getStatus();
            if ("1".equals(type)) {//状态：1：通过，3：拒绝，其他：待审核
                holder.tx_state.setText("审核通过");
            } else if ("3".equals(type)) {
                holder.tx_state.setText("审核拒绝");
            } else {
                holder.tx_state.setText("待审核");
            }
            holder.tx_time.setText(bean.getCreate_time());
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tx_money;
        public TextView tx_state;
        public TextView tx_time;
    }
}
