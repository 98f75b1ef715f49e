/*
 * Drives the bill payment page for two bill codes and an amount of 2.1 through three attempts. The
 * first is an Alipay attempt that ends with the cancel toast. The second is a WeChat attempt whose
 * order bean is checked and whose WeChat page closes because no WeChat app is installed. The third
 * is an Alipay attempt that closes the bill once PayTask's static resultStatus is set by
 * reflection. The payment page must stay open after each failed attempt, because every later step
 * clicks on that same page.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.cz.xfqc_exp.activity.pay.PaymentActivity;
import com.cz.xfqc_exp.alipay.wx.WeiXinPayActivity;
import com.cz.xfqc_exp.bean.WeiXinPayBean;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Bill payment: Alipay through the PayTask stand-in, WeChat through the real SDK. */
public class PaymentJobsTest extends AppTestBase {

    @Test
    public void alipayAndWechatEndUnpaidWithAMessageAndAPaidAlipayAnswerClosesTheBill() throws Exception {
        Intent extras = new Intent().putExtra("codes", new ArrayList<String>(Arrays.asList("A101", "B202")))
                .putExtra("money", 2.1).putExtra("type", 2);
        PaymentActivity page = launch(PaymentActivity.class, extras);
        // The amount 2.1 from the extras is shown with two decimals.
        assertEquals("2.10", text(page.getWindow().getDecorView(), R.id.tv_need_gold));

        page.findViewById(R.id.confirm_pay).performClick(); // Alipay is ticked first
        idleUntil(() -> "支付已取消".equals(lastToast()));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.lay_weiixn).performClick();
        page.findViewById(R.id.confirm_pay).performClick();
        Intent wx = shadowOf(page).getNextStartedActivity();
        WeiXinPayBean bill = (WeiXinPayBean) wx.getSerializableExtra("pay");
        // The order number starts with a prefix and then each code followed by a dash, so A101 and
        // B202 give A101-B202-. Only what comes before the underscore is checked.
        assertTrue(bill.getOrder_number(), bill.getOrder_number().startsWith("CW_A101-B202-_"));
        assertEquals("2.1 is 210 fen, not 209", "210", bill.getPrice());
        assertEquals(2, bill.getType_());
        WeiXinPayActivity wechat = launch(WeiXinPayActivity.class, wx);
        assertEquals("未安装微信，无法支付", lastToast());
        assertTrue(wechat.isFinishing());
        assertFalse(page.isFinishing());

        // resultStatus is static, so get(null) and set(null, ...) act on the class. The old value
        // is put back in finally, so a failing assertion cannot leave a paid status behind for
        // later tests.
        Field status = PayTask.class.getDeclaredField("resultStatus");
        status.setAccessible(true);
        Object unpaid = status.get(null);
        status.set(null, "9000");
        try {
            // Alipay must be ticked again, because the WeChat option was selected above.
            page.findViewById(R.id.lay_zhifubao).performClick();
            page.findViewById(R.id.confirm_pay).performClick();
            idleUntil(page::isFinishing);
            assertEquals("支付成功", lastToast());
        } finally {
            status.set(null, unpaid);
        }
    }
}
