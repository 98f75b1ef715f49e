/*
 * Shows push messages (MessageBean) as rows with a title and an icon chosen by push type, plus the
 * content and the creation time. Types come in pairs that share a title and icon: 1 and 2 goods
 * orders, 3 and 4 takeaway orders, 5 and 6 withdrawals, 7 and 8 profile verification, 9 and 10
 * system messages. A tap on a row builds an Intent from the same push type and starts the matching
 * screen, passing the message's item id or URL where that screen takes one. juptype, fixed at
 * construction, changes only what a type-7 tap does.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.TabsActivity;
import com.cz.xfqc_exp.activity.account.URLActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.ApproveLocalSenderActivity;
import com.cz.xfqc_exp.activity.account.tixian.AccountWithdrawActivity;
import com.cz.xfqc_exp.activity.mess.MessageActivity;
import com.cz.xfqc_exp.activity.order.FoodsOrderDetailsActivity;
import com.cz.xfqc_exp.activity.order.GoodsOrderDetailsActivity;
import com.cz.xfqc_exp.activity.order.QiangsOrderActivity;
import com.cz.xfqc_exp.bean.message.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：适配类
 */
public class MessageListAdapter extends BaseAdapter {
	private String TAG = "ConvenienceListAdapter";
	private List<MessageBean> data;
	private Context context;
	private LayoutInflater li;
	private Handler handler;
	/**
	 * When it is 1, a tap on a type-7 message opens nothing; any other value lets that tap open
	 * MessageActivity.
	 */
	private int juptype;
    protected Intent intent;
    protected Bundle bundle;



    public MessageListAdapter(Context context,Handler handler,int juptype) {
		this.context = context;
		this.handler = handler;
		this.juptype = juptype;
		this.li = LayoutInflater.from(context);
		this.data = new ArrayList<MessageBean>();
	}
	
	
	
	
	
	/**
	 * A null argument keeps the current list; a non-null list is logged at verbose level through
	 * toString on every call.
	 */
	public void setData(List<MessageBean> data) {
		if (null != data) {
			this.data = data;
			Log.v(TAG, data.toString());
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
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;		
		// A new row is inflated and its views are looked up once, then cached in a ViewHolder tag
		// that recycled rows reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_message, null);
			
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.tv_tite_mess = (TextView) convertView.findViewById(R.id.tv_tite_mess);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageBean bean = data.get(i);
		
		//内容
		holder.tv_content.setText(null!=bean.getContent()?bean.getContent():"");

		//时间
		holder.tv_time.setText(null!=bean.getCreate_time()?bean.getCreate_time():"");

		// Read once and captured as final, so the click listener below dispatches on the same type
		// that chose the row's title and icon.
		final int type = bean.getPush_type();
		
		// 按推送类型设置标题和图标
		switch (type) {
		case 1:
		case 2:
			holder.tv_tite_mess.setText("商品订单");
			holder.iv_type.setImageResource(R.drawable.iv_message_good);
			break;
		case 3:
		case 4:
			holder.tv_tite_mess.setText("外卖订单");
			holder.iv_type.setImageResource(R.drawable.iv_message_waimai);
			break;
		case 5:
		case 6:
			holder.tv_tite_mess.setText("账户提现");
			holder.iv_type.setImageResource(R.drawable.iv_message_tixian);
			break;

		case 7:
		case 8:
			holder.tv_tite_mess.setText("个人资料认证");
			holder.iv_type.setImageResource(R.drawable.message_complaint);
			break;

		case 9:
		case 10:
			holder.tv_tite_mess.setText("系统消息");
			holder.iv_type.setImageResource(R.drawable.iv_message_xitong);
			break;
		default: // a recycled row keeps no other message's title or icon
			holder.tv_tite_mess.setText("");
			holder.iv_type.setImageDrawable(null);
			break;
		}

		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String id = bean.getItem_id()+"";
				Intent _intent = new Intent();
				
				// Types 1 and 3 open the same order-grab screen and are told apart by the type
				// extra (0 or 1); types 2 and 4 open the two order-detail screens, each reading
				// the item id as a String under its own key, orderId or goodsorderid.
				if (type == 1) {
					_intent.setClass(context, QiangsOrderActivity.class);
					_intent.putExtra("type", 0);
				}
				else if (type == 2) {
					_intent.setClass(context, GoodsOrderDetailsActivity.class);
					_intent.putExtra("orderId", id);
				}
				else if (type == 3) {
					_intent.setClass(context, QiangsOrderActivity.class);
					_intent.putExtra("type", 1);
				}
				else if (type == 4) {
					_intent.setClass(context, FoodsOrderDetailsActivity.class);
					_intent.putExtra("goodsorderid", id);
				}
				else if (type == 5 || type == 6) {
					// Both withdrawal types open the withdrawal screen with no extras.
					_intent.setClass(context, AccountWithdrawActivity.class);
				}
				else if (type == 7) {
					// juptype 为 1 时不跳转
					if(juptype == 1){
						return;
					}
					_intent.setClass(context, MessageActivity.class);
				}
				else if (type == 8) {
					_intent.setClass(context, ApproveLocalSenderActivity.class);
				}
				else if (type == 9) {
					_intent.setClass(context, URLActivity.class);
					// Only type 9 passes the message's URL, under the url key.
					_intent.putExtra("url", bean.getUrl());
				}
				else if (type == 10) {
					_intent.setClass(context, TabsActivity.class);
				}
				else{
					// Any type outside 1 to 10 falls back to TabsActivity, the same screen that
					// type 10 opens.
					_intent.setClass(context, TabsActivity.class);
				}
				
                context.startActivity(_intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		public ImageView iv_type;
		public ImageView iv_right;
		TextView tv_tite_mess;
		TextView tv_content;
		TextView tv_time;
	}
	private ColorStateList Activity(Context context2) {
		return null;
	}
}
