/*
 * Starts the app from its launcher intent and waits for the common parameters to arrive. It then
 * prints the visible text of three screens: the home tab, the login screen opened by the account
 * tab, and the account tab after a courier logs in. Each print is a depth-first walk of the
 * screen's decor view that skips hidden branches.
 */
package com.cz.xfqc_exp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.account.registerorlogin.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command runs it (mvn test -Dtest=ShowStart) to start the app under
 * Robolectric against the stub server and print what its first screens show.
 */
public class ShowStart extends AppTestBase {

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        System.out.println("== " + screen + ":" + out);
    }

    /**
     * Returns at any view that is not VISIBLE, so a visible child inside a hidden or gone group is
     * skipped too. Texts and hints are added as [text] in tree order.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) { // a field shows its hint while empty
            CharSequence text = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
            if (text != null && text.length() > 0) {
                out.append(" [").append(text).append(']');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void show() throws Exception {
        System.out.println("== server: " + URLS.GET_PARAM);
        TabsActivity tabs = StartTest.startFromLauncher();
        // kefu_number reaches the preferences only after the parameters request answers, so
        // printing earlier would show null.
        idleUntil(() -> PreferencesManager.getInstance().getString("kefu_number", null) != null);
        System.out.println("== common parameters: kefu_number " + PreferencesManager.getInstance().getString("kefu_number", null));
        print("home tab", tabs.getLocalActivityManager().getActivity("home").getWindow().getDecorView());
        tabs.getTabHost().setCurrentTab(1);
        // While logged out, switching to tab 1 starts the login screen from the tabs activity, and
        // that intent is used to build it.
        Intent toLogin = shadowOf((Activity) tabs).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        print("account tab, logged out, opens the login screen", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the login screen and starts a new tabs activity. That
        // activity is built from the started intent, so its account tab is logged in.
        idleUntil(login::isFinishing);
        TabsActivity again = Robolectric.buildActivity(TabsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        again.getTabHost().setCurrentTab(1);
        Activity account = again.getLocalActivityManager().getActivity("space");
        // tv_bzj gets its text only once the account data has loaded, so the print waits for it.
        idleUntil(() -> ((TextView) account.findViewById(R.id.tv_bzj)).getText().length() > 0);
        print("account tab, courier 13800000001 logged in", account.getWindow().getDecorView());
    }
}
