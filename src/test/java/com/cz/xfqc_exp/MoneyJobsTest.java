/*
 * Tests of the courier's money screens: balance history, delivery counts, withdrawal and binding a
 * bank card, driven through their views against server data. openFromAccount logs in, builds
 * TabsActivity, opens the account tab and starts a screen from one of its rows. It keeps the tabs
 * controller in a field so a later step can pause and resume the tabs. Paged lists are read
 * through the wrapped adapter, and more rows are loaded by clicking the footer. Checks on the
 * withdrawal and binding forms are shown to run before any request.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.account.AcountBalanceActivity;
import com.cz.xfqc_exp.activity.account.tixian.AccountWithdrawActivity;
import com.cz.xfqc_exp.activity.account.tixian.BankListActivity;
import com.cz.xfqc_exp.activity.account.tixian.NewBindBankCardActivity;
import com.cz.xfqc_exp.activity.order.SendOrderNumActivity;
import com.cz.xfqc_exp.bean.PeiSongBean;
import com.cz.xfqc_exp.util.DateUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Balance history, delivery counts, withdrawal and bank card binding. */
public class MoneyJobsTest extends AppTestBase {

    /**
     * Set only by openFromAccount. withdrawalLowersTheBalance... resumes it to refresh the account
     * tab, so that test must open its screen through openFromAccount.
     */
    private ActivityController<TabsActivity> tabs;

