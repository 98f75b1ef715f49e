/*
 * Tests of the message centre: MessageActivity's two fragments each hold a paged list, read here
 * through the HeaderViewListAdapter that wraps the list's own adapter. The messages field holds
 * the screen, and list and row read its fragments, so a test must launch it before calling them.
 * The first test checks the rows built for push types 1 to 10, the screen each one opens, its web
 * page, the loading of more rows and the pager. Other tests cover recreation, FeedbackActivity
 * with and without a logged-in courier, and MoreActivity.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.MoreActivity;
import com.cz.xfqc_exp.activity.account.FeedbackActivity;
import com.cz.xfqc_exp.activity.account.URLActivity;
import com.cz.xfqc_exp.activity.mess.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The message centre, its web page, feedback, the "more" page. */
public class MessageJobsTest extends AppTestBase {

    /**
     * Set by each test before list or row is used. Both helpers read fragments from it.
     */
    private MessageActivity messages;

    /** The list of tab 0 (platform) or 1 (system). */
    private HeaderViewListAdapter list(int tab) {
        // Relies on the fragment manager listing the two tab fragments in tab order.
        View tabView = messages.getSupportFragmentManager().getFragments().get(tab).getView();
        // The list wraps its adapter to add header and footer views, so the cast exposes the
        // wrapper and getWrappedAdapter gives the data rows.
        return (HeaderViewListAdapter) ((ListView) tabView.findViewById(R.id.xlistview)).getAdapter();
    }

    /** Row i, from the list's MessageListAdapter. */
    private View row(int tab, int i) {
        // With no convertView the adapter builds a new row view. Its click listener is set there,
        // so a click on it starts what the row's type names.
        return list(tab).getWrappedAdapter().getView(i, null, null);
    }

