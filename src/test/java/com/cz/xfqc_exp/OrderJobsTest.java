/*
 * Tests of grabbing orders, the courier's own orders, goods and take-away order details, and paged
 * loading, against server data. Lists are reached through nested fragments by list, and read by
 * order id through the wrapped adapter of each XListView. requests counts threads still running
 * ConsoleApi code, so settle can wait until no request is in flight and then run the main looper
 * so the replies reach the screens. tap, dial, confirm and open click a view and then idle or
 * confirm the dialog, while button, texts and items turn screen state into strings to compare.
 */
package com.cz.xfqc_exp;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.account.registerorlogin.LoginActivity;
import com.cz.xfqc_exp.activity.order.FoodsOrderDetailsActivity;
import com.cz.xfqc_exp.activity.order.GoodsOrderDetailsActivity;
import com.cz.xfqc_exp.activity.order.MyOrderMainActivity;
import com.cz.xfqc_exp.activity.order.QiangsOrderActivity;
import com.cz.xfqc_exp.activity.order.SendOrderNumActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.FoodsOrderListBean;
import com.cz.xfqc_exp.bean.GoodsOrderBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Grab orders, my orders, goods and take-away order details, and the paging of the delivery
 * counts, against the stub server.
 */
public class OrderJobsTest extends AppTestBase {

    /** The list on pager page tab, or on page sub of the pager inside it. */
    static XListView list(FragmentActivity a, int tab, int... sub) {
        // Fragments are taken by their index in the manager, so tab must match the pager page.
        Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
        // Each sub index goes one level deeper, into that fragment's child fragments.
        for (int s : sub) {
            f = f.getChildFragmentManager().getFragments().get(s);
        }
        return f.getView().findViewById(R.id.lv_myposts);
    }

