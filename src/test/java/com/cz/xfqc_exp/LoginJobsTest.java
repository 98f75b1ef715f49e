/*
 * Robolectric tests that log a courier in through LoginActivity and out through MyInfoActivity,
 * then check the stored user, UserUtil.isLogin, the static alias field of JPushInterface and the
 * activity each screen starts next. The helper submit fills the phone and password fields and
 * clicks login. Tests with a good login wait for the asynchronous reply before they assert. The
 * last test starts the app at TabsActivity and checks that leaving login returns to the home tab.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cz.xfqc_exp.activity.account.MyInfoActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.LoginActivity;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.UserUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/** Log in with phone and password, log out from MyInfoActivity. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Launches a fresh LoginActivity on every call, so each submission in a test starts from an
     * empty screen. Returns it so the caller can wait for it to finish or close it.
     */
    private static LoginActivity submit(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Local checks run inside this click, so a refusal's toast can be read at once without
        // idling.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void aSeededCourierIsStoredAsLoggedInAndSeesTheTabs() {
        LoginActivity login = submit("13800000001", "123456");
        // The login reply arrives asynchronously, and the screen finishes only after it, so the
        // database and login state are read only after this wait.
        idleUntil(login::isFinishing);
        UserBean user = new UserDBUtils(app()).getDbUserData();
        assertTrue(UserUtil.isLogin(app()));
        assertEquals(1, user.getId());
        assertEquals("13800000001", user.getPhone());
        // The alias is the user id as text, matching the id 1 checked above.
        assertEquals("push alias (recorded by the stand-in)", "1", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
        // getNextStartedActivity removes the intent it returns, so this is the first screen login
        // started.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongOrMissingInputIsRefused() {
        // An empty phone is refused before the password is looked at. A missing progress dialog
        // shows that no request was sent.
        LoginActivity login = submit("", "123456");
        assertEquals("请输入手机号", lastToast());
        assertNull("no request before the checks pass", ShadowDialog.getLatestDialog());
        login.finish();
        submit("13800000001", "");
        assertEquals("请输入密码", lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // This input passes the local checks, so the refusal comes from the server reply and has
        // to be waited for.
        submit("13800000001", "wrong1");
        idleUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(UserUtil.isLogin(app()));
    }

    @Test
    public void logoutClearsTheLoginStateAndEndsOnLogin() throws Exception {
        login("13800000001", "123456");
        // Sets the push alias first, so the empty alias checked after logout shows that logout
        // cleared it.
        UserUtil.inintJiPush(app());
        MyInfoActivity info = launch(MyInfoActivity.class, null);
        // The logout button. Clearing the login state happens inside this click, since nothing
        // idles before the asserts.
        info.findViewById(R.id.btn_send_return).performClick();
        assertFalse(UserUtil.isLogin(app()));
        assertEquals("push alias", "", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
        assertTrue(info.isFinishing());
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingLoginFromTheAccountTabShowsTheHomeTabAgain() throws Exception {
        TabsActivity tabs = StartTest.startFromLauncher();
        // With nobody logged in, choosing tab 1 makes the tabs screen start LoginActivity, and
        // that intent builds the login screen below.
        tabs.getTabHost().setCurrentTab(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf((Activity) tabs).getNextStartedActivity()).setup().get();
        // Without this, Robolectric would treat the login screen as the task root, and its back
        // handling would not reach the tabs screen.
        shadowOf(login).setIsTaskRoot(false); // the tabs screen is under it
        login.findViewById(R.id.my_title_left).performClick();
        assertTrue(login.isFinishing());
        idleUntil(() -> tabs.getTabHost().getCurrentTab() == 0);
        // Tab 0 must not start another LoginActivity when it is shown again.
        assertNull("the account tab asks for no new login", shadowOf((Activity) tabs).getNextStartedActivity());
    }
}
