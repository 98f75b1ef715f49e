/*
 * Draws each value of one goods standard as a round label, filled with white text when checked and
 * outlined otherwise. setData swaps the list without notifying observers, so the list redraws only
 * after notifyDataSetChanged.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.good.GoodsStandardValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one goods standard (for example the colours), the checked one on the main colour.
 */
public class GoodsStandardValueAdapter extends BaseAdapter {
	private List<GoodsStandardValue> data = new ArrayList<GoodsStandardValue>();
	private LayoutInflater li;

	public GoodsStandardValueAdapter(Context context) {
		this.li = LayoutInflater.from(context);
	}

	/**
	 * A null list empties the adapter, since one adapter is reused for every standard.
	 */
	public void setData(List<GoodsStandardValue> data) {
		this.data = data != null ? data : new ArrayList<GoodsStandardValue>();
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
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are recycled, so the background and text colour below are set on every call,
			// not only when a view is inflated.
			convertView = li.inflate(R.layout.item_goods_standard_value, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_standard_value);
		GoodsStandardValue value = data.get(position);
		tv.setText(value.getStandard_value());
		tv.setBackgroundResource(value.isCheched() ? R.drawable.shape_crile_main
				: R.drawable.shape_crile_no_checked);
		// The colour is read from the label's own resources; for example, a checked value gets
		// white text on shape_crile_main.
		tv.setTextColor(tv.getResources().getColor(value.isCheched() ? R.color.white : R.color.text));
		return convertView;
	}
}
