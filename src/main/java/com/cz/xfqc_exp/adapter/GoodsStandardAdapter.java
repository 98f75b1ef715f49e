/*
 * Lists a product's specification groups (GoodsStandard), each row showing a name above a
 * horizontal strip of that group's values, fed by a nested GoodsStandardValueAdapter. Tapping a
 * value calls checkValue, which makes that value the group's only checked one and stores it as the
 * group's checked value. The tap then redraws the whole list and sends message 1 to the Handler.
 * getData hands back the same list that checkValue edits, so the selections can be read from it.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.good.GoodsStandard;
import com.cz.xfqc_exp.bean.good.GoodsStandardValue;
import com.cz.xfqc_exp.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsStandardAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsStandard> data;
	private LayoutInflater li;
	private Handler handler;
	
	/**
	 * A single holder shared by all getView calls; each call assigns it before using it.
	 */
	ViewHolder holder = null;
	
	public GoodsStandardAdapter(Context context,Handler handler) {
		this.context = context;
		this.li = LayoutInflater.from(context);
		this.data = new ArrayList<GoodsStandard>();
		this.handler=handler;
	}

	public void setData(List<GoodsStandard> data) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_good_standard, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.horazList=(HorizontalListView) convertView.findViewById(R.id.horizontalListView);
			// Each new row gets its own value adapter, kept in the holder so a recycled row
			// rebinds it instead of building another.
			holder.valueAdapter=new GoodsStandardValueAdapter(context);
			
			holder.valueAdapter.setData(data.get(position).getStand_values());
			holder.horazList.setAdapter(holder.valueAdapter);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsStandard goodsStandard = data.get(position);
		
		holder.name.setText(null != data.get(position).getStandard_name() ? data.get(position).getStandard_name() : "");
		 
		// Rebinding on every call makes a recycled row show the values of the group it now stands
		// for, not those of the group it was created for.
		holder.valueAdapter.setData(data.get(position).getStand_values());
		holder.valueAdapter.notifyDataSetChanged();
		// A group with a null value list hides the strip; a non-null empty list keeps the strip
		// visible with nothing in it.
		if(data.get(position).getStand_values()!=null){
			holder.horazList.setVisibility(View.VISIBLE);
		}else{
			holder.horazList.setVisibility(View.GONE);
		}
		
		
		holder.horazList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// position picks the outer group and arg2 the tapped value inside it;
				// notifyDataSetChanged then redraws every row so the new checked state shows.
				checkValue(position, data.get(position).getStand_values(), arg2);
				notifyDataSetChanged();
				
				//1表示 标准有选择
				handler.obtainMessage(1).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * 设置选中属性
	 */
	public void checkValue(int outposition,List<GoodsStandardValue> valuse,int inPositon){
		// Single-choice pass: for values [a, b, c] and inPositon 1, a and c are unchecked, and b
		// is checked and stored as the group's checked value. An inPositon outside the list
		// unchecks every value and leaves the group's earlier checked value in place.
		for(int i=0;i<valuse.size();i++){
			GoodsStandardValue bean = valuse.get(i);
			if(inPositon==i){
				data.get(outposition).setCheckedValue(bean);
				
				bean.setCheched(true);
				valuse.set(i, bean);
			}else{
				bean.setCheched(false);
			}
			valuse.set(i, bean);
		}
		// The same list, now edited in place, is written back onto the group.
		data.get(outposition).setStand_values(valuse);
	}
	
	
	/**
	 * Returns the backing list itself, not a copy, so the checked values set by taps are visible
	 * to the caller.
	 */
	public List<GoodsStandard> getData(){
		return data;
	}

	class ViewHolder {
		TextView name;
		HorizontalListView horazList;
		GoodsStandardValueAdapter valueAdapter;
	}
}
