/*
 * Works as a two-level picker. onCreate asks for the provinces. A province tap marks it checked,
 * empties the city list and asks for that province's cities. A city tap writes four preference
 * strings and closes the screen. Both requests share handler and handleMsg and are told apart by
 * msg.arg1, which carries the requestCode given to getArea. A 10001 reply holds a ResultBaseBean
 * whose data is parsed as a RegionBean list, and a 90002 reply holds a message that is toasted.
 */
package com.cz.xfqc_exp.activity.account.address;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cz.xfqc_exp.PreferencesManager;
import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.adapter.ListsAdapter;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.addr.RegionBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地区: provinces on the left, the tapped province's cities on the right. A city tap stores
 * provinceId, provinceName, cityId and cityName (Strings) for ApproveLocalSenderActivity.onResume.
 */
public class Region_Sheng_Activity extends BaseActivity {

	private ListView lv_province, lv_city;
	private ListsAdapter provinceAdapter, cityAdapter;
	private List<RegionBean> provinces = new ArrayList<RegionBean>();
	private List<RegionBean> cities = new ArrayList<RegionBean>();
	/**
	 * These are set only by a province tap and read by the city tap. They keep the last tapped
	 * province until a city is chosen.
	 */
	private String provinceId, provinceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region);
		findViews();
		setListeners();
		getArea(1, "0");
	}

	/** GET_AREA: parentId "0" gives the provinces (request 1), a province id its cities (request 2). */
	private void getArea(int requestCode, String parentId) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", parentId);
		ConsoleApi.consoleProt(handler, this, requestCode, params, null, URLS.GET_AREA);
	}

	@Override
	protected void findViews() {
		setBackTitle("选择地区");
		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);
		provinceAdapter = new ListsAdapter(this, "0");
		cityAdapter = new ListsAdapter(this, "");
		lv_province.setAdapter(provinceAdapter);
		lv_city.setAdapter(cityAdapter);
	}

	@Override
	protected void setListeners() {
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (RegionBean r : provinces) {
					// Clears every flag first, so only the tapped province shows as checked.
					r.setChecked_(false);
				}
				RegionBean province = provinces.get(position);
				province.setChecked_(true);
				provinceAdapter.notifyDataSetChanged();
				provinceId = province.getRegionID();
				provinceName = province.getRegionName();
				// Drops the previous province's cities before asking for the new ones, so the
				// right list is empty while the request is out.
				cities.clear();
				cityAdapter.notifyDataSetChanged();
				getArea(2, provinceId);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes cities, the list last handed to cityAdapter in handleMsg.
				RegionBean city = cities.get(position);
				PreferencesManager prefer = PreferencesManager.getInstance();
				prefer.putString("provinceId", provinceId);
				prefer.putString("provinceName", provinceName);
				prefer.putString("cityId", city.getRegionID());
				prefer.putString("cityName", city.getRegionName());
				finish();
			}
		});
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			// data is JSON text. Gson gives null for empty or "null" data, and that case is turned
			// into an empty list so the adapters always get a list.
			List<RegionBean> list = new Gson().fromJson(((ResultBaseBean) msg.obj).getData(),
					new TypeToken<List<RegionBean>>() {}.getType());
			if (list == null) {
				list = new ArrayList<RegionBean>();
			}
			// arg1 1 means the provinces (parent "0") and 2 means the cities of provinceId. Any
			// other value only closes the dialog.
			if (msg.arg1 == 1) {
				provinces = list;
				provinceAdapter.setData(provinces);
				provinceAdapter.notifyDataSetChanged();
			} else if (msg.arg1 == 2) {
				cities = list;
				cityAdapter.setData(cities);
				cityAdapter.notifyDataSetChanged();
			}
			break;
		// A failure of either request closes the dialog and toasts the text carried in msg.obj.
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
