/*
 * Shows delivery statistics, one row per PeiSongBean with a date and two order counts, each count
 * followed by the order unit 单. Rows are recycled through a ViewHolder. setData swaps the backing
 * list without notifying the view.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.PeiSongBean;

import java.util.ArrayList;
import java.util.List;

public class PeiSongAdapter extends BaseAdapter {
	private Context context;
	private List<PeiSongBean> data;
	private LayoutInflater li;

	public PeiSongAdapter(Context context) {
		this.context = context;
		this.li = LayoutInflater.from(context);
		this.data = new ArrayList<PeiSongBean>();
	}

	/**
	 * A null argument keeps the current list; a non-null list is kept by reference and is not
	 * copied.
	 */
	public void setData(List<PeiSongBean> data) {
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
			// A new row is inflated and its three views are looked up once, then cached in a
			// ViewHolder tag that recycled rows reuse.
			convertView = li.inflate(R.layout.item_peisong_num, null);

			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_foods_num = (TextView) convertView.findViewById(R.id.tv_foods_num);
			holder.tv_takeout_num = (TextView) convertView.findViewById(R.id.tv_takeout_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PeiSongBean tag = data.get(i);

		// 只显示日期部分
		String time = tag.getTime();
		// Keeps only the first 10 characters, so a 19-character date-time string becomes its
		// 10-character date part; a string of 10 characters or fewer stays as it is, and null
		// shows as empty text.
		if (time != null && time.length() > 10) {
			time = time.substring(0, 10);
		}
		holder.tv_date.setText(null!=time?time:"");
		// Each count is turned into text with the unit appended, so a count of 3 shows as 3单.
		holder.tv_foods_num.setText(null!=(tag.getGood_order_num()+"")?(tag.getGood_order_num()+"单"):"");
		holder.tv_takeout_num.setText(null!=(tag.getFood_order_num()+"")?(tag.getFood_order_num()+"单"):"");
		return convertView;
	}

	class ViewHolder {

		TextView tv_foods_num;
		TextView tv_takeout_num;
		TextView tv_date;
	}
}
