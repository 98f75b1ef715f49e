/*
 * Lists food orders along with their progress, a status label and a kick-order button whose look
 * and clickability depend on status and arrival. The detail area opens FoodsOrderDetailsActivity
 * with the order id. The shop-phone and customer-service areas post 8023 and 8022 to the owner's
 * Handler, each with the order bean. The button posts 8027 only when status is 4 and is_arrived is
 * 0. Rows are reused through a ViewHolder, so every bind resets the label, background and
 * clickability for the order at that position.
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
import com.cz.xfqc_exp.activity.order.FoodsOrderDetailsActivity;
import com.cz.xfqc_exp.bean.FoodsOrderListBean;
import com.cz.xfqc_exp.bean.user.UserBean;

import java.util.ArrayList;
import java.util.List;

public class FoodOrderListNoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FoodsOrderListBean> data;
	private int status;
	private Handler handler;
	private UserBean user;

	/**
	 * Leaves handler null, while the phone areas and the kick-order button call it unchecked.
	 * Those actions need the three-argument constructor.
	 */
	public FoodOrderListNoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<FoodsOrderListBean>();
		
	}

	public FoodOrderListNoAdapter(Context context, int status, Handler handler) {
		this.context = context;
		this.status = status;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<FoodsOrderListBean>();
	}
	
	
	//规范化数据的接受方式
    public void setData(List<FoodsOrderListBean> list) {
        // A null list is ignored and the previous orders stay displayed.
        if (list != null) {
            this.data = list;
        }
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
		// A row is inflated and cached only when nothing is recycled. Otherwise the holder from
		// the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_foodno_order, null);
			holder.tv_sendfee = (TextView) convertView.findViewById(R.id.tv_sendfee);
			holder.tv_get_address = (TextView) convertView.findViewById(R.id.tv_get_address);
			holder.tv_send_address = (TextView) convertView.findViewById(R.id.tv_send_address);
			holder.lay_good = (RelativeLayout) convertView.findViewById(R.id.lay_good);
			holder.lay_shopphone = (RelativeLayout) convertView.findViewById(R.id.lay_shopphone);
			holder.lay_kehuphone = (RelativeLayout) convertView.findViewById(R.id.lay_kehuphone);
			holder.lay_roborder = (RelativeLayout) convertView.findViewById(R.id.lay_roborder);
			holder.tv_dingdan= (TextView) convertView.findViewById(R.id.tv_dingdan);
			holder.tv_order_code=(TextView) convertView.findViewById(R.id.tv_order_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Captured as final so each listener, replaced on every bind, refers to the order this row
		// shows now.
		final FoodsOrderListBean tag = data.get(position);
		
		
		// The layout's text first, so a recycled row drops the previous order's status. Status 5
		// and 6 set the status text here. Status 4 may set it further down, once the goods have
		// arrived.
		holder.tv_dingdan.setText("订单送达");
		if(tag.getStatus()==5){
			holder.tv_dingdan.setText("等待用户评价");
		}
		
		// When the status is neither 5 nor 6 and the branch below doesn't change it, the default
		// label set above stays.
		if(tag.getStatus()==6){
			holder.tv_dingdan.setText("评价已完成");
		}
		
		//设置查看详情的监听事件
		
		holder.lay_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, FoodsOrderDetailsActivity.class);
				// The id is passed as a String under "goodsorderid", the same key the other food
				// order list uses.
				intent.putExtra("goodsorderid", tag.getId()+"");
				context.startActivity(intent);
			}
		});
		
		
		holder.lay_shopphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//拿到商品的店长电话
				Message msg = handler.obtainMessage(8023);
				// 8023 carries the order bean as obj. arg1 and arg2 stay 0.
				msg.obj=tag;
				msg.sendToTarget();
			}
		});
		
		
		holder.lay_kehuphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 8022 is posted for the customer-service area, again with the bean as obj.
				Message msg = handler.obtainMessage(8022);
				msg.obj=tag;
				msg.sendToTarget();
			}
		});
		
		
		
		
		//列表无订单状态   由订单支付状态 物品是否已经配送到  订单是否配送完成没配送完成
		if(tag.getStatus()==4){
			// Only status 4 with is_arrived 0 gets the main-coloured, clickable button with a
			// listener that posts 8027. For example, status 4 with is_arrived 0 enables the
			// button, status 4 with is_arrived 1 greys it out, and status 5 greys it as well.
			if(tag.getIs_arrived()==0){
				holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_main);
				holder.lay_roborder.setClickable(true);
				holder.lay_roborder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//设置踢单的点击事件
				    	Message message = handler.obtainMessage(8027);
				    	message.obj=tag;
				    	message.sendToTarget();
					}
				});
			}else{
				// The goods have arrived, so the button is greyed and made unclickable, and the
				// label switches to waiting for the customer to confirm receipt.
				holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_gray);
				holder.lay_roborder.setClickable(false);
				holder.tv_dingdan.setText("等待用户确认收货");
			}
		}else{
			// Any status other than 4 shows the grey, unclickable button, and the label keeps
			// whatever was set above.
			holder.lay_roborder.setBackgroundResource(R.drawable.shape_crile_gray);
			holder.lay_roborder.setClickable(false);
		}
		
		
		
		holder.tv_sendfee.setText(tag.getShip_fee()+"元");
		// Null addresses become empty strings so a recycled row never keeps another order's
		// address.
		holder.tv_get_address.setText(tag.getFetch_location()!=null ? tag.getFetch_location():"");
		holder.tv_send_address.setText(tag.getAddress()!=null ? tag.getAddress():"");
		holder.tv_order_code.setText(tag.getCode()!=null ? tag.getCode():"");
		return convertView;
	}

	/**
	 * Holds one row's child views, created once per inflated row and kept in its tag.
	 */
	class ViewHolder {
		private TextView tv_sendfee;
		private TextView tv_get_address;
		private TextView tv_send_address;
		private RelativeLayout lay_good;
		private TextView tv_order_code;
		private TextView tv_dingdan;
		private RelativeLayout lay_shopphone,lay_kehuphone,lay_roborder;
		
	}
}
