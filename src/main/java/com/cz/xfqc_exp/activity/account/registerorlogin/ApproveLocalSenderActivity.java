/*
 * Collects courier verification details: four photos, region, real name, ID number, vehicle type,
 * emergency contact and agreement consent, then submits them. Fields are pre-filled from the
 * locally stored user. The region is read from PreferencesManager on each onResume and those keys
 * are cleared in onDestroy. Tapping a photo sets `type` and opens a shared picker popup. Its
 * capture or album buttons reach onClick here, and the resulting image arrives in saveFile, which
 * uses `type` to choose the preview view and the imgs slot. register checks the fields in a fixed
 * order, then posts them, and the reply is handled in handleMsg.
 */
package com.cz.xfqc_exp.activity.account.registerorlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.PreferencesManager;
import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.activity.account.address.Region_Sheng_Activity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.Category;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.popwin.HeadImgPopupWindow;
import com.cz.xfqc_exp.popwin.TextListPopupWindow;
import com.cz.xfqc_exp.util.ImageUtil;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.util.UIUtil;
import com.cz.xfqc_exp.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveLocalSenderActivity extends BaseActivity implements
		View.OnClickListener {
	private MyTitleView mMyTitleView;
	private Context mContext;
	private ImageView iv_header_ban1, iv_header_id_ban1, iv_id_zheng1,
			iv_id_fan1;
	private SimpleDraweeView iv_header_ban, iv_header_id_ban, iv_id_zheng,
			iv_id_fan;
	private HeadImgPopupWindow imgPop;
	private ImageView iv_pickup_select;
	private TextView tv_area, tv_transfer_type, protocol_txt;
	private EditText et_name, et_ID_card, et_jinji_phone, et_jinji_person;
	private RelativeLayout lay_choose_area, lay_transfer_type;
	public int displayWidth;
	private Display currDisplay;
	/**
	 * Starts true, so consent is assumed until the user taps the checkbox image.
	 * toggleAgreeProtocal flips it and swaps the icon to match.
	 */
	private boolean IsAgreeProtocal = true;
	private TextView mTitleTxt;
	private UserBean user;
	private TextListPopupWindow textPop;
	/**
	 * These are filled only by getArea, from preferences. register requires cityId and provinceId
	 * to be non-empty.
	 */
	private String cityId, provinceId, areaId, cityName, provinceName, areaName;
	/**
	 * Holds 1 to 4 and says which photo slot the next saveFile fills. Each photo click listener
	 * sets it before opening the popup.
	 */
	private int type;
	private static InputMethodManager imm;
	/**
	 * Holds the most recently created instance until it is destroyed.
	 */
	public static ApproveLocalSenderActivity instance;
	Button btn_publish;
	List<String> baseData = new ArrayList<String>();
	/**
	 * Slots 0 to 3 hold the header_ban, header_id_ban, id_zheng and id_fan images, in that order.
	 * register refuses to submit while any slot is null or empty.
	 */
	String[] imgs=new String[4];
	private String images, image_header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity_verify_local_sender);
		mContext = this;
		instance = this;
		currDisplay = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		// The user is read once from the local database. setData dereferences it directly.
		user = new UserDBUtils(mContext).getDbUserData();
		findViews();
		setListeners();
		setData();
	}

	private void setData() {
		et_name.setText(user.getName());
		et_ID_card.setText(user.getId_card());
		et_jinji_person.setText(user.getJinji_person());
		et_jinji_phone.setText(user.getJinji_phone());
		ImageUtil.show(iv_header_ban, user.getHeader_ban(),
				R.drawable.ac_iv11);
		ImageUtil.show(iv_header_id_ban, user.getHeader_id_ban(),
				R.drawable.ac_iv21);
		ImageUtil.show(iv_id_zheng, user.getId_zheng(),
				R.drawable.ac_iv31);
		ImageUtil.show(iv_id_fan, user.getId_fan(),
				R.drawable.ac_iv41);
		// The stored image values are copied into imgs, so a user who already has all four passes
		// the photo checks without picking new images.
		imgs[0]=user.getHeader_ban();
		imgs[1]=user.getHeader_id_ban();
		imgs[2]=user.getId_zheng();
		imgs[3]=user.getId_fan();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getArea();
	}

	@Override
	protected void handleMsg(Message msg) {
		// The progress dialog is dismissed for every message before the code is inspected. An
		// empty msg.obj text shows a generic failure toast whatever the code is.
		dismissProgressDialog();
		if (StringUtil.isNullOrEmpty(msg.obj.toString())) {
			showToastMsg("获取数据失败");
		} else {
			switch (msg.what) {
			// A Category sent with code 4010 fills the vehicle field, which register requires to
			// be non-empty.
			case 4010:
				Category category = (Category) msg.obj;
				if (category != null) {
					tv_transfer_type.setText(category.getName());
				}
				break;
			case 10001:
				// The 10 matches the tag that register passes to consoleProt, so only the
				// submission reply shows success and closes the page.
				if (msg.arg1 == 10) {
					showToastMsg("提交认证成功！");
					finish();
				}
				break;
			case 90002:
				showToastMsg(msg.obj.toString());
				// register disabled the button before posting, and this restores it so the user
				// can retry.
				btn_publish.setClickable(true);
				break;
			}
		}

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("提交资料");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		lay_choose_area = (RelativeLayout) findViewById(R.id.lay_choose_area);
		lay_transfer_type = (RelativeLayout) findViewById(R.id.lay_transfer_type);
		iv_pickup_select = (ImageView) findViewById(R.id.iv_pickup_select);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_transfer_type = (TextView) findViewById(R.id.tv_transfer_type);
		et_name = (EditText) findViewById(R.id.et_name);
		et_ID_card = (EditText) findViewById(R.id.et_id_card);
		et_jinji_person = (EditText) findViewById(R.id.et_jinji_person);
		et_jinji_phone = (EditText) findViewById(R.id.et_jinji_phone);
		iv_header_ban1 = (ImageView) findViewById(R.id.iv_header_ban1);
		iv_header_ban = (SimpleDraweeView) findViewById(R.id.iv_header_ban);
		iv_header_id_ban1 = (ImageView) findViewById(R.id.iv_header_id_ban1);
		iv_header_id_ban = (SimpleDraweeView) findViewById(R.id.iv_header_id_ban);
		iv_id_zheng1 = (ImageView) findViewById(R.id.iv_id_zheng1);
		iv_id_zheng = (SimpleDraweeView) findViewById(R.id.iv_id_zheng);
		iv_id_fan1 = (ImageView) findViewById(R.id.iv_id_fan1);
		iv_id_fan = (SimpleDraweeView) findViewById(R.id.iv_id_fan);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		protocol_txt = (TextView) findViewById(R.id.protocol_txt);
		// Each preview is a square half the screen wide, less 15dp of margin on both sides. For
		// example, a display 1080 px wide at density 3 gives (1080 - 90) / 2 = 495 px. The same
		// params object is shared by every placeholder and photo view.
		int width = (displayWidth - UIUtil.dip2px(mContext, 15 * 2)) / 2;
		LinearLayout.LayoutParams layParams;
		layParams = new LinearLayout.LayoutParams(width, width);
		iv_header_ban1.setLayoutParams(layParams);
		iv_header_ban.setLayoutParams(layParams);
		iv_header_id_ban1.setLayoutParams(layParams);
		iv_header_id_ban.setLayoutParams(layParams);
		iv_id_zheng1.setLayoutParams(layParams);
		iv_id_zheng.setLayoutParams(layParams);
		iv_id_fan1.setLayoutParams(layParams);
		iv_id_fan.setLayoutParams(layParams);
	}

	@Override
	protected void setListeners() {
		btn_publish.setOnClickListener(this);
		lay_choose_area.setOnClickListener(this);
		iv_pickup_select.setOnClickListener(this);
		lay_transfer_type.setOnClickListener(this);
		protocol_txt.setOnClickListener(this);
		// All four photo listeners follow one pattern: set `type`, create the single
		// HeadImgPopupWindow on first use, then show it at the bottom of the screen. The popup
		// receives this activity as well, and its paizhao and xiangce clicks come back to onClick.
		iv_header_ban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				if (imgPop == null) {
					imgPop = new HeadImgPopupWindow(
							ApproveLocalSenderActivity.this,
							ApproveLocalSenderActivity.this);
				}
				imgPop.showAtLocation(
						findViewById(R.id.iv_header_ban),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		iv_header_id_ban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				if (imgPop == null) {
					imgPop = new HeadImgPopupWindow(
							ApproveLocalSenderActivity.this,
							ApproveLocalSenderActivity.this);
				}
				imgPop.showAtLocation(
						findViewById(R.id.iv_header_id_ban),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		iv_id_zheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 3;
				if (imgPop == null) {
					imgPop = new HeadImgPopupWindow(
							ApproveLocalSenderActivity.this,
							ApproveLocalSenderActivity.this);
				}
				imgPop.showAtLocation(
						findViewById(R.id.iv_header_ban),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		iv_id_fan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 4;
				if (imgPop == null) {
					imgPop = new HeadImgPopupWindow(
							ApproveLocalSenderActivity.this,
							ApproveLocalSenderActivity.this);
				}
				imgPop.showAtLocation(
						findViewById(R.id.iv_header_id_ban),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_choose_area:
			jumpToPage(Region_Sheng_Activity.class);
			break;
		case R.id.lay_transfer_type:
			// The popup is created once with the activity's handler and 1, then reused on later
			// taps.
			if (textPop == null) {
				textPop = new TextListPopupWindow(this, handler, 1);
			}
			textPop.showAtLocation(
					findViewById(R.id.iv_header_id_ban),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_pickup_select:
			toggleAgreeProtocal();
			break;
		case R.id.protocol_txt:
			// Opens the agreement page, passing "register_protocol" under the key "code".
			Intent intent = new Intent(mContext,  AggrementActivity.class);
			Bundle b1 = new Bundle();
			b1.putString("code", "register_protocol");
			intent.putExtras(b1);
			mContext.startActivity(intent);
			break;

		case R.id.btn_publish:
			register();
			break;
		case R.id.paizhao:
			// The inherited mHorizontalPadding and scale are reset to 0 and 1.0 before a capture
			// or album pick starts. The popup is then dismissed.
			mHorizontalPadding = 0;
			scale = 1.0f;
			startCaptureNew();
			if (imgPop != null) {
				imgPop.dismiss();
			}
			break;
		case R.id.xiangce:
			mHorizontalPadding = 0;
			scale = 1.0f;
			startAlbumNew();
			if (imgPop != null) {
				imgPop.dismiss();
			}
			break;
		}
	}

	/**
	 * The base class saves the file first. Then the preview is decoded from that file at a quarter
	 * of the screen width on each side, for example 270 by 270 on a 1080 px display. The imgs slot
	 * gets bitmapToString of the full bitmap that was passed in, not of the preview. A `type`
	 * outside 1 to 4 stores nothing.
	 */
	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		super.saveFile(bm, fileName);
		if (!StringUtil.isNullOrEmpty(fileName)) {
			Bitmap bm_resize;
			int iv_width = displayWidth / 4;
			int iv_height = displayWidth / 4;
			switch (type) {
			case 1:
				bm_resize = getImageBitmap(iv_width, iv_height, fileName);
				iv_header_ban.setImageBitmap(bm_resize);
				imgs[0] = bitmapToString(bm);
				break;
			case 2:
				bm_resize = getImageBitmap(iv_width, iv_height, fileName);
				iv_header_id_ban.setImageBitmap(bm_resize);
				imgs[1]=bitmapToString(bm);
				break;
			case 3:
				bm_resize = getImageBitmap(iv_width, iv_height, fileName);
				iv_id_zheng.setImageBitmap(bm_resize);
				imgs[2]=bitmapToString(bm);
				break;
			case 4:
				bm_resize = getImageBitmap(iv_width, iv_height, fileName);
				iv_id_fan.setImageBitmap(bm_resize);
				imgs[3]=bitmapToString(bm);
				break;
			}
		}
	}

	private void toggleAgreeProtocal() {
		IsAgreeProtocal = !IsAgreeProtocal;
		if (IsAgreeProtocal) {
			iv_pickup_select.setImageResource(R.drawable.is_aggrement_yes);
		} else {
			iv_pickup_select.setImageResource(R.drawable.is_aggrement_no);
		}
	}

	/**
	 * The checks run in order: the four photos, region, name, ID presence and format, vehicle,
	 * emergency phone presence and format, emergency contact name, then consent. The first failure
	 * shows its toast and nothing is sent. On success the progress dialog is shown and the button
	 * is disabled until a 90002 failure re-enables it. The text fields go in the parameter map and
	 * the four image strings in the attribute map, sent with tag 10, which handleMsg checks as
	 * arg1.
	 */
	private void register() {

		if (StringUtil.isNullOrEmpty(imgs[0])) {
			showToastMsg("请上传半身照");
		} else if (StringUtil.isNullOrEmpty(imgs[1])) {
			showToastMsg("请上传手持身份证半身照");
		} else if (StringUtil.isNullOrEmpty(imgs[2])) {
			showToastMsg("请上传身份证正面照片");
		} else if (StringUtil.isNullOrEmpty(imgs[3])) {
			showToastMsg("请上传身份证反面照片");
		} else if (StringUtil.isNullOrEmpty(cityId)
				|| StringUtil.isNullOrEmpty(provinceId)) {
			showToastMsg("请选择您所在区域");
		} else if (StringUtil.isNullOrEmpty(et_name.getText().toString())) {
			showToastMsg("请填写真实姓名");
		} else if (StringUtil.isNullOrEmpty(et_ID_card.getText().toString())) {
			showToastMsg("请填写身份证号");
		}else if (!StringUtil.isIDCard(et_ID_card.getText().toString())) {
			showToastMsg("请填写正确身份证号");
		} else if (StringUtil
				.isNullOrEmpty(tv_transfer_type.getText().toString())) {
			showToastMsg("请选择配送交通工具");
		} else if (StringUtil.isNullOrEmpty(et_jinji_phone.getText()
				.toString())) {
			showToastMsg("请填写紧急联系人手机号码");
		} else if (!StringUtil.isMobiPhoneNum(et_jinji_phone.getText()
				.toString())) {
			showToastMsg("请填写有效的紧急联系人手机号码");
		} else if (StringUtil
				.isNullOrEmpty(et_jinji_person.getText().toString())) {
			showToastMsg("请填写紧急联系人姓名");
		} else if (!IsAgreeProtocal) {
			showToastMsg("请阅读并同意该协议");
		} else {
			showProgressDialog();
			btn_publish.setClickable(false);
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("id", user.getId() + "");
			parameters.put("cityId", cityId + "");
			parameters.put("cityName", cityName + "");
			parameters.put("areaId", cityId + "");
			parameters.put("name", et_name.getText().toString());
			parameters.put("idCard", et_ID_card.getText().toString());
			parameters.put("transferType", tv_transfer_type.getText()
					.toString());
			parameters.put("jinjiPhone", et_jinji_phone.getText().toString());
			parameters.put("jinjiPerson",
					et_jinji_person.getText().toString());
			Map<String, String> attrs = new HashMap<String, String>();
			attrs.put("headerBan", imgs[0]);
			attrs.put("headerIdBan", imgs[1]);
			attrs.put("idZheng", imgs[2]);
			attrs.put("idFan", imgs[3]);
			ConsoleApi.consoleProt(handler, mContext,
					10, parameters, attrs,
					URLS.JIANZI_USER_RENZHENG);
		}
	}

	private void dismissKeyBoard() {
		// The manager is kept in the static imm field, and the keyboard is hidden using et_name's
		// window token.
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stored region is cleared so that the next time this form opens, it does not start
		// with this session's choice.
		clearArea();
		if (instance == this) {
			instance = null; // a closed form is not kept alive
		}
	}

	/**
	 * Only the four preference keys are removed. The region fields held in memory by this instance
	 * keep their values.
	 */
	public void clearArea() {
		PreferencesManager prefer = PreferencesManager.getInstance();
		prefer.clearData("provinceName");
		prefer.clearData("provinceId");
		prefer.clearData("cityName");
		prefer.clearData("cityId");
	}

	/**
	 * Runs on every onResume, so the region label reflects whatever the preferences hold when the
	 * page comes back to the front. A missing key leaves the earlier field value in place. The
	 * label is set only when both names are known, joined with no separator.
	 */
	public void getArea() {
		PreferencesManager prefer = PreferencesManager.getInstance();
		String provinceIdPre = prefer.getString("provinceId", null);
		String provinceNamePre = prefer.getString("provinceName",
				null);
		if (provinceIdPre != null) {
			provinceId = provinceIdPre;
		}
		if (provinceNamePre != null) {
			provinceName = provinceNamePre;
		}
		String cityIdPre = prefer.getString("cityId", null);
		String cityNamePre = prefer.getString("cityName", null);
		if (cityIdPre != null) {
			cityId = cityIdPre;
		}
		if (cityNamePre != null) {
			cityName = cityNamePre;
		}
		if (provinceName != null && cityName != null) {
			tv_area.setText(provinceName + cityName);
		}
	}

}