    /** Clicks a row of the account tab of the started app and opens the screen that it starts. */
    private <T extends Activity> T openFromAccount(String phone, int row, Class<T> cls) throws Exception {
        login(phone, "123456");
        tabs = Robolectric.buildActivity(TabsActivity.class).setup();
        tabs.get().getTabHost().setCurrentTab(1);
        tabs.get().getLocalActivityManager().getActivity("space").findViewById(row).performClick();
        Intent next = shadowOf((Activity) tabs.get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /**
     * Counts data rows only, leaving out the list's header and footer views.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The XListView's load-more footer: a tap on it asks for the next page. */
    private static View footer(ListView list) {
        // The footer is the wrapping adapter's last view, fetched with the list as parent.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.xlistview_footer_text);
    }

    @Test
    public void balanceHistoryShowsTheBalanceAndPagesTheLinesToTheLastPage() throws Exception {
        AcountBalanceActivity a = openFromAccount("13800000001", R.id.rl_balance, AcountBalanceActivity.class);
        ListView list = a.findViewById(R.id.lv_my_withdraw);
        assertEquals("￥268.5", text(a, R.id.tv_balancel));
        // The history loads asynchronously, and page 1 holds 10 lines.
        idleUntil(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        try (AutoCloseable refused = refusing(1)) { // page 2 fails, then is asked again
            footer(list).performClick();
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        footer(list).performClick();
        idleUntil(() -> rows(list) == 15);
        assertEquals("the last page turns load-more off", View.GONE, footer(list).getVisibility());
        // Calls onResume directly, which reloads the list from page 1.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The 15 rows loaded before are replaced, not added to.
        assertEquals("a resume starts again from page 1", 10, rows(list));
    }

    @Test
    public void balanceHistoryOfACourierWithoutLinesSaysSo() throws Exception {
        login("13800000002", "123456");
        AcountBalanceActivity a = launch(AcountBalanceActivity.class, null);
        idleUntil(() -> a.findViewById(R.id.list_no_withdraw_lay).getVisibility() == View.VISIBLE);
        assertEquals("尚无余额记录", text(a, R.id.list_no_data_tv));
        assertEquals("￥0.0", text(a, R.id.tv_balancel));
    }

    @Test
    public void deliveryCountsShowTotalsTodayAndPagedDays() throws Exception {
        SendOrderNumActivity a = openFromAccount("13800000001", R.id.rl_peisongliang, SendOrderNumActivity.class);
        ListView list = a.findViewById(R.id.lv_my_withdraw);
        // Loads page 1, then page 2 through the footer, so that all 15 days are in the adapter
        // before they are summed.
        idleUntil(() -> rows(list) == 10);
        footer(list).performClick();
        idleUntil(() -> rows(list) == 15);
        int goods = 0, food = 0;
        for (int i = 0; i < 15; i++) {
            // The wrapping adapter counts the header first, so data row i sits at i plus the
            // header count.
            PeiSongBean day = (PeiSongBean) list.getAdapter().getItem(i + list.getHeaderViewsCount());
            goods += day.getGood_order_num();
            food += day.getFood_order_num();
        }
        // The totals equal the sum over all 15 loaded days, so the totals cover every day, not
        // just page 1.
        assertEquals("商品:" + goods + "单", text(a, R.id.tv_zong_good_danliang));
        assertEquals("外卖:" + food + "单", text(a, R.id.tv_zong_takeout_danliang));
        // The first data row is today. Its counts fill the today fields.
        PeiSongBean today = (PeiSongBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertTrue(today.getTime().startsWith(DateUtil.getCurrentDate()));
        assertEquals("商品:" + today.getGood_order_num() + "单", text(a, R.id.tv_good_danliang));
        assertEquals("外卖:" + today.getFood_order_num() + "单", text(a, R.id.tv_takeout_danliang));
    }

    @Test
    public void withdrawalLowersTheBalanceThatTheAccountTabShowsAfterItsRefresh() throws Exception {
        AccountWithdrawActivity a = openFromAccount("13800000001", R.id.rl_tixian, AccountWithdrawActivity.class);
        // The account starts at 268.5. Withdrawing 68.5 leaves 200.0, the value checked at the
        // end.
        assertEquals("268.5", text(a, R.id.tv_balance));
        idleUntil(() -> text(a, R.id.tv_bank_card).equals("中国工商银行 尾号2020"));
        ((EditText) a.findViewById(R.id.et_money)).setText("68.5");
        ((EditText) a.findViewById(R.id.et_pay_pwd)).setText("666666");
        a.findViewById(R.id.btn_apply).performClick();
        idleUntil(a::isFinishing);
        assertEquals("提现申请已提交", lastToast());
        // Pausing and resuming the tabs makes the account tab reload its balance.
        tabs.pause().resume();
        Activity account = tabs.get().getLocalActivityManager().getActivity("space");
        idleUntil(() -> text(account, R.id.tv_balance).equals("200.0"));
    }

    @Test
    public void withdrawalChecksComeBeforeAnyRequestAndTheServerRefusesAWrongPassword() throws Exception {
        AccountWithdrawActivity a = openFromAccount("13800000001", R.id.rl_tixian, AccountWithdrawActivity.class);
        idleUntil(() -> text(a, R.id.tv_bank_card).contains("尾号"));
        EditText money = a.findViewById(R.id.et_money), pwd = a.findViewById(R.id.et_pay_pwd);
        // Each case is amount, password and expected toast, in the order the checks run. 268.51
        // exceeds the balance of 268.5 by one cent.
        String[][] cases = {{"", "", "请输入提现金额"}, {"268.51", "666666", "提现金额不能大于余额"}, {"10", "", "请输入提现密码"}};
        for (String[] c : cases) {
            money.setText(c[0]);
            pwd.setText(c[1]);
            a.findViewById(R.id.btn_apply).performClick();
            assertEquals(c[2], lastToast());
        }
        assertNull("no request, no progress dialog", ShadowDialog.getLatestDialog());
        // The amount is still 10 from the last case. This password differs from the 666666 that
        // the other test's withdrawal succeeds with.
        pwd.setText("123456");
        a.findViewById(R.id.btn_apply).performClick();
        idleUntil(() -> "提现密码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCardBoundWithABankFromTheListIsShownByTheWithdrawal() throws Exception {
        login("13800000002", "123456");
        ActivityController<AccountWithdrawActivity> withdraw = Robolectric.buildActivity(AccountWithdrawActivity.class).setup();
        AccountWithdrawActivity w = withdraw.get();
        // This courier has no card yet, so the field offers to add one.
        idleUntil(() -> text(w, R.id.tv_bank_card).equals("添加银行卡"));
        // Withdrawal is refused before a card is bound.
        w.findViewById(R.id.btn_apply).performClick();
        assertEquals("请先绑定银行卡", lastToast());
        w.findViewById(R.id.tv_bank_card).performClick();
        Intent next = shadowOf(w).getNextStartedActivity();
        ActivityController<NewBindBankCardActivity> bind = Robolectric.buildActivity(NewBindBankCardActivity.class, next).setup();
        NewBindBankCardActivity b = bind.get();

        b.findViewById(R.id.lay_bank_choose).performClick();
        BankListActivity banks = launch(BankListActivity.class, shadowOf(b).getNextStartedActivity());
        ListView lv = banks.findViewById(R.id.lv_bank);
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        // Picks position 2, the third bank in the list, and the list screen closes.
        lv.performItemClick(null, 2, 2);
        assertTrue(banks.isFinishing());
        // The chosen bank shows on the form only after it resumes.
        bind.pause().resume();
        assertEquals("中国建设银行", text(b, R.id.tv_bank));

        // A null bank keeps the bank chosen from the list.
        fill(b, null, "杭州支行", "王五", "13900002222", "6217000011112222");
        b.findViewById(R.id.btn_ensure).performClick();
        idleUntil(b::isFinishing);
        assertEquals("提交绑定银行卡成功！", lastToast());
        withdraw.pause().resume();
        idleUntil(() -> text(w, R.id.tv_bank_card).equals("中国建设银行 尾号2222"));
    }

    @Test
    public void bindingChecksRunInTheirOrderBeforeAnyRequestAndARefusalFreesTheForm() throws Exception {
        login("13800000002", "123456");
        NewBindBankCardActivity b = launch(NewBindBankCardActivity.class, null);
        // Each step fills one more field and ends with the toast the next missing or bad field
        // raises. The sixth element is never used by fill. 12345 passes the emptiness check but
        // fails the phone format check.
        String[][] steps = {{"", "", "", "", "", "请选择开户银行"}, {"中国银行", "", "", "", "", "请输入开户行"},
                {"中国银行", "杭州支行", "", "", "", "请输入户主姓名"}, {"中国银行", "杭州支行", "王五", "", "", "请输入户主手机号"},
                {"中国银行", "杭州支行", "王五", "12345", "", "请输入正确的户主手机号"},
                {"中国银行", "杭州支行", "王五", "13900002222", "", "请输入银行卡号"}};
        for (String[] s : steps) {
            fill(b, s);
            b.findViewById(R.id.btn_ensure).performClick();
            assertEquals(s[5], lastToast());
        }
        assertNull("no request, no progress dialog", ShadowDialog.getLatestDialog());
        try (AutoCloseable refused = refusing(2)) {
            fill(b, "中国银行", "杭州支行", "王五", "13900002222", "6217000011112222");
            b.findViewById(R.id.btn_ensure).performClick();
            idleUntil(() -> "骑手不存在，请重新登录".equals(lastToast()));
        }
        // The refusal closes the progress dialog, so the form can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Bank, branch, holder, phone and card number, as the courier would enter them. */
    private static void fill(Activity a, String... values) {
        // The ids are in the same order as the values. values needs at least five entries, and a
        // null entry leaves that field unchanged.
        int[] ids = {R.id.tv_bank, R.id.et_opening_bank, R.id.et_bank_name, R.id.et_bank_phone, R.id.et_bank_cardcode};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((TextView) a.findViewById(ids[i])).setText(values[i]);
            }
        }
    }
}
