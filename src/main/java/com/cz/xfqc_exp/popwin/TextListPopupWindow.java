package com.cz.xfqc_exp.popwin;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.bean.Category;

/**
 * Bottom list of texts; type 1 is the transport types. A tap sends the chosen text to the handler
 * as what 4010 with a Category, then closes.
 */
public class TextListPopupWindow extends BottomPopupWindow {

	public TextListPopupWindow(Activity act, final Handler h, int type) {
		super(act, R.layout.popwin_text_list);
		ListView list = (ListView) content.findViewById(R.id.popwin_list);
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
	}
}