    static BaseAdapter rows(XListView lv) {
        // The XListView wraps its adapter for its header and footer views. The inner adapter holds
        // only the orders.
        return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    static List<Integer> ids(XListView lv) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows(lv).getCount(); i++) {
            Object o = rows(lv).getItem(i);
            // Goods rows hold GoodsOrderBean and take-away rows hold FoodsOrderListBean. Any other
            // item type fails the cast.
            ids.add(o instanceof GoodsOrderBean ? ((GoodsOrderBean) o).getId() : ((FoodsOrderListBean) o).getId());
        }
        return ids;
    }

    /** The requests in flight: ConsoleApi's threads that have not answered yet. */
    static long requests() {
        // Counts live threads with a stack frame whose class name starts with ConsoleApi's name,
        // which also covers its nested classes. It is a snapshot, so a thread may end just after
        // being counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().startsWith(ConsoleApi.class.getName()))).count();
    }

    /** Lets every request in flight answer and its reply reach the screen. */
    static void settle() {
        // The threads end before their replies are handled. Idling the main looper afterwards runs
        // the posted replies.
        idleUntil(() -> requests() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both ends are included, so range(101, 110) gives 10 ids.
     */
    static List<Integer> range(int from, int to) {
        List<Integer> l = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            l.add(i);
        }
        return l;
    }

    static View row(XListView lv, int orderId) {
        // The order must be in the list. A missing id gives index -1, and getView fails.
        return rows(lv).getView(ids(lv).indexOf(orderId), null, lv);
    }

    /** Taps a row's button and lets its message reach the fragment. */
    static void tap(XListView lv, int orderId, int viewId) {
        row(lv, orderId).findViewById(viewId).performClick();
        // The click posts a message for the fragment, and idling the main looper delivers it
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a call button and confirms; the number the dialer was opened with. */
    static String dial(Activity a, XListView lv, int orderId, int viewId) {
        tap(lv, orderId, viewId);
        // The right button confirms the call dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_right).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // For a tel: URI the scheme-specific part is the phone number.
        return dial.getData().getSchemeSpecificPart();
    }

    /** A my-orders row's action button: its text, and whether it is the grey, inert one. */
    static String button(XListView lv, int orderId) {
        return button(row(lv, orderId));
    }

    static String button(View row) {
        View b = row.findViewById(R.id.lay_roborder);
        // A row is grey only when its button is not clickable and its background comes from the
        // grey shape. The check compares constant states, since the drawables are separate
        // instances.
        boolean grey = !b.isClickable() && b.getBackground().getConstantState()
                == b.getContext().getDrawable(R.drawable.shape_crile_gray).getConstantState();
        return ((TextView) b.findViewById(R.id.tv_dingdan)).getText() + (grey ? " (grey)" : "");
    }

    /** The texts of the views, joined by a space. */
    static String texts(View root, int... ids) {
        List<String> s = new ArrayList<>();
        for (int id : ids) {
            s.add(((TextView) root.findViewById(id)).getText().toString());
        }
        // Texts are joined with single spaces, so an empty text still leaves its space.
        return String.join(" ", s);
    }

    static String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    /** Opens the details screen that a tap on the order's row starts, once the view with id shows text. */
    static <T extends Activity> T open(Activity list, XListView lv, int orderId, int viewId, Class<T> cls, int id) {
        tap(lv, orderId, viewId);
        T a = launch(cls, shadowOf(list).getNextStartedActivity());
        // Details load asynchronously. Text in the given view marks that the order arrived.
        idleUntil(() -> texts(a, id).length() > 0);
        return a;
    }

    /** Taps the bottom button and confirms its dialog, whose title is given. */
    static void confirm(Activity a, String title) {
        a.findViewById(R.id.btn_order).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the dialog title, to confirm which action is being confirmed.
        assertEquals(title, texts(d.getWindow().getDecorView(), R.id.tv_title));
        d.findViewById(R.id.btn_right).performClick();
    }

    /** One line per food item row: name, number, price. */
    static String items(Activity a) {
        ViewGroup rows = a.findViewById(R.id.lay_foods);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each food row ends with "|", so the result ends with "|" too.
            s.append(texts(rows.getChildAt(i), R.id.tv_name, R.id.tv_number, R.id.tv_price)).append("|");
        }
        return s.toString();
    }

    @Test
    public void grabListsPageRefreshGrabAndCall() throws Exception {
        login("13800000001", "123456");
        UserDBUtils.dao = null; // a fresh process: no screen has opened the courier table yet
        QiangsOrderActivity a = launch(QiangsOrderActivity.class, null);
        XListView goods = list(a, 0);
        settle();
        // Page 1 of the goods grab list is orders 101 to 110.
        assertEquals(range(101, 110), ids(goods));
        assertEquals("whole fees show whole", "6元", texts(row(goods, 103), R.id.tv_good_sendfee));
        View more = goods.findViewById(R.id.xlistview_footer_text);
        more.performClick();
        // Page 2 adds two orders, making 12.
        idleUntil(() -> ids(goods).size() == 12);
        assertEquals(View.GONE, more.getVisibility()); // page 2 was the last
        // obtain takes down time, event time, action, x, y and meta state. The y goes from 0 to
        // 400, pulling the list down 400 pixels.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            goods.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0)); // pull down and let go
        }
        // The refresh reloads page 1, dropping the two orders from page 2.
        idleUntil(() -> ids(goods).equals(range(101, 110)));
        tap(goods, 101, R.id.lay_roborder);
        // A grabbed order leaves the grab list, and the reload of page 1 brings in 111.
        idleUntil(() -> ids(goods).equals(range(102, 111)));
        assertEquals("抢单成功！", lastToast());
        assertEquals("0571-88001001", dial(a, goods, 103, R.id.lay_shopphone));
        assertEquals("13900000103", dial(a, goods, 103, R.id.lay_kehuphone));

        a.findViewById(R.id.ll_daifukuan).performClick();
        XListView food = list(a, 1);
        idleUntil(() -> ids(food).equals(range(201, 210)));
        assertEquals("5元", texts(row(food, 203), R.id.tv_fooed_sendfee));
        tap(food, 201, R.id.lay_food_rob);
        idleUntil(() -> ids(food).equals(range(202, 211)));
        food.findViewById(R.id.xlistview_footer_text).performClick();
        // After the grab, page 1 is 202 to 211, so the footer adds 212.
        idleUntil(() -> ids(food).equals(range(202, 212)));
        assertEquals("0571-87001001", dial(a, food, 205, R.id.lay_food_shopphone));
        assertEquals("13700000205", dial(a, food, 205, R.id.lay_food_kefuphone));

        MyOrderMainActivity mine = launch(MyOrderMainActivity.class, null);
        // My orders shows 101, grabbed above, along with the courier's existing 113 and 114.
        idleUntil(() -> ids(list(mine, 0, 0)).equals(asList(101, 113, 114)));
        mine.findViewById(R.id.title_top_view2).performClick();
        idleUntil(() -> ids(list(mine, 1, 0)).equals(asList(201, 213, 214)));
    }

    @Test
    public void aGrabOfAnOrderAnotherCourierTookIsRefusedWithTheServersMessage() throws Exception {
        login("13800000001", "123456");
        XListView mine = list(launch(QiangsOrderActivity.class, null), 0);
        login("13800000002", "123456");
        XListView other = list(launch(QiangsOrderActivity.class, null), 0);
        // Both couriers' lists must show 102 before either grabs it.
        idleUntil(() -> ids(mine).contains(102) && ids(other).contains(102));
        tap(other, 102, R.id.lay_roborder);
        idleUntil(() -> !ids(other).contains(102));
        // The first list still shows 102. Its grab is refused by the server, and the row is then
        // removed.
        tap(mine, 102, R.id.lay_roborder);
        idleUntil(() -> !ids(mine).contains(102));
        assertEquals("该订单已被其他骑手抢走", lastToast());
    }

    @Test
    public void myOrdersMarkDeliveredTurnsTheRowGrey() throws Exception {
        login("13800000001", "123456");
        MyOrderMainActivity a = launch(MyOrderMainActivity.class, null);
        // Labels are indexed by tab: 0 for goods, 1 for take-away.
        String[] delivered = {"待用户确认收货 (grey)", "等待用户确认收货 (grey)"}, done = {"已完成 (grey)", "评价已完成 (grey)"};
        for (int tab = 0; tab < 2; tab++) { // goods, take-away
            a.findViewById(tab == 0 ? R.id.title_top_view1 : R.id.title_top_view2).performClick();
            XListView open = list(a, tab, 0);
            int first = tab == 0 ? 113 : 213;
            // Ids follow the same layout in both tabs: first and first + 1 are open, first + 2 and
            // first + 3 are finished.
            idleUntil(() -> ids(open).equals(asList(first, first + 1)));
            assertEquals("订单送达", button(open, first));
            assertEquals(tab == 0 ? "7元" : "5元", texts(row(open, first), R.id.tv_sendfee));
            assertEquals(delivered[tab], button(open, first + 1));
            // Row views are reused by the list. Binding an open order into a grey row's view must
            // restore the active button.
            View reused = row(open, first + 1); // the list shows the first order in the row view of the second
            assertEquals("订单送达", button(rows(open).getView(ids(open).indexOf(first), reused, open)));
            tap(open, first, R.id.lay_roborder);
            String now = delivered[tab];
            idleUntil(() -> button(open, first).equals(now));
            assertEquals(tab == 0 ? "订单已送达" : "订单操作成功", lastToast());

            // The fragment's own second header switches its inner pager to the finished orders.
            a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.ll_daifukuan).performClick();
            XListView finished = list(a, tab, 1);
            idleUntil(() -> ids(finished).equals(asList(first + 2, first + 3)));
            assertEquals(done[tab], button(finished, first + 3));
        }
    }

    @Test
    public void listsWithoutOrdersShowTheEmptyViewAndNoCourierIsSentToLogin() throws Exception {
        QiangsOrderActivity q = launch(QiangsOrderActivity.class, null); // nobody logged in
        // With nobody logged in, the grab screen starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        login("13800000002", "123456"); // a new courier with no orders
        XListView refused;
        try (AutoCloseable off = refusing(2)) { // the server refuses the grab list
            refused = list(launch(QiangsOrderActivity.class, null), 0);
            settle();
        }
        for (XListView lv : asList(refused, list(launch(MyOrderMainActivity.class, null), 0, 0))) {
            // The empty view sits beside the list in the list's parent.
            View empty = ((View) lv.getParent()).findViewById(R.id.list_no_data_lay);
            idleUntil(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, lv.getVisibility());
            assertEquals("尚无该类型的订单", ((TextView) empty.findViewById(R.id.list_no_data_tv)).getText().toString());
        }
    }

    @Test
    public void goodsDetailsGrabThenDeliverThenCallTheCourier() throws Exception {
        login("13800000001", "123456");
        QiangsOrderActivity q = launch(QiangsOrderActivity.class, null);
        XListView goods = list(q, 0);
        idleUntil(() -> ids(goods).size() == 10);
        GoodsOrderDetailsActivity d = open(q, goods, 102, R.id.lay_good, GoodsOrderDetailsActivity.class, R.id.tv_orderdetails_status);
        // Order 102 totals ￥94.8, including the ￥6.0 fee.
        assertEquals("待抢单 王三先生 13900000102 收货地址：阳光小区3栋3单元102室 请放门口 共计3件商品，合计 ￥94.8 (含运费￥6.0) 抢单",
                texts(d, R.id.tv_orderdetails_status, R.id.tv_orderdetails_username, R.id.tv_ordertails_usernumber,
                        R.id.tv_ordertails_address, R.id.tv_bak, R.id.tv_number, R.id.tv_zongjia, R.id.tv_order_peisongfei, R.id.btn_order));
        ViewGroup lines = d.findViewById(R.id.ll_goods);
        assertEquals(2, lines.getChildCount());
        assertEquals("纯牛奶 250ml*12 数量:1 ￥49.0", texts(lines.getChildAt(0), R.id.tv_good_name, R.id.tv_goods_standard,
                R.id.tv_good_number, R.id.tv_good_price));
        assertEquals(View.GONE, d.findViewById(R.id.lay_wuliu).getVisibility()); // no courier yet
        d.findViewById(R.id.btn_order).performClick();
        // The left button cancels the dialog, and nothing is grabbed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a cancelled grab leaves the button working", d.findViewById(R.id.btn_order).isClickable());

        confirm(d, "确定要抢单吗？");
        idleUntil(() -> texts(d, R.id.tv_orderdetails_status).equals("待快递送达"));
        assertEquals("抢单成功", lastToast());
        assertEquals("配送人:李强 联系电话:13800000001 订单送达", texts(d, R.id.tv_peisong_name, R.id.tv_peisong_phone, R.id.btn_order));
        confirm(d, "确定要确认送达吗？");
        idleUntil(() -> texts(d, R.id.tv_orderdetails_status).equals("待用户收货"));
        assertEquals("待用户确认收货", texts(d, R.id.btn_order));
        // performClick returns false when no click listener is set, so the grey label has none.
        assertFalse("the grey label asks nothing", d.findViewById(R.id.btn_order).performClick());

        d.findViewById(R.id.lay_wuliu).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        // ACTION_CALL, unlike the dial used in the lists, calls the courier's number directly.
        assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getData());

        // A new intent reloads the screen with order 101. The item count stays 2, so the old item
        // rows are replaced, not added to.
        getInstrumentation().callActivityOnNewIntent(d, new Intent().putExtra("orderId", "101"));
        idleUntil(() -> texts(d, R.id.tv_ordertails_address).endsWith("101室"));
        assertEquals(2, lines.getChildCount());
        assertEquals("花生油", texts(lines.getChildAt(0), R.id.tv_good_name));
    }

    @Test
    public void aListShownAsItsScreenOpensAsksForItsPageOnce() throws Exception {
        login("13800000001", "123456");
        settle();
        // Holding the server class's lock keeps all four requests in flight at once. A count of 4
        // means each list asked for its page exactly once.
        synchronized (ClassLoader.getSystemClassLoader().loadClass("XfqcServer")) { // the stub server answers nothing meanwhile
            launch(QiangsOrderActivity.class, null); // the goods grab list
            launch(QiangsOrderActivity.class, new Intent().putExtra("type", 1)); // the take-away grab list
            launch(MyOrderMainActivity.class, null); // my goods and my take-away orders
            // One request each for the goods grab list, the take-away grab list, my goods and my
            // take-away orders.
            assertEquals(4, requests());
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aFailedLoadMoreIsAskedForAgainAndAReturnShowsNoDayTwice() throws Exception {
        login("13800000001", "123456");
        // serverData returns the server's live maps, so these changes are seen by the next
        // requests.
        for (Map<String, Object> o : ((Map<Integer, Map<String, Object>>) serverData("goodsOrders")).values()) {
            if (o.get("status").equals(4)) {
                o.putAll(Map.of("status", 5, "sender_id", 1)); // the courier has 14 orders to deliver
            }
        }
        XListView mine = list(launch(MyOrderMainActivity.class, null), 0, 0);
        ActivityController<SendOrderNumActivity> counts = Robolectric.buildActivity(SendOrderNumActivity.class).setup();
        XListView days = counts.get().findViewById(R.id.lv_my_withdraw);
        for (XListView lv : asList(mine, days)) {
            idleUntil(() -> rows(lv).getCount() == 10);
            try (AutoCloseable refused = refusing(1)) { // the server refuses the next page
                lv.findViewById(R.id.xlistview_footer_text).performClick();
                settle();
            }
            lv.findViewById(R.id.xlistview_footer_text).performClick();
            // My orders has only 14, so page 2 adds 4. The day list adds 5 for 15.
            idleUntil(() -> rows(lv).getCount() == (lv == mine ? 14 : 15));
        }
        counts.pause().resume(); // leave the delivery counts and come back
        settle();
        // The resume reloads page 1 in place of the 15 days, showing no day twice.
        assertEquals(10, rows(days).getCount());
    }

    @Test
    public void takeAwayDetailsShowFeesDiscountsPaymentInvoiceAndItems() throws Exception {
        login("13800000001", "123456");
        QiangsOrderActivity q = launch(QiangsOrderActivity.class, null);
        q.findViewById(R.id.ll_daifukuan).performClick();
        XListView food = list(q, 1);
        idleUntil(() -> ids(food).size() == 10);
        // 210: new-customer cut 3 and discount 2.5, no coupon, an invoice, paid by Alipay
        FoodsOrderDetailsActivity d = open(q, food, 210, R.id.lay_fooddetail, FoodsOrderDetailsActivity.class, R.id.tv_money);
        // The discount total ￥5.50 is the new-customer cut ￥3.00 plus the discount ￥2.50.
        assertEquals("￥1.00 ￥5.00 ￥-3.00 ￥-2.50 已优惠￥5.50 ，优惠后￥54.50 支付宝支付 发票抬头:某某科技有限公司",
                texts(d, R.id.tv_box_fee, R.id.tv_send_fee, R.id.tv_new_user_youhui_fee, R.id.tv_youhui_fee, R.id.tv_youhui,
                        R.id.tv_money, R.id.tv_pay_method, R.id.tv_fapiao));
        // Order 210 has no coupon, so its row is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.lay_youhuijuan).getVisibility());
        assertEquals("酸梅汤(冰) X1 ￥6.00|炒饭(加辣) X2 ￥15.00|牛肉面(大碗) X1 ￥18.00|", items(d));

        // 205: no discount at all, no invoice, paid by WeChat
        FoodsOrderDetailsActivity e = open(q, food, 205, R.id.lay_fooddetail, FoodsOrderDetailsActivity.class, R.id.tv_money);
        assertEquals(View.GONE, e.findViewById(R.id.lay_new_user_youhui).getVisibility());
        // The discount text is empty, so the joined string starts with a space.
        assertEquals(" 订单总价：46.00 微信支付 是否需要发票:否", texts(e, R.id.tv_youhui, R.id.tv_money, R.id.tv_pay_method, R.id.tv_fapiao));
        assertEquals("卤蛋 X2 ￥2.00|酸梅汤(冰) X1 ￥6.00|炒饭(加辣) X2 ￥15.00|", items(e));
    }

    @Test
    public void detailsOfAnUnknownOrderToastTheFailure() {
        // Goods details read the order id under "orderId" and take-away details under
        // "goodsorderid". Each reports the failure with its own toast.
        launch(GoodsOrderDetailsActivity.class, new Intent().putExtra("orderId", "999"));
        idleUntil(() -> "订单不存在".equals(lastToast()));
        launch(FoodsOrderDetailsActivity.class, new Intent().putExtra("goodsorderid", "999"));
        idleUntil(() -> "获取订单详情失败".equals(lastToast()));
    }
}
