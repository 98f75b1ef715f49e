/*
 * Hosts the app's bottom-tab screen, with a home tab backed by HomeActivity and an account tab
 * backed by AcountActivity. On creation it checks for updates and requests shared server
 * parameters. Other code steers the screen through static state: setting index_ before this screen
 * is created or resumed selects that tab, and posting to the static handler_ switches tabs or
 * closes the screen. The same handler_ receives the parameter response, stores the service number
 * and delivery fee in preferences, and compares the server's version with the installed version
 * code to decide whether to offer a download dialog.
 */
package com.cz.xfqc_exp;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.account.AcountActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.CommonParameterBean;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.LogUtil;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.util.UserUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

public class TabsActivity extends TabActivity implements TabHost.OnTabChangeListener {
    static final String TAG = "TabsActivity";
    /**
     * Pending tab request from other screens, where 0 means none because tab 0 is the default
     * anyway; onCreate and onResume each reset it to 0 after use, so a request applies once.
     */
    public static int index_;
    /**
     * Written only in onTabChanged, so it holds the tab that was shown before the most recent
     * switch.
     */
    public static int lastTabIndex_ = 0;
    public static int currentTabIndex_ = 0;
    /**
     * A CHANGE_TAB message switches to the tab index in arg1, and an AUTO_LOGIN message finishes
     * this screen.
     */
    public static final int CHANGE_TAB = 213;
	public static final int AUTO_LOGIN = 123456;
    /**
     * Static so other screens can post to it; each onCreate replaces it, so it refers to the
     * newest instance.
     */
    public static Handler handler_ = null;
    private Context context;
    private TabHost tabHost_ = null;
    private TabWidget tabWidget_ = null;
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=TabsActivity.this;
        overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
        setContentView(R.layout.activity_tabs);

        tabHost_ = getTabHost();
        tabWidget_ = tabHost_.getTabWidget();
        LayoutInflater inflater = LayoutInflater.from(this);
        type = PreferencesManager.getInstance().getString("tab", "0");

        View view = inflater.inflate(R.layout.tab_home, null);
        tabHost_.addTab(tabHost_.newTabSpec("home")
                .setIndicator(view)
                .setContent(new Intent(this, HomeActivity.class)));

        view = inflater.inflate(R.layout.tab_community, null);


        view = inflater.inflate(R.layout.tab_my, null);
        // Only two tabs are added, so the valid indexes are 0 for "home" and 1 for "space".
        tabHost_.addTab(tabHost_.newTabSpec("space")
                .setIndicator(view)
                .setContent(new Intent(this, AcountActivity.class)));


        // Reduces the bottom padding by 5 pixels from whatever the layout set.
        tabHost_.setPadding(tabHost_.getPaddingLeft(), tabHost_.getPaddingTop(), tabHost_.getPaddingRight(),
                tabHost_.getPaddingBottom() - 5);

        currentTabIndex_ = tabHost_.getCurrentTab(); // a new tabs screen starts on tab 0
        // The listener is attached before the initial tab is chosen below, so a jump to a
        // requested tab is recorded in lastTabIndex_ and currentTabIndex_.
        tabHost_.setOnTabChangedListener(this);

        // Created in onCreate on the main thread, so messages are handled on that thread and may
        // touch the views directly.
        handler_ = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {


                    case CHANGE_TAB:
                        tabHost_.setCurrentTab(msg.arg1);
                        break;
				case AUTO_LOGIN:
					finish();
					break;
                    case 2001:
                        // For success code 2001, set in getParams_2, msg.obj carries the
                        // ResultBaseBean. Its data is parsed from JSON, and a null result skips
                        // both the preference writes and the version check.
                        ResultBaseBean base = (ResultBaseBean) msg.obj;
                        CommonParameterBean common = (CommonParameterBean) GsonUtil.getObject(base.getData(),
                                CommonParameterBean.class);

                        if (common != null) {
                            PreferencesManager.getInstance().putString("kefu_number", common.getKefu_number());
                            PreferencesManager.getInstance().putString("peisong_fee", common.getPeisong_fee());
                            System.out.println("----------------->" + PreferencesManager.getInstance().getString("peisong_fee", "0"));
                            int versionCurrentCode = UserUtil.getAppVersionCode(TabsActivity.this);
                            String versionServiceName = common.getSender_version();
                            // A null or empty server version leaves 0.0, so the comparison fails
                            // and no dialog shows. Example: installed code 5 and sender_version
                            // "6" give 6.0, 5 < 6.0 holds, and the dialog shows
                            // sender_version_desc with a link to sender_url.
                            double versionService = 0.0;
                            if (!StringUtil.isNullOrEmpty(versionServiceName)) {
                                versionService = Double.valueOf(versionServiceName);
                            }
                            if (versionCurrentCode < versionService) {
                                hintDialog(context, common.getSender_version_desc(), common.getSender_url());
                            }
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well. Codes with no
                // case, such as the failure code 2002, cause no action.
                return false;
            }
        });
        // Applies a pending tab request if one exists; otherwise the screen starts on tab 0.
        if (index_ > 0) {
            tabHost_.setCurrentTab(index_);
            index_ = 0;
        } else {
            tabHost_.setCurrentTab(0);
        }
        initService();
    }

    @Override
    public void onTabChanged(String tabId) {
        // The current index must be saved before it is overwritten, or the previous tab would be
        // lost.
        lastTabIndex_ = currentTabIndex_;
        currentTabIndex_ = tabHost_.getCurrentTab();
        LogUtil.showLog(TAG, tabId);
        LogUtil.showLog(TAG, "currentTab index:" + currentTabIndex_);
    }

    @Override
    protected void onDestroy() {
        LogUtil.showPrint(" tables Ondestroy");

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resumed instance does not run onCreate again, so a tab request made while this screen
        // was in the background is applied here.
        if (tabHost_ != null && index_ > 0) {
            tabHost_.setCurrentTab(index_);
            index_ = 0;
        }
    }

    private void initService() {
        LogUtil.showPrint(" initService ");
        // Allows the update check on any network rather than only Wi-Fi; it runs before the
        // parameter request.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        getParams_2();
    }

    private void getParams_2() {
        Map<String, Object> m = new HashMap<String, Object>();
        // These codes pair with handler_: the success code 2001 has a case there, and 2002 does
        // not.
        m.put("succ_code", 2001);
        m.put("fail_code", 2002);
        ConsoleApi.consoleProt(handler_, this, 0, m, null,  URLS.GET_PARAM);
    }

    public void hintDialog(final Context context, String title, final String download) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // show() must come first so the dialog's window exists before its content is replaced with
        // dialog_hint; the title argument becomes the dialog's text.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_hint);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText(title);
        Button left = (Button) window.findViewById(R.id.btn_left);
        Button right = (Button) window.findViewById(R.id.btn_right);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button only closes the dialog.
                dlg.dismiss();

            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The right button closes the dialog and opens the download address with
                // ACTION_VIEW, started from the caller's context.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(download);
                intent.setData(content_url);
                context.startActivity(intent);

            }
        });
    }
}
