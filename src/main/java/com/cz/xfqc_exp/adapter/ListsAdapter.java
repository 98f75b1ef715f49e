/*
 * Shows region names (RegionBean) in a one-line-per-row list, shading in light grey each row whose
 * isChecked_ flag is set and leaving the other rows white. The selection lives on the beans and
 * the adapter only reflects it, so changing a selection means updating the flags and then calling
 * notifyDataSetChanged.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.addr.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class ListsAdapter extends BaseAdapter {
	private Context context;
	private List<RegionBean> data;
	private LayoutInflater li;
	private String id;

	public ListsAdapter(Context context,String id) {
		this.context = context;
		this.id = id;
		this.li = LayoutInflater.from(context);
		this.data = new ArrayList<RegionBean>();
	}

	/**
	 * A null argument keeps the current list; a non-null list is kept by reference and is not
	 * copied.
	 */
	public void setData(List<RegionBean> data) {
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
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// A new row is inflated and its two views are looked up once, then cached in a
			// ViewHolder tag that recycled rows reuse.
			convertView = li.inflate(R.layout.item_goodstwo_list, null);

			holder.tv_two_list = (TextView) convertView
					.findViewById(R.id.tv_all_style_name);
			holder.lay_near_liwo_zuijin = (RelativeLayout) convertView
					.findViewById(R.id.lay_near_liwo_zuijin);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RegionBean tag = data.get(i);
		holder.tv_two_list.setText(tag.getRegionName());
		// Both branches set a colour, so a recycled row never keeps the shade of the region it
		// showed before.
		if (tag.isChecked_()) {
			holder.lay_near_liwo_zuijin.setBackgroundColor(Color
					.parseColor("#f0f0f0"));
		} else {
			holder.lay_near_liwo_zuijin.setBackgroundColor(Color
					.parseColor("#ffffff"));
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_two_list;
		RelativeLayout lay_near_liwo_zuijin;
	}
}
