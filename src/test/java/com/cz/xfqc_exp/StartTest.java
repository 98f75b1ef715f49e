/*
 * Starts the app as a launcher would and checks the tab host it opens. There are two tabs, home
 * entries that each start their own screen, and an account tab that asks for login. Two more tests
 * check start-up. One checks the common parameters that are stored in preferences at start. The
 * other checks the version check, which shows a download dialog only when the server reports a
 * higher sender_version. ShowStart also uses startFromLauncher.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.MoreActivity;
import com.cz.xfqc_exp.activity.account.AcountActivity;
import com.cz.xfqc_exp.activity.account.FeedbackActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.LoginActivity;
import com.cz.xfqc_exp.activity.mess.MessageActivity;
import com.cz.xfqc_exp.activity.order.MyOrderMainActivity;
import com.cz.xfqc_exp.activity.order.QiangsOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app starts as its launcher does, with the home tab and the account tab. */
public class StartTest extends AppTestBase {

    /** The activity that the manifest's MAIN/LAUNCHER intent resolves to, started with that intent. */
    static TabsActivity startFromLauncher() throws Exception {
        // setPackage limits resolution to this app, so the activity found is this manifest's own
        // MAIN/LAUNCHER entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", info);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        // The class is loaded from the resolved name, so whatever the manifest lists is built. The
        // cast below fails with ClassCastException if that activity is not a TabsActivity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return (TabsActivity) Robolectric.buildActivity(cls, main).setup().get();
    }

    @Test
    public void homeEntriesOpenTheirScreensAndTheAccountTabAsksForLogin() throws Exception {
        TabsActivity tabs = startFromLauncher();
        assertEquals(2, tabs.getTabWidget().getTabCount());
        Activity home = tabs.getLocalActivityManager().getActivity("home");
        assertEquals(HomeActivity.class, home.getClass());

        int[] ids = {R.id.btn_qiang_order, R.id.btn_my_order, R.id.btn_message, R.id.btn_feedback, R.id.btn_more};
        Class<?>[] screens = {QiangsOrderActivity.class, MyOrderMainActivity.class, MessageActivity.class,
                FeedbackActivity.class, MoreActivity.class};
        // The intents are read from the tabs activity and not from home, because the home tab runs
        // inside it. Each intent is taken right after its click, so ids and screens must stay in
        // the same order.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent next = shadowOf((Activity) tabs).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        tabs.getTabHost().setCurrentTab(1);
        assertEquals(AcountActivity.class, tabs.getLocalActivityManager().getActivity("space").getClass());
        // Selecting tab 1 creates the account activity, which starts the login screen because no
        // one is logged in.
        Intent login = shadowOf((Activity) tabs).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void commonParametersAreStoredAndAnEqualVersionOffersNoDownload() throws Exception {
        startFromLauncher();
        // The parameters arrive asynchronously, so the test waits for peisong_fee. Because the
        // server's version equals the app's here, no alert dialog may appear.
        idleUntil(() -> PreferencesManager.getInstance().getString("peisong_fee", null) != null);
        assertEquals("400-800-1234", PreferencesManager.getInstance().getString("kefu_number", null));
        assertEquals("5", PreferencesManager.getInstance().getString("peisong_fee", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aHigherServerVersionOffersTheDownload() throws Exception {
        // Both values are set before start, so the first parameters request already returns
        // version 2 and the download URL.
        serverParam("sender_version", "2");
        serverParam("sender_url", "http://127.0.0.1/app.apk");
        TabsActivity tabs = startFromLauncher();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(((TextView) dialog.getWindow().findViewById(R.id.tv_title)).getText());
        // The dialog's right button starts an ACTION_VIEW intent for the download URL from the
        // tabs activity.
        dialog.getWindow().findViewById(R.id.btn_right).performClick();
        Intent view = shadowOf((Activity) tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
    }
}
