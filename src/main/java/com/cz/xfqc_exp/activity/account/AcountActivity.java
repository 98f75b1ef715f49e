/*
 * Shows the signed-in user's profile and, for users of type 3, their balance and verification
 * state, and routes taps on its rows to related screens. onCreate loads the stored user from
 * UserDBUtils and draws it. Each onResume reads the stored user again and asks the server for a
 * fresh copy through ConsoleApi with request code 8. handleMsg takes the reply: a user whose open
 * flag is 1 is saved and redrawn, and any other reply replaces the stored user and sends the app
 * to login. The user field is shared by setData, onClick and handleMsg.
 */
package com.cz.xfqc_exp.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.TabsActivity;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.ApproveLocalSenderActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.LoginActivity;
import com.cz.xfqc_exp.activity.account.tixian.AccountWithdrawActivity;
import com.cz.xfqc_exp.activity.order.SendOrderNumActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.ImageUtil;
import com.cz.xfqc_exp.util.UserUtil;
import com.cz.xfqc_exp.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

public class AcountActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		View.OnClickListener, MyTitleView.RightBtnListener {

	private Context mContext;
	private MyTitleView mMyTitleView;
	private LinearLayout lay_balance;
	private RelativeLayout rl_balance, rl_tixian, rl_peisongliang, rl_withdraw,
			rl_bzj;
	private TextView tv_balance, tv_name, tv_fail_reason, tv_bzj;
	private RelativeLayout lay_local;
	private SimpleDraweeView im_touxiang;