    @Test
    public void bothTabsListPagedMessagesWithTitleAndIconAndATapOpensWhatItsTypeNames() throws Exception {
        login("13800000001", "123456");
        messages = launch(MessageActivity.class, null);
        // The wrapper's count also includes the list's extra views, so waiting for more than two
        // means data rows have arrived in both tabs.
        idleUntil(() -> messages.getSupportFragmentManager().getFragments().size() == 2
                && list(0).getCount() > 2 && list(1).getCount() > 2);
        // Page 1 holds 10 messages.
        assertEquals(10, list(0).getWrappedAdapter().getCount());
        assertTrue(text(row(0, 0), R.id.tv_content).startsWith("[平台] "));
        assertTrue(text(row(1, 0), R.id.tv_content).startsWith("[系统] "));
        String[] titles = {"商品订单", "外卖订单", "账户提现", "个人资料认证", "系统消息"};
        int[] icons = {R.drawable.iv_message_good, R.drawable.iv_message_waimai, R.drawable.iv_message_tixian,
                R.drawable.message_complaint, R.drawable.iv_message_xitong};
        String[] screens = {"QiangsOrderActivity", "GoodsOrderDetailsActivity", "QiangsOrderActivity",
                "FoodsOrderDetailsActivity", "AccountWithdrawActivity", "AccountWithdrawActivity", null,
                "ApproveLocalSenderActivity", "URLActivity", "TabsActivity"};
        Intent[] started = new Intent[10];
        // Titles and icons are indexed by i / 2, so push types pair up. For example, i = 6 and i =
        // 7 (types 7 and 8) both take titles[3].
        for (int i = 0; i < 10; i++) { // push types 1 to 10
            View r = row(0, i);
            assertEquals(titles[i / 2], text(r, R.id.tv_tite_mess));
            assertEquals(icons[i / 2], shadowOf(((ImageView) r.findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId());
            r.performClick();
            // Each call removes the intent it returns, so a tap that starts nothing gives null
            // here rather than the previous tap's intent.
            started[i] = shadowOf(messages).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull("push type 7 stays", started[i]);
            } else {
                // The regex drops everything up to the last dot, leaving the bare class name.
                assertEquals(screens[i], started[i].getComponent().getShortClassName().replaceAll(".*\\.", ""));
            }
        }
        // Types 1 and 3 open the same list screen with type 0 and type 1, and types 2 and 4 pass
        // their order id under different keys.
        assertEquals(0, started[0].getIntExtra("type", -1));
        assertEquals(1, started[2].getIntExtra("type", -1));
        assertEquals("113", started[1].getStringExtra("orderId"));
        assertEquals("213", started[3].getStringExtra("goodsorderid"));

        // the web page of push type 9 loads its url
        String url = started[8].getStringExtra("url");
        assertEquals("https://" + System.getProperty("xfqc.host") + "/xfqc_v2/upload/notice.html", url);
        URLActivity page = launch(URLActivity.class, started[8]);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_xieyi)).getLastLoadedUrl());

        // a tap on the footer loads page 2 (5 more), the last, so the footer hides
        View footer = list(0).getView(list(0).getCount() - 1, null, null).findViewById(R.id.xlistview_footer_text);
        // The footer is the wrapper's last view. It shows while more pages may follow.
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The refusal applies only inside this block. It ends when the block closes, so the click
        // after it reaches the server normally.
        try (AutoCloseable refused = refusing(1)) { // page 2 fails, then is asked again
            footer.performClick();
            // The progress dialog closes once the refused request has ended, so the retry starts
            // from an idle list.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        footer.performClick();
        // 10 from page 1 plus 5 from page 2 makes 15.
        idleUntil(() -> list(0).getWrappedAdapter().getCount() == 15);
        assertEquals(View.GONE, footer.getVisibility());

        // The second header tab moves the pager to page 1.
        messages.findViewById(R.id.ll_yes).performClick();
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.pvr_groupbuy_user_pager)).getCurrentItem());
    }

    @Test
    public void aRecreatedMessageScreenKeepsEachTabsType() throws Exception {
        login("13800000001", "123456");
        // recreate destroys and rebuilds the activity, and the fragment manager restores the tab
        // fragments. The two prefixes below show that each restored fragment still asks for its
        // own type.
        messages = Robolectric.buildActivity(MessageActivity.class).setup().recreate().get();
        idleUntil(() -> list(0).getCount() > 2 && list(1).getCount() > 2);
        assertTrue(text(row(0, 0), R.id.tv_content).startsWith("[平台] "));
        assertTrue(text(row(1, 0), R.id.tv_content).startsWith("[系统] "));
    }

    @Test
    public void feedbackIsRefusedEmptyKeptOnFailureAndStoredForTheCourier() throws Exception {
        // The controller is kept so the page can be paused and resumed after logging in.
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity page = c.get();
        View send = page.findViewById(R.id.btn_xiayibu);
        send.performClick();
        // An empty text is refused before any request is sent.
        assertEquals("反馈意见不能为空", lastToast());

        ((TextView) page.findViewById(R.id.et_feedback)).setText("希望显示楼层");
        send.performClick(); // no courier logged in: 2062, the page stays
        idleUntil(() -> "骑手不存在，请重新登录".equals(lastToast()));
        // The failure keeps the page open, so the typed text is still there for the next try.
        assertFalse(page.isFinishing());
        assertFalse("the failure closes 正在提交...", ShadowDialog.getLatestDialog().isShowing());

        login("13800000001", "123456");
        // Without the resume, the page would still hold the state read while nobody was logged in,
        // and the request would fail again.
        c.pause().resume(); // the courier is read again on resume
        send.performClick();
        idleUntil(page::isFinishing);
        assertEquals("提交成功，感谢您的反馈", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored row carries the courier's id, name and phone beside the text, so the request
        // took them from the logged-in user.
        assertTrue(serverData("feedbacks").toString().contains("user_id=1, content=希望显示楼层, name=李强, phone=13800000001"));
    }

    @Test
    public void moreShowsItsTitleAndItsBackButtonClosesIt() {
        MoreActivity more = launch(MoreActivity.class, null);
        // The title bar belongs to the window, so text is read from the decor view.
        assertEquals("更多", text(more.getWindow().getDecorView(), R.id.my_title_text));
        more.findViewById(R.id.my_title_left).performClick();
        assertTrue(more.isFinishing());
    }
}
