/*
 * Lists goods delivery orders as rows that show the order kind, the fee, the pickup and delivery
 * addresses and the order number. The detail area opens GoodsOrderDetailsActivity with the order
 * id. The shop-phone, customer-service and grab-order areas post 8030, 8031 and 8021 to the
 * owner's Handler, each carrying the GoodsOrderBean. Rows are reused through a ViewHolder, and
 * getData and setData read and replace the list behind the adapter.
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

public class GoodsOrderListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GoodsOrderBean> data;
	private int type;
	private Handler handler;
	private UserBean user;

	/**
	 * Leaves handler null, while the three message-posting areas call it unchecked. They need the
	 * constructor below.
	 */
	public GoodsOrderListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<GoodsOrderBean>();
	}

	public GoodsOrderListAdapter(Context context, int type, Handler handler) {
		this.context = context;
		this.type = type;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<GoodsOrderBean>();
	}

	
	/**
	 * Returns the adapter's own list reference, so changes a caller makes to it show up at the
	 * next refresh.
	 */
	public List<GoodsOrderBean> getData() {
		return data;
	}

	/**
	 * Stores the reference as given with no null check. getCount and getView dereference it, so
	 * the list must be non-null.
	 */
	public void setData(List<GoodsOrderBean> data) {
		this.data = data;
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
		ViewHolder holder = null;
		// A new row and holder are created only when no view is recycled. Otherwise the cached
		// holder from the tag is used.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_good_order, null);
			holder.tv_sendfee = (TextView) convertView
					.findViewById(R.id.tv_good_sendfee);
			holder.tv_get_address = (TextView) convertView
					.findViewById(R.id.tv_get_address);
			holder.tv_send_address = (TextView) convertView
					.findViewById(R.id.tv_send_address);
			holder.tv_goodshop_name = (TextView) convertView.findViewById(R.id.tv_goodshop_name);
			holder.lay_good = (RelativeLayout) convertView.findViewById(R.id.lay_good);
			holder.lay_shopphone = (RelativeLayout) convertView.findViewById(R.id.lay_shopphone);
			holder.lay_kehuphone = (RelativeLayout) convertView.findViewById(R.id.lay_kehuphone);
			holder.lay_roborder = (RelativeLayout) convertView.findViewById(R.id.lay_roborder);
			holder.tv_order_code =(TextView) convertView.findViewById(R.id.tv_order_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so each listener, set again on every bind, refers to the order this row shows now.
		final GoodsOrderBean tag = data.get(position);

		
		holder.lay_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, GoodsOrderDetailsActivity.class);
				// The id is passed as a String under "orderId", not the "goodsorderid" key the
				// food order lists use.
				intent.putExtra("orderId", tag.getId()+"");
				context.startActivity(intent);
			}
		});
		
		
		holder.lay_shopphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//拿到商品的店长电话
				Message msg = handler.obtainMessage(8030);
				// 8030 carries the order bean as obj. arg1 and arg2 stay 0.
				msg.obj=tag;
				msg.sendToTarget();
			}
		});
		
		
		holder.lay_kehuphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 8031 is posted for the customer-service area, again with the bean as obj.
				Message msg = handler.obtainMessage(8031);
				msg.obj=tag;
				msg.sendToTarget();
			}
		});
		
		
		holder.lay_roborder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置抢单的点击事件
				Message message=handler.obtainMessage(8021);
			    // 8021 carries the bean so the receiver knows which order was grabbed.
			    message.obj=tag;
			    message.sendToTarget();
			}
		});
		
		
		
		// Type 2 shows the group-buy label and type 3 the limited-time label. Every other value,
		// such as 0 or 1, falls to the normal-order label, so each bind sets the text.
		if(tag.getType()==2){
			holder.tv_goodshop_name.setText("组团订单");
		}else if(tag.getType()==3){
			holder.tv_goodshop_name.setText("限时购订单");
		}else{
			holder.tv_goodshop_name.setText("普通订单");
		}
		
		
		// The sender fee is shown with the 元 unit appended, for example 8 becomes "8元".
		holder.tv_sendfee.setText(tag.getSender_fee() + "元");
		holder.tv_get_address.setText(tag.getFetch_location());
		holder.tv_send_address.setText(tag.getReciver_addr());
		// A null order number becomes an empty string so a recycled row does not keep the previous
		// one.
		holder.tv_order_code.setText(tag.getOrder_number()!=null ? tag.getOrder_number():"");
		return convertView;
	}

	/**
	 * Caches one row's child views and lives in that row's tag.
	 */
	class ViewHolder {
		private TextView tv_sendfee;
		private TextView tv_get_address;
		private TextView tv_send_address;
		private TextView tv_goodshop_name;
		private TextView tv_order_code;
		private RelativeLayout lay_good;
		private RelativeLayout lay_shopphone,lay_kehuphone,lay_roborder;
	}
}