	DisplayImageOptions options;
	private LinearLayout lay_local_sender, lay_local_tixian, lay_apply_for_fail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		mContext = this;
		UserDBUtils userDBUtils = new UserDBUtils(mContext);
		// The stored user is read before findViews and setData, because setData dereferences it
		// once the login check passes.
		user = userDBUtils.getDbUserData();
		findViews();
		setListeners();
		setData();
	}

	/**
	 * Holds the copy last read from the database or parsed from a refresh reply. onClick branches
	 * on its type and status.
	 */
	UserBean user;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to this screen, so the profile is fetched again after any screen
		// opened from here is closed.
		getData();
	}

	@Override
	protected void handleMsg(Message msg) {
		ResultBaseBean resultBase;
		switch (msg.what) {
		case 10001:
			switch (msg.arg1) {
			case 8:
				resultBase = (ResultBaseBean) msg.obj;
				user = (UserBean) GsonUtil.getObject(resultBase.getData(),
						UserBean.class);
				// A null parse result and a user whose open flag is not 1 both take the else
				// branch.
				if (user != null && user.getOpen() == 1) {

					UserDBUtils userDBUtils = new UserDBUtils(mContext);
					// The fresh copy is saved before the redraw, so the next getData reads the
					// updated record.
					userDBUtils.userCreateUpdate(true, user, true);
					setData();
				} else {
					UserDBUtils userDBUtils = new UserDBUtils(mContext);
					// The stored record is overwritten with an empty UserBean before the jump to
					// login.
					userDBUtils.userCreateUpdate(true, new UserBean(), false);
					UserUtil.jumpToLogin(mContext);
					// The static handler exists only while the tabs screen does. Message AUTO_LOGIN
					// with arg1 0 is sent only then.
					if (TabsActivity.handler_ != null) {
						Message m = TabsActivity.handler_
								.obtainMessage(TabsActivity.AUTO_LOGIN);
						m.arg1 = 0;
						m.sendToTarget();
					}
					UserUtil.inintJiPush(mContext);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	public void setData() {
		// When the user is not logged in, only the avatar is reset; the texts and sections keep
		// whatever they showed before.
		if (UserUtil.isLogin(mContext)) {
			// A null name falls back to a fixed text; otherwise a fixed suffix is appended to the
			// name.
			tv_name.setText(user.getName() != null ? user.getName()
					+ "师傅派送" : "幸福城市快递员");
			tv_balance.setText(user.getBalance() + "");
			// Only type 3 users see the balance, withdrawal and verification sections; for every
			// other type these are hidden.
			if (user.getType() == 3) {
				lay_local_sender.setVisibility(View.VISIBLE);
				lay_local_tixian.setVisibility(View.VISIBLE);
				lay_balance.setVisibility(View.VISIBLE);
				// Status sets the label, the failure-reason row and whether lay_local can be
				// tapped. Statuses 0 and 2 leave it clickable so it can open
				// ApproveLocalSenderActivity, while 1, 3 and unknown values make it unclickable.
				// For example, status 2 also shows the reason text from the user record.
				switch (user.getStatus()) {
				case 0:
					lay_apply_for_fail.setVisibility(View.GONE);
					tv_bzj.setText("未认证");
					lay_local.setClickable(true);
					break;
				case 1:
					lay_apply_for_fail.setVisibility(View.GONE);
					tv_bzj.setText("审核中");
					lay_local.setClickable(false);
					break;
				case 2:
					lay_apply_for_fail.setVisibility(View.VISIBLE);
					tv_fail_reason.setText(user.getReason());
					tv_bzj.setText("审核失败");
					lay_local.setClickable(true);
					break;
				case 3:
					lay_apply_for_fail.setVisibility(View.GONE);
					tv_bzj.setText("审核成功");

					lay_local.setClickable(false);
					break;

				default:
					lay_apply_for_fail.setVisibility(View.GONE);
					tv_bzj.setText("未认证");
					lay_local.setClickable(false);
					break;
				}

			} else {
				lay_local_sender.setVisibility(View.GONE);
				lay_local_tixian.setVisibility(View.GONE);
				lay_balance.setVisibility(View.GONE);
			}
			ImageUtil.show(im_touxiang, user.getHeader(),
					R.drawable.default_head_img);
		} else {
			im_touxiang.setVisibility(View.VISIBLE);
			im_touxiang.setImageResource(R.drawable.default_head_img);
		}
	}

	private void getData() {
		if (UserUtil.isLogin(mContext)) {
			UserDBUtils userDBUtils = new UserDBUtils(mContext);
			// The stored record is read again so that the id sent matches what the database holds
			// now.
			user = userDBUtils.getDbUserData();

			Map<String, String> params = new HashMap<String, String>();
			params.put("id", user.getId() + "");
			// handleMsg acts on arg1 8, the same code passed here.
			ConsoleApi.consoleProt(handler, mContext, 8, params, null,
					URLS.REFRESH_USER);

		} else {
			// A logged-out user is sent to login on every resume.
			jumpToPage(LoginActivity.class);
		}

	}

	@Override
	public void onClick(View v) {
		// The balance, withdrawal and delivery-count rows share one rule for type 3 users. Status
		// 3 opens the target screen, status 1 only shows a toast, and status 2, 0 or any other
		// value shows a toast and opens ApproveLocalSenderActivity.
		switch (v.getId()) {
		case R.id.im_touxiang:
			jumpToPage(MyInfoActivity.class);

			break;
		case R.id.rl_balance:
			// For users of any type other than 3, this row does nothing.
			if (user.getType() == 3) {

				if (user.getStatus() == 3) {
					jumpToPage(AcountBalanceActivity.class);
				} else if (user.getStatus() == 2) {
					showToastMsg("认证资料审核失败，请重新填写资料");
					jumpToPage(ApproveLocalSenderActivity.class);
				} else if (user.getStatus() == 1) {
					showToastMsg("认证资料审核中，请耐心等待");
				} else {
					showToastMsg("请先进行个人认证");
					jumpToPage(ApproveLocalSenderActivity.class);
				}

			}
			break;
		case R.id.rl_withdraw:
			// Opens the same profile screen as the avatar.
			jumpToPage(MyInfoActivity.class);

			break;
		case R.id.rl_tixian:
			if (user.getType() == 3) {
				if (user.getStatus() == 3) {
					jumpToPage(AccountWithdrawActivity.class);
				} else if (user.getStatus() == 2) {
					showToastMsg("认证资料审核失败，请重新填写资料");
					jumpToPage(ApproveLocalSenderActivity.class);
				} else if (user.getStatus() == 1) {
					showToastMsg("认证资料审核中，请耐心等待");
				} else {
					showToastMsg("请先进行个人认证");
					jumpToPage(ApproveLocalSenderActivity.class);
				}
			}

			break;
		case R.id.rl_peisongliang:
			// Type 1 users open the delivery count with no status check, type 3 users go through
			// the status rule, and other types get no response.
			if (user.getType() == 1) {
				jumpToPage(SendOrderNumActivity.class);
			} else if (user.getType() == 3) {

				if (user.getStatus() == 3) {
					jumpToPage(SendOrderNumActivity.class);
				} else if (user.getStatus() == 2) {
					showToastMsg("认证资料审核失败，请重新填写资料");
					jumpToPage(ApproveLocalSenderActivity.class);
				} else if (user.getStatus() == 1) {
					showToastMsg("认证资料审核中，请耐心等待");
				} else {
					showToastMsg("请先进行个人认证");
					jumpToPage(ApproveLocalSenderActivity.class);
				}
			}
			break;
		case R.id.lay_local:
			jumpToPage(ApproveLocalSenderActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	public void onLeftBtnClick() {

	}

	@Override
	public void onRightBtnClick() {

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("个人中心");
		lay_balance = (LinearLayout) findViewById(R.id.lay_balance);
		rl_balance = (RelativeLayout) findViewById(R.id.rl_balance);
		rl_tixian = (RelativeLayout) findViewById(R.id.rl_tixian);
		rl_peisongliang = (RelativeLayout) findViewById(R.id.rl_peisongliang);
		rl_withdraw = (RelativeLayout) findViewById(R.id.rl_withdraw);
		lay_local = (RelativeLayout) findViewById(R.id.lay_local);
		lay_local_sender = (LinearLayout) findViewById(R.id.lay_local_sender);
		lay_local_tixian = (LinearLayout) findViewById(R.id.lay_local_tixian);
		lay_apply_for_fail = (LinearLayout) findViewById(R.id.lay_apply_for_fail);
		tv_fail_reason = (TextView) findViewById(R.id.tv_fail_reason);
		tv_bzj = (TextView) findViewById(R.id.tv_bzj);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		im_touxiang = (SimpleDraweeView) findViewById(R.id.im_touxiang);
	}

	@Override
	protected void setListeners() {
		rl_withdraw.setOnClickListener(this);
		rl_tixian.setOnClickListener(this);
		rl_peisongliang.setOnClickListener(this);
		rl_balance.setOnClickListener(this);
		im_touxiang.setOnClickListener(this);
		rl_withdraw.setOnClickListener(this);
		lay_local.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back is routed to BaseActivity's exitBy2Click instead of the default finish.
		exitBy2Click();
	}
}
