package com.cz.xfqc_exp.popwin;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.Category;

/**
 * Bottom list of texts; type 1 is the transport types. A tap sends the chosen text to the handler
 * as what 4010 with a Category, then closes.
 */
public class TextListPopupWindow {

	/**
	 * Held rather than extended: javac against android-all also sees PopupWindow's hidden
	 * showAtLocation(IBinder, ...), which makes the callers' showAtLocation(findViewById(..), ...)
	 * ambiguous.
	 */
	private final PopupWindow popup;

	public TextListPopupWindow(Activity act, final Handler h, int type) {
		popup = new PopupWindow(act);
		View view = LayoutInflater.from(act).inflate(R.layout.popwin_text_list, null);
		ListView list = (ListView) view.findViewById(R.id.popwin_list);
		final String[] items = type == 1 ? act.getResources().getStringArray(R.array.transfer_types)
				: new String[0];
		list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Category category = new Category();
				category.setName(items[position]);
				h.obtainMessage(4010, category).sendToTarget();
				dismiss();
			}
		});
		popup.setContentView(view);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
