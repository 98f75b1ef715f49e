/*
 * Shows a money history, one row per MonyHistoryBean with its creation time and amount. Rows are
 * recycled through a ViewHolder, and setData swaps the backing list without notifying the view, so
 * notifyDataSetChanged has to follow it.
 */
package com.cz.xfqc_exp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.MonyHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class MoneyHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<MonyHistoryBean> data;
	private LayoutInflater li;

	public MoneyHistoryAdapter(Context context) {
		this.context = context;
		this.li = LayoutInflater.from(context);
		this.data = new ArrayList<MonyHistoryBean>();
	}

	/**
	 * A null argument keeps the current list; a non-null list is kept by reference and is not
	 * copied.
	 */
	public void setData(List<MonyHistoryBean> data) {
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
			convertView = li.inflate(R.layout.item_balance_num, null);

			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_balance_date);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_balance_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MonyHistoryBean tag = data.get(i);

		holder.tv_date.setText(tag.getCreate_time());
		// The amount is prefixed with the yuan sign by string concatenation, so an amount of 12.5
		// shows as ￥12.5.
		holder.tv_price.setText("￥"+tag.getMoney());
		return convertView;
	}

	class ViewHolder {

		TextView tv_price;
		TextView tv_date;
	}
}
