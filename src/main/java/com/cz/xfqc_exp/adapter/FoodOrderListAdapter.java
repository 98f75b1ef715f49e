/*
 * Lists food delivery orders as rows that show the fee, the pickup and delivery addresses and the
 * order code. Tapping the detail area opens FoodsOrderDetailsActivity directly with the order's
 * id. The shop-phone, customer-service and grab-order areas each post a message to the owner's
 * Handler: 8028, 8029 and 8024, each with the order bean as obj. Rows are reused through a
 * ViewHolder stored in the view's tag, and setData swaps in the list shown.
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

public class FoodOrderListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FoodsOrderListBean> data;
	private int type;
	private Handler handler;
	private UserBean user;

	/**
	 * Leaves handler null. The three message-posting areas call handler.obtainMessage with no
	 * check, so they work only with the constructor below.
	 */
	public FoodOrderListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<FoodsOrderListBean>();
		
	}

	public FoodOrderListAdapter(Context context, int type, Handler handler) {
		this.context = context;
		this.type = type;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<FoodsOrderListBean>();
	}
	
	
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
		// A row is inflated and its child views looked up only when no recycled view is given.
		// Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_food_order, null);
			holder.tv_sendfee = (TextView) convertView.findViewById(R.id.tv_fooed_sendfee);
			holder.tv_get_address = (TextView) convertView
					.findViewById(R.id.tv_food_get_address);
			holder.tv_send_address = (TextView) convertView.findViewById(R.id.tv_food_send_address);
			holder.lay_good = (RelativeLayout) convertView.findViewById(R.id.lay_fooddetail);
			holder.lay_shopphone = (RelativeLayout) convertView.findViewById(R.id.lay_food_shopphone);
			holder.lay_kehuphone = (RelativeLayout) convertView.findViewById(R.id.lay_food_kefuphone);
			holder.lay_roborder = (RelativeLayout) convertView.findViewById(R.id.lay_food_rob);
			holder.tv_order_code=(TextView) convertView.findViewById(R.id.tv_order_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// The bean is captured as final for the listeners. Every listener is replaced on each
		// bind, so a recycled row acts on the order it currently shows.
		final FoodsOrderListBean tag = data.get(position);
		
		holder.lay_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, FoodsOrderDetailsActivity.class);
				// The numeric id becomes a String through +"" and is passed under the key
				// "goodsorderid".
				intent.putExtra("goodsorderid", tag.getId()+"");
				context.startActivity(intent);
			}
		});
		
		
		holder.lay_shopphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//拿到商品的店长电话
				Message msg = handler.obtainMessage(8028);
				// The bean is attached as obj after obtaining message 8028. arg1 and arg2 stay 0.
				msg.obj=tag;
				msg.sendToTarget();
			}
		});
		
		
		holder.lay_kehuphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same pattern with 8029, so the receiver tells the two phone areas apart only by
				// the message number.
				Message msg = handler.obtainMessage(8029);
				msg.obj=tag;
				msg.sendToTarget();
			}
		});
		
		
		holder.lay_roborder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置抢单的点击事件
				Message message=handler.obtainMessage(8024);
			    // 8024 carries the order bean as obj, the same way as the phone areas.
			    message.obj=tag;
			    message.sendToTarget();
			}
		});
		
		// The fee is shown with the 元 unit appended, for example 5 becomes "5元".
		holder.tv_sendfee.setText(tag.getShip_fee()+"元");
		holder.tv_get_address.setText(tag.getFetch_location());
		holder.tv_send_address.setText(tag.getAddress());
		// A null code becomes an empty string, so a recycled row never shows a previous order's
		// code.
		holder.tv_order_code.setText(tag.getCode()!=null ? tag.getCode():"");
		return convertView;
	}

	class ViewHolder {
		private TextView tv_sendfee;
		private TextView tv_get_address;
		private TextView tv_send_address;
		private RelativeLayout lay_good;
		private TextView tv_order_code;
		private RelativeLayout lay_shopphone,lay_kehuphone,lay_roborder;
		
	}
}
