/*
 * Builds three list adapters and a parameters database helper directly, with no screen around
 * them, and checks what their rows show and what they report. Rows report taps by sending Messages
 * to one main-looper Handler. The handler keeps a copy of the latest message in last, and posted()
 * idles the main looper so pending messages arrive before last is read. The cart test first puts a
 * PNG into the server data's uploads map, so the row's image loader has a real picture to fetch.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cz.xfqc_exp.adapter.CartGoodlistAdapter;
import com.cz.xfqc_exp.adapter.GoodsOrderListNoAdapter;
import com.cz.xfqc_exp.adapter.GoodsStandardAdapter;
import com.cz.xfqc_exp.bean.CommonParameterBean;
import com.cz.xfqc_exp.bean.GoodsOrderBean;
import com.cz.xfqc_exp.bean.good.GoodsBean;
import com.cz.xfqc_exp.bean.good.GoodsStandard;
import com.cz.xfqc_exp.db.CommonParamsDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;

import org.junit.Test;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

/** The rows that no screen uses yet, and a reused my-orders row, through their own public calls. */
public class RowsTest extends AppTestBase {

    private Message last;
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> {
        // Message.obtain(m) copies the message, because the looper recycles m after this callback
        // returns. Recycling would clear what, arg2 and obj before the test reads them.
        last = Message.obtain(m);
        return true;
    });

    /**
     * Returns null if nothing was ever sent. Otherwise it returns the latest message, even one
     * left from an earlier step, so each call must follow an action that sends.
     */
    private Message posted() {
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void cartRowShowsTheGoodsAndReportsQuantityAndTicks() throws Exception {
        // A drawable bundled in the app is served as milk.png, the name the icon URL below asks
        // for on the host given by the xfqc.host property.
        try (InputStream png = app().getResources().openRawResource(R.drawable.ac_iv11)) {
            ((Map<String, byte[]>) serverData("uploads")).put("milk.png", png.readAllBytes());
        }
        GoodsBean good = (GoodsBean) GsonUtil.getObject("{\"icon\":\"https://" + System.getProperty("xfqc.host")
                + "/xfqc_v2/upload/milk.png\",\"good_title\":\"纯牛奶\",\"now_price\":49.5,\"num\":3,"
                + "\"good_standards\":\"250ml*12\"}", GoodsBean.class);
        CartGoodlistAdapter adapter = new CartGoodlistAdapter(app(), "2", handler);
        adapter.setData(Arrays.asList(good));
        View row = adapter.getView(0, null, null);
        // The row adds ￥ before the price and x before the count, so 49.5 and 3 show as ￥49.5 and
        // x3.
        assertEquals("纯牛奶 ￥49.5 x3 250ml*12", text(row, R.id.tv_good_name) + " " + text(row, R.id.tv_good_price)
                + " " + text(row, R.id.tv_good_number) + " " + text(row, R.id.tv_goods_standard));
        ImageView icon = (ImageView) row.findViewById(R.id.iv_good_img);
        // FinalBitmap shows the served picture (not a resource)
        idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == -1);

        View nv = row.findViewById(R.id.nv); // shown, with the goods' count
        assertEquals("3", text(nv, R.id.number_count));
        nv.findViewById(R.id.number_plus).performClick();
        // Plus on a count of 3 sends what 8018 with the new count, 4, in arg2.
        assertEquals(8018, posted().what);
        assertEquals(4, last.arg2);

        // A row tap sends what 8015 with the goods bean itself as obj and flips the bean's checked
        // flag. The tick image changes only when getView runs again on the same row view.
        row.performClick();
        assertEquals(8015, posted().what);
        assertSame(good, last.obj);
        assertTrue(good.isChecked());
        adapter.getView(0, row, null); // the list redrawn
        ImageView tick = (ImageView) row.findViewById(R.id.iv_good_checked);
        assertEquals(R.drawable.is_aggrement_yes, shadowOf(tick.getDrawable()).getCreatedFromResId());
        // A second tap clears the flag again.
        row.performClick();
        assertFalse(good.isChecked());
    }

    @Test
    public void aMyOrdersRowReusedForAnOrderNotToDeliverHasNoArrivalButton() {
        GoodsOrderListNoAdapter adapter = new GoodsOrderListNoAdapter(app(), 0, handler);
        adapter.setData(Arrays.asList((GoodsOrderBean) GsonUtil.getObject("{\"status\":5}", GoodsOrderBean.class),
                (GoodsOrderBean) GsonUtil.getObject("{\"status\":3}", GoodsOrderBean.class)));
        // Row 0 (status 5) is built first, and its view is passed back as convertView for row 1
        // (status 3). The checks therefore prove that the reused view does not keep row 0's
        // clickable arrival button.
        View row = adapter.getView(1, adapter.getView(0, null, null), null); // the row view of an order to deliver
        assertEquals("待发货", text(row, R.id.tv_dingdan));
        assertFalse(row.findViewById(R.id.lay_roborder).isClickable());
    }

    @Test
    public void aTappedStandardValueBecomesItsGroupsCheckedValue() {
        GoodsStandard colour = (GoodsStandard) GsonUtil.getObject("{\"standard_name\":\"颜色\",\"stand_values\":"
                + "[{\"standard_value\":\"红色\"},{\"standard_value\":\"蓝色\"}]}", GoodsStandard.class);
        GoodsStandardAdapter adapter = new GoodsStandardAdapter(app(), handler);
        adapter.setData(Arrays.asList(colour));
        View row = adapter.getView(0, null, null);
        // Measuring at an exact width of 480 pixels lets the horizontal value list create its
        // child views, which getChildAt reads next.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        ViewGroup values = (ViewGroup) row.findViewById(R.id.horizontalListView);
        assertEquals("蓝色", text(values.getChildAt(1), R.id.tv_standard_value));

        // Tapping the second value sends what 1. It also ticks that value, unticks the first, and
        // makes the tapped value the group's checked value.
        values.getChildAt(1).performClick();
        assertEquals(1, posted().what);
        var v = colour.getStand_values();
        assertSame(v.get(1), colour.getCheckedValue());
        assertTrue(v.get(1).isCheched());
        assertFalse(v.get(0).isCheched());
    }

    @Test
    public void theCommonParametersAreStoredAndReadBack() {
        CommonParamsDBUtils db = new CommonParamsDBUtils(app());
        String json = "{\"id\":1,\"kefu_number\":\"400-800-1234\",\"peisong_fee\":\"5\",\"sender_version\":\"2\"}";
        // The bean parsed from JSON must come back from getDbCommunityData with kefu_number,
        // peisong_fee and sender_version unchanged; the last two are read back as the strings 5
        // and 2.
        db.comunityCreateUpdate(true, (CommonParameterBean) GsonUtil.getObject(json, CommonParameterBean.class));
        CommonParameterBean stored = db.getDbCommunityData();
        assertEquals("400-800-1234 5 2", stored.getKefu_number() + " " + stored.getPeisong_fee() + " "
                + stored.getSender_version());
    }
}
