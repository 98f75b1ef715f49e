/*
 * An AdapterView that places every adapter view side by side in one unscrolled row. setAdapter and
 * the data observer only set dataChanged and request layout. The next onMeasure then rebuilds all
 * children from the adapter, reusing the old children by position as convert views, and measures
 * them. onLayout places them left to right from the left padding. getSelectedView always returns
 * null and setSelection does nothing.
 */
package com.cz.xfqc_exp.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays all of its adapter's views out in one row, left to right, rebuilding them when the data
 * changes. A tap on a view is reported to the OnItemClickListener with that view's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private boolean dataChanged;

	/**
	 * The same observer is moved to every adapter the view is given. Invalidation is handled like
	 * a change, so both rebuild the children on the next measure.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter a) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = a;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Marks the data changed even for a null adapter, so the old children are removed on the
		// next measure.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			dataChanged = false;
			int count = adapter == null ? 0 : adapter.getCount();
			// Children are copied out before removal so getView can reuse old child i as the
			// convert view for position i.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++) {
				old[i] = getChildAt(i);
			}
			removeAllViewsInLayout();
			for (int i = 0; i < count; i++) {
				final int position = i;
				final View child = adapter.getView(i, i < old.length ? old[i] : null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// Adds the child without requesting layout, since this already runs inside a
				// measure pass. A child without params gets the default ones.
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured per child, so a tap reports the index that child
						// was built for until the next rebuild.
						performItemClick(child, position, adapter.getItemId(position));
					}
				});
			}
		}
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// The width spec is UNSPECIFIED, so each child takes the width it wants, while the
			// height follows the parent's spec less vertical padding. Example: children 50, 60 and
			// 70 px wide with 8 px padding on each side give a wanted width of 196 before
			// resolveSize applies the parent's limit.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}
}
