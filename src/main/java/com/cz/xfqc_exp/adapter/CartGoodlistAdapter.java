/*
 * Shows shopping-cart items as list rows and reports what the user does on a row to the owner's
 * Handler as messages, without acting on it itself. getView reuses rows through a ViewHolder kept
 * in the view's tag and fills the text and image from the GoodsBean at that position. It then
 * attaches listeners that post 7165 for an image tap, 8015 after flipping the item's checked flag,
 * and 8018 when the quantity widget changes. The type string switches each row between a read-only
 * form that shows the standard text and an editable form that shows the NumberView. setData only
 * replaces the list, and nothing here calls notifyDataSetChanged.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.good.GoodsBean;
import com.cz.xfqc_exp.util.LogUtil;
import com.cz.xfqc_exp.widget.NumberView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CartGoodlistAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount returns 0 before setData. setData stores the caller's list
	 * reference, so the checked toggle below writes into the caller's own beans.
	 */
	private List<GoodsBean> data;

	//设置图片的采集器，用于开启线程进行图片缓存
	private FinalBitmap bitmapLoader;
	/**
	 * Only the exact string "1" selects the read-only layout. Any other value, null included,
	 * selects the editable quantity layout, because every check is written as "1".equals(type_).
	 */
	private String type_;
	private String TAG="TagAdapter";
	private Handler handler;
	
	/**
	 * Image taps and quantity changes call handler without a null check, so they need a non-null
	 * handler. Only the whole-row click tests it first.
	 */
	public CartGoodlistAdapter(Context context,String type,Handler handler){
		this.context=context;
		type_=type;
		inflater=LayoutInflater.from(context);
		data=new ArrayList<GoodsBean>();
		
		bitmapLoader = FinalBitmap.create(context);
		this.handler=handler;
	}
	
    //适配器上规定化数据的导入机制
	public void setData(List<GoodsBean> data_s){
		// A null list is ignored and the current items are kept, so passing null never clears the
		// cart.
		if(data_s!=null){
			data=data_s;
			Log.v(TAG,data.toString());
		}
	}
		

	public String getType_() {
		return type_;
	}

	public void setType_(String type_) {
		this.type_ = type_;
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
    
	//布局绘制的地方
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its children cached only when nothing is recycled. Otherwise the
		// cached holder is reused, so each field below must be set again or the row would keep a
		// previous item's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cart_good_list, null);
			holder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.tv_goods_standard = (TextView) convertView.findViewById(R.id.tv_goods_standard);
			holder.tv_good_price = (TextView) convertView
					.findViewById(R.id.tv_good_price);
			holder.tv_good_number = (TextView) convertView
					.findViewById(R.id.tv_good_number);
			holder.iv_good_img = (ImageView) convertView.findViewById(R.id.iv_good_img);
			holder.iv_good_checked = (ImageView) convertView.findViewById(R.id.iv_good_checked);
			holder.nv = (NumberView)convertView.findViewById(R.id.nv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		// The placeholder and failure images are set on the shared loader before each display
		// call, so every image load uses them.
		bitmapLoader.configLoadingImage(R.drawable.normal_loading);
		bitmapLoader.configLoadfailImage(R.drawable.normal_loadfail);
		bitmapLoader.display(holder.iv_good_img,data.get(position).getIcon());
		holder.tv_good_name.setText(data.get(position).getGood_title());
		holder.tv_good_price.setText("￥"+data.get(position).getNow_price());
		holder.tv_good_number.setText("x"+data.get(position).getNum());
		holder.tv_goods_standard.setText(""+data.get(position).getGood_standards()!=null ? data.get(position).getGood_standards():data.get(position).getGood_standards());
		
		// Both branches set both views because a recycled row may have been bound under another
		// type_ value, which setType_ can change.
		if("1".equals(type_)){
			holder.nv.setVisibility(View.GONE);
			holder.tv_goods_standard.setVisibility(View.VISIBLE);
		}else{
			holder.nv.setVisibility(View.VISIBLE);
			holder.tv_goods_standard.setVisibility(View.GONE);
		}
		
		
		holder.iv_good_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// arg1 is the position captured when the row was bound, arg2 is 0 and obj is the
				// bean itself.
				Message msg = handler.obtainMessage(7165, position,0, data.get(position));
				msg.sendToTarget();
			
			}
		});
		holder.iv_good_checked.setVisibility(View.VISIBLE);
		holder.iv_good_checked.setImageResource(data.get(position).isChecked() ? R.drawable.is_aggrement_yes : R.drawable.is_aggrement_no);
		// 点击整行切换选中状态
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (handler!=null) {
					// The flag is flipped on the bean before 8015 is posted, so the receiver reads
					// the new state. The checkbox image is redrawn only when getView runs again.
					// For example, tapping an unchecked item at position 3 sets it to checked and
					// sends arg1 3.
					if (data.get(position).isChecked()) {
						data.get(position).setChecked(false);
					}else{
						data.get(position).setChecked(true);
					}
					Message mg = handler.obtainMessage(8015, position,0,data.get(position));
					mg.sendToTarget();
				}
			}
		});
		
		
		//设置商品数量的按钮属性
		if(!"1".equals(type_)){
			holder.nv.setNum(data.get(position).getNum());
			holder.nv.setOnNumberChangeListener(new NumberView.OnNumberChangeListener() {
			
				@Override
				public void onChange(int num) {
				    // Only a real change is posted: 8018 with arg1 as the position, arg2 as the
				    // new count and no obj. The bean's number is not updated here. For example,
				    // with num 2, raising it to 3 sends arg2 3, while a report of 2 sends nothing.
				    if(num!=data.get(position).getNum()){
				    	Message msg = handler.obtainMessage(8018, position,num);
						msg.sendToTarget();
				    	LogUtil.showPrint("adapter goodsPosion:"+position+",number"+num);
				    	
				    }
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		private TextView tv_good_name;
		private TextView tv_good_price;
		private TextView tv_good_number;
		private TextView tv_goods_standard;
		private ImageView iv_good_img;
		private ImageView iv_good_checked;
		private NumberView nv;
	}

	
}
