/*
 * A ListView with a fixed header and footer. The header's text view grows in height as the user
 * drags down at the top of the list, and the footer text starts a load-more. onTouchEvent tracks
 * drag distance through lastY and resizes the header through setHeaderHeight. On release it either
 * enters refreshing (height held at threshold, onRefresh called) or collapses the header. Loading
 * starts from a footer tap, or when scrolling stops with the last row visible. The refreshing and
 * loading flags block repeat calls until stopRefresh or stopLoadMore.
 */
package com.cz.xfqc_exp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.xfqc_exp.R;

/**
 * ListView with pull-down refresh (a header that grows while the list is pulled down from its top)
 * and load-more (a footer, shown while enabled, that loads on a tap or when the list is scrolled to
 * its end). Each start is reported once until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	private TextView headerText;
	private TextView footerText;
	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Raw Y of the previous touch event, or -1 when no gesture is in progress; a move arriving
	 * without a preceding down counts as zero distance.
	 */
	private float lastY = -1;
	/** Header height, in pixels, past which a release refreshes. */
	private final int threshold;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, e.g. 90 px at density 1.5.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerText = (TextView) header.findViewById(R.id.xlistview_header_text);
		// Header and footer are added as non-selectable rows; they still count in getCount.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer starts hidden, and load-more stays off until the caller enables it.
		setPullLoadEnable(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer, so this fires only when the footer row,
				// the last position, is on screen. startLoadMore still checks the enable flag.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
		// Leaves the loading label in place while a load is running.
		if (!loading) {
			footerText.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Negative heights from an upward drag are clamped to 0.
		headerText.getLayoutParams().height = Math.max(height, 0);
		headerText.requestLayout();
		if (!refreshing) {
			// While refreshing, the label set on release is kept instead of the pull hints.
			headerText.setText(height > threshold ? "松开刷新" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel is divided by 1.8 for resistance: a 90 px drag grows the header by 50
			// px.
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerText.getLayoutParams().height;
			// Grows the header only at the top of the list, and only while the header is already
			// open or the finger moves down. An upward drag on an open header therefore shrinks it
			// instead of scrolling the list.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || dy > 0)) {
				setHeaderHeight(height + (int) (dy / 1.8f));
				setSelection(0);
				// Consumes the move so the list does not scroll along with the header.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// With a threshold of 90 px, a release at 120 px refreshes and holds the header at 90
			// px; a release at 60 px, or one with no listener set, collapses it to 0.
			if (!refreshing && headerText.getLayoutParams().height > 0) {
				if (pullRefreshEnable && headerText.getLayoutParams().height > threshold
						&& listener != null) {
					refreshing = true;
					setHeaderHeight(threshold);
					headerText.setText("正在刷新...");
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
