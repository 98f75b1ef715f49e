/*
 * Shows a courier's goods orders in a ListView, one recycled row per GoodsOrderBean, with a state
 * label, an order-kind label, the delivery fee, the pickup and delivery addresses and the order
 * number. A tap on the order body opens GoodsOrderDetailsActivity with the order id. The two phone
 * areas and the arrival button post messages with codes 8023, 8022 and 8025 to handler_, with the
 * row's GoodsOrderBean in obj. setData swaps the backing list without notifying the view, so a
 * refresh needs notifyDataSetChanged afterwards.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.activity.order.GoodsOrderDetailsActivity;
import com.cz.xfqc_exp.bean.GoodsOrderBean;
import com.cz.xfqc_exp.bean.user.UserBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderListNoAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference and not copied; it starts empty, so getCount returns 0
     * before any setData.
     */
    private List<GoodsOrderBean> data;
    private Context context;
    /**
     * Receives the phone and arrival messages; only the three-argument constructor assigns it, so
     * the rows' message-sending taps need an adapter built that way.
     */
    private Handler handler_;
    private LayoutInflater li;

    private int status;

    private UserBean user;

    public GoodsOrderListNoAdapter(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
        data = new ArrayList<GoodsOrderBean>();
    }

    public GoodsOrderListNoAdapter(Context context, int status, Handler handler) {
        this.context = context;
        this.status = status;
        this.handler_ = handler;
        this.li = LayoutInflater.from(context);
        data = new ArrayList<GoodsOrderBean>();
    }

    /**
     * Replaces the list only when the argument is non-null; a null argument keeps the rows already
     * shown.
     */
    public void setData(List<GoodsOrderBean> data) {
        if (null != data) {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int index) {
        return data.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions rather than orders when the
        // list is replaced.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        // A new row is inflated and its views are looked up once, then cached in a ViewHolder
        // stored as the view's tag; a recycled row takes that holder back from getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = li.inflate(R.layout.item_goodno_order, null);

            holder.tv_sendfee = (TextView) convertView
                    .findViewById(R.id.tv_sendfee);
            holder.tv_get_address = (TextView) convertView
                    .findViewById(R.id.tv_get_address);
            holder.tv_send_address = (TextView) convertView
                    .findViewById(R.id.tv_send_address);
            holder.tv_foodshop_name = (TextView) convertView
                    .findViewById(R.id.tv_foodshop_name);


            holder.lay_good = (RelativeLayout) convertView
                    .findViewById(R.id.lay_good);

            holder.lay_shopphone = (RelativeLayout) convertView
                    .findViewById(R.id.lay_shopphone);
            holder.lay_kehuphone = (RelativeLayout) convertView
                    .findViewById(R.id.lay_kehuphone);
            holder.lay_roborder = (RelativeLayout) convertView
                    .findViewById(R.id.lay_roborder);
            holder.tv_dingdan = (TextView) convertView
                    .findViewById(R.id.tv_dingdan);

            holder.tv_order_code = (TextView) convertView.findViewById(R.id.tv_order_code);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every listener below captures this bean and is set again on each call, so a recycled row
        // acts on the order it now shows and not on the one it showed before.
        final GoodsOrderBean tag = data.get(i);

        holder.lay_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        GoodsOrderDetailsActivity.class);

                // Appending the id to an empty string puts the extra in as a String under the
                // orderId key.
                intent.putExtra("orderId", tag.getId() + "");
                context.startActivity(intent);
            }
        });
        holder.lay_shopphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message code is all the Handler has to tell a shop-phone tap (8023) from a
                // customer-phone tap (8022); obj carries the whole order.
                Message m = handler_
                        .obtainMessage(8023);
                m.obj = tag;
                m.sendToTarget();

            }
        });
        holder.lay_kehuphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message m = handler_
                        .obtainMessage(8022);
                m.obj = tag;
                m.sendToTarget();
            }
        });


        // Statuses 1 to 4 change only the label, on the grey, inert lay_roborder set here, so a
        // recycled row does not keep the arrival button of the order it showed before.
        holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_gray);
        holder.lay_roborder.setClickable(false);
        // Status 5 depends on the arrival flag and 6 and 7 have their own labels; any value
        // outside 1 to 7, including 0 or a negative one, shows the cancelled label.
        if (tag.getStatus() == 1) {
            holder.tv_dingdan.setText("未付款");
        } else if(tag.getStatus()==2){
            holder.tv_dingdan.setText("组团中");
        } else if (tag.getStatus() == 3) {
            holder.tv_dingdan.setText("待发货");// 待发货 已付款
        } else if (tag.getStatus() == 4) {
            holder.tv_dingdan.setText("抢单");
        } else if (tag.getStatus() == 5) {
            // Only status 5 with is_arrived equal to 0 makes the button active: it gets the
            // main-colour background, is made clickable and posts code 8025 with the order.
            if (tag.getIs_arrived() == 0){
                holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_main);
                holder.lay_roborder.setClickable(true);
                holder.tv_dingdan.setText("订单送达");
                holder.lay_roborder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = handler_.obtainMessage(8025);
                        message.obj = tag;
                        message.sendToTarget();
                    }
                });
            }
            else{
                // A nonzero is_arrived puts the button back to grey and not clickable, with the
                // waiting-for-receipt label.
                holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_gray);
                holder.lay_roborder.setClickable(false);
                holder.tv_dingdan.setText("待用户确认收货");
            }

        } else if (tag.getStatus() == 6) {
            holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_gray);
            holder.lay_roborder.setClickable(false);
            holder.tv_dingdan.setText("待用户评价");
        } else if (tag.getStatus() == 7) {
            holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_gray);
            holder.lay_roborder.setClickable(false);
            holder.tv_dingdan.setText("已完成"); // 交易完成
        } else {
            holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_gray);
            holder.lay_roborder.setClickable(false);
            holder.tv_dingdan.setText("已取消");
        }

        // Types 2 and 3 have their own kind labels; any other value, including 1 or 0, falls back
        // to the ordinary-order label.
        if (tag.getType() == 2) {
            holder.tv_foodshop_name.setText("组团订单");
        } else if (tag.getType() == 3) {
            holder.tv_foodshop_name.setText("限时购订单");
        } else {
            holder.tv_foodshop_name.setText("普通订单");
        }

        // The fee is followed by the yuan unit, so a fee of 5 shows as 5元.
        holder.tv_sendfee.setText(tag.getSender_fee() + "元");
        holder.tv_get_address.setText(tag.getFetch_location());
        holder.tv_send_address.setText(tag.getReciver_addr());
        // A null order number shows as empty text, so a recycled row does not keep the previous
        // row's number.
        holder.tv_order_code.setText(null==tag.getOrder_number()?"":tag.getOrder_number());
        return convertView;
    }

    class ViewHolder {


        TextView tv_sendfee;
        TextView tv_get_address;
        TextView tv_send_address;
        RelativeLayout lay_good;
        RelativeLayout lay_kehuphone;
        RelativeLayout lay_shopphone;
        RelativeLayout lay_roborder;
        TextView tv_dingdan;
        TextView tv_foodshop_name;
        TextView tv_order_code;
    }

}
