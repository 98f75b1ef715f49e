/*
 * Shows the stored user's avatar, name and, for type 3 users, a withdrawal-password entry, and
 * keeps them in step with the server. onCreate draws from the local database, onResume posts
 * request code 8 to refresh the user, and handleMsg saves the returned user and redraws. Avatar
 * changes go through the inherited capture and album flow; saveFile uploads the picture as request
 * code 7, whose success starts another refresh. Rows open the name, password and pay-password
 * pages, and the bottom button logs out or opens login.
 */
package com.cz.xfqc_exp.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.TabsActivity;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.activity.account.set.SetPayPwdAlreadyActivity;
import com.cz.xfqc_exp.activity.account.set.SetPayPwdFristActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.popwin.HeadImgPopupWindow;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.ImageUtil;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.util.UserUtil;
import com.cz.xfqc_exp.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener,
        MyTitleView.LeftBtnListener {
    private String TAG;
    private RelativeLayout lay_alter_pwd;
    private Context mContext;
    private LinearLayout lay_name;

    MyTitleView title;
    private LinearLayout user_info_lay2, lay_alter_pay_mima;
    private SimpleDraweeView iv_my_touxiang;
    public static Bitmap bitmap;
    private TextView tv_name, tv_alter_pay_mima;
    private Button btn_send_return;

    private HeadImgPopupWindow imgPop;
    private View uplode_pic_lay;
    /**
     * Set in onCreate from the default display's width and used by saveFile to size the avatar
     * preview.
     */
    public static int displayWidth;
    private Display currDisplay;
    private MyTitleView mMyTitleView;

    DisplayImageOptions options;
    private UserBean user;
    private String fileName, header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        mContext = this;
        currDisplay = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        displayWidth = currDisplay.getWidth();
        // Loaded before findViews and setUserInfo so the first draw uses local data before the
        // refresh started in onResume returns.
        user = new UserDBUtils(mContext).getDbUserData();
        findViews();
        setListeners();
        setUserInfo();
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            // Success replies are told apart by arg1: 8 is the refresh started by getData, 7 is
            // the avatar upload from saveFile; the dialog is dismissed for both.
            case 10001:
                dismissProgressDialog();
                if (msg.arg1 == 8) {
                    ResultBaseBean baseBean = (ResultBaseBean) msg.obj;
                    // If parsing yields null, the screen and database stay as they were, though
                    // the user field itself becomes null.
                    user = (UserBean) GsonUtil.getObject(baseBean.getData(),
                            UserBean.class);
                    if (user != null) {
                        // The refreshed user is written to the local database before the redraw,
                        // so later reads through UserDBUtils see it.
                        new UserDBUtils(mContext).userCreateUpdate(true, user,
                                true);
                        setUserInfo();
                    }

                } else if (msg.arg1 == 7) {
                    showToastMsg("修改用户信息成功");
                    // After a successful upload, getData fetches the user again, so the new avatar
                    // reaches the screen through the arg1 8 branch.
                    getData();


                }
                break;
            // Any failure reply, whatever its arg1, dismisses the dialog and shows msg.obj.
            case 90002:
                dismissProgressDialog();
                showToastMsg(msg.obj.toString());
                break;

            default:
                break;
        }
    }

    @Override
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_mytitle);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setTitle("个人信息");
        mMyTitleView.setLeftBackGround(R.drawable.back_left2);
        mMyTitleView.setLeftBtnListener(this);
        user_info_lay2 = (LinearLayout) findViewById(R.id.user_info_lay2);
        iv_my_touxiang = (SimpleDraweeView) findViewById(R.id.iv_my_touxiang);
        uplode_pic_lay = findViewById(R.id.uplode_pic_lay);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_send_return = (Button) findViewById(R.id.btn_send_return);
        lay_alter_pwd = (RelativeLayout) findViewById(R.id.lay_alter_pwd);
        lay_name = (LinearLayout) findViewById(R.id.lay_name);
        lay_alter_pay_mima = (LinearLayout) findViewById(R.id.lay_alter_pay_mima);
        tv_alter_pay_mima = (TextView) findViewById(R.id.tv_alter_pay_mima);


        // The logout button is shown only when UserUtil reports a login; onClick handles both
        // states.
        if (UserUtil.isLogin(mContext)) {
            user = new UserDBUtils(mContext).getDbUserData();
            btn_send_return.setVisibility(View.VISIBLE);
        } else {
            btn_send_return.setVisibility(View.GONE);
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void setListeners() {
        uplode_pic_lay.setOnClickListener(this);
        btn_send_return.setOnClickListener(this);
        lay_alter_pwd.setOnClickListener(this);
        lay_name.setOnClickListener(this);
        lay_alter_pay_mima.setOnClickListener(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_name:
                jumpToPage(AlterNameActivity.class);
                break;
            case R.id.uplode_pic_lay:
                // The popup is created once and reused; it receives this activity as its second
                // argument and is shown at the bottom centre of user_info_lay2.
                if (imgPop == null) {
                    imgPop = new HeadImgPopupWindow(this, this);
                }
                imgPop.showAtLocation(findViewById(R.id.user_info_lay2),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // 打开修改密码界面
            case R.id.lay_alter_pwd:
                jumpToPage(AlterPwdActivity.class);
                break;
            //提现密码管理
            case  R.id.lay_alter_pay_mima:
                // Same empty test as the label in setUserInfo: no pay password opens the
                // first-time setup page, otherwise the management page opens.
                if(StringUtil.isNullOrEmpty(user.getPay_password())){
                    jumpToPage(SetPayPwdFristActivity.class);
                }else{
                    jumpToPage(SetPayPwdAlreadyActivity.class);
                }
                break;
        case R.id.btn_send_return:

            // Logout overwrites the stored user with an empty UserBean. If the tabs handler
            // exists, it receives message AUTO_LOGIN with arg1 0. Push is reinitialised through
            // inintJiPush, and this page closes before the login page opens.
            if (UserUtil.isLogin(mContext)) {
                new UserDBUtils(mContext).userCreateUpdate(true, new UserBean(),
                        false);
                if (TabsActivity.handler_ != null) {
                    Message msg = TabsActivity.handler_.obtainMessage(TabsActivity.AUTO_LOGIN);
                    msg.arg1 = 0;
                    msg.sendToTarget();
                }
                // 极光推送 退出登录
                UserUtil.inintJiPush(mContext);

                finish();
                UserUtil.jumpToLogin(mContext);

            } else {
                // 跳转到登录
                UserUtil.jumpToLogin(mContext);
            }

            break;

        case R.id.paizhao: // photo
            // Both picture sources reset mHorizontalPadding to 0 and scale to 1.0 before starting,
            // then close the popup if it exists.
            mHorizontalPadding = 0;
            scale = 1.0f;
            // 拍照
            startCaptureNew();
            if (imgPop != null) {
                imgPop.dismiss();
            }
            break;
        case R.id.xiangce: // album
            mHorizontalPadding = 0;
            scale = 1.0f;
            // 相册
            startAlbumNew();
            if (imgPop != null) {
                imgPop.dismiss();
            }
            break;

        default:
            break;
        }

    }


    @Override
    public void saveFile(Bitmap bm, String fileName1) throws IOException {
        super.saveFile(bm, fileName1);
        // super.saveFile always runs first; nothing is uploaded when the file name is null or
        // empty.
        if (!StringUtil.isNullOrEmpty(fileName1)) {
            // The preview side is a quarter of the screen width, for example 1080 px gives 270 by
            // 270.
            int width = displayWidth / 4;
            int height = displayWidth / 4;
            getImageBitmap(width, height, fileName1);
            // The picture string travels in the headers map under "header" while the user id goes
            // in params; request code 7 routes the reply to the arg1 7 branch.
            header = bitmapToString(bm);
            showProgressDialog();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", user.getId() + "");
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("header", header + "");
            ConsoleApi.consoleProt(handler, mContext,
                    7, params,
                    headers, URLS.UPDATE_USER_INFO);


        }

    }

    private void setUserInfo() {
        if (user != null) {
            ImageUtil.show(iv_my_touxiang, user.getHeader(),
                    R.drawable.default_head_img);
            // Falls back to the fixed courier label when the name is null.
            tv_name.setText(user.getName() != null ? user.getName() : "幸福城市快递员");

            // The pay-password row appears only for type 3 users; its label switches between
            // setting up and managing depending on whether pay_password is empty.
            if(user.getType()==3){
                lay_alter_pay_mima.setVisibility(View.VISIBLE);
                if(  StringUtil.isNullOrEmpty(user.getPay_password())){
                    tv_alter_pay_mima.setText("设置提现密码");
                }else{
                    tv_alter_pay_mima.setText("提现密码管理");
                }
            }else{
                lay_alter_pay_mima.setVisibility(View.GONE);
            }

        } else {
            showToastMsg("未获取到用户信息");
        }
    }

    private void getData() {

        // Reloads the user from the database on each call instead of using the field, and returns
        // without a request when none is stored.
        user = new UserDBUtils(mContext).getDbUserData();
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", user.getId() + "");
        ConsoleApi.consoleProt(handler, mContext, 8,
                params, null, URLS.REFRESH_USER);
    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }

}
