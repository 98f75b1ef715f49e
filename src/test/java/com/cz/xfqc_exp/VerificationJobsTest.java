/*
 * Takes a logged-in courier through the local verification form. Each tap of publish must stop at
 * the first unmet check, in order, until the submission succeeds; the account tab then shows the
 * under-review badge. Photos come from answering the picker's started intent with a result: a
 * registered content stream for the album, or a file written to EXTRA_OUTPUT for the camera. The
 * uploaded pictures are fetched back from the user record's URLs and told apart by width. A second
 * test opens the agreement page and checks the HTML its web view loads. Native graphics mode makes
 * bitmaps really encode and decode.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.account.AcountActivity;
import com.cz.xfqc_exp.activity.account.address.Region_Sheng_Activity;
import com.cz.xfqc_exp.activity.account.registerorlogin.AggrementActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.ApproveLocalSenderActivity;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Local-courier verification (with the region picker) and the agreement page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerificationJobsTest extends AppTestBase {

    /**
     * The four picture slots, in the order the form checks them. A slot's index also picks its
     * source and its width.
     */
    private static final int[] SLOTS = {R.id.iv_header_ban, R.id.iv_header_id_ban, R.id.iv_id_zheng, R.id.iv_id_fan};

    /** The intent that a started, checked to open cls. */
    private static Intent next(Activity a, Class<?> cls) {
        // Each call takes one started intent off the queue, so intents must be read in the order
        // they were started.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Taps publish and checks the toast that stops (or ends) the submission. */
    private static void publishExpecting(Activity a, String toast) {
        a.findViewById(R.id.btn_publish).performClick();
        // Waiting lets a toast shown after asynchronous work count. A toast equal to the one
        // already shown is matched at once.
        idleUntil(() -> toast.equals(lastToast()));
    }

    /** The content of the popup shown last (picture chooser or transport list). */
    private static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static int color(View row) {
        // Throws ClassCastException if the row's background is not a plain colour.
        return ((ColorDrawable) row.findViewById(R.id.lay_near_liwo_zuijin).getBackground()).getColor();
    }

    /** Slot i gets a picture 40+i pixels wide: the album for slots 0 and 2, the camera for 1 and 3. */
    private static void pickPhoto(ApproveLocalSenderActivity a, int slot) throws Exception {
        a.findViewById(SLOTS[slot]).performClick();
        popup().findViewById(slot % 2 == 0 ? R.id.xiangce : R.id.paizhao).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        // The width 40+slot is what the final upload check decodes to tell the slots apart; for
        // example, slot 2 gets 42.
        Bitmap bm = Bitmap.createBitmap(40 + slot, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff2080c0);
        Intent data = null;
        if (slot % 2 == 0) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The album answer is a content URI whose stream is the PNG. Each slot gets its own
            // URI, so the registrations do not overwrite one another.
            Uri uri = Uri.parse("content://media/external/images/media/" + slot);
            shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri,
                    () -> new ByteArrayInputStream(png.toByteArray()));
            data = new Intent().setData(uri);
        } else {
            // The camera answer writes a JPEG to the URI the form put in EXTRA_OUTPUT, so data
            // stays null.
            Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 95, o);
            }
        }
        // receiveResult answers the started intent as if the picker returned, which is what fills
        // the slot.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
    }

    @Test
    public void newCourierPassesEachCheckInOrderSubmitsAndTheAccountTabShowsUnderReview() throws Exception {
        login("13800000002", "123456");
        ActivityController<AcountActivity> account = Robolectric.buildActivity(AcountActivity.class).setup();
        TextView badge = account.get().findViewById(R.id.tv_bzj);
        // A new courier shows the unverified badge before the form is opened.
        idleUntil(() -> "未认证".equals(badge.getText().toString()));
        account.get().findViewById(R.id.lay_local).performClick();
        Intent open = next(account.get(), ApproveLocalSenderActivity.class);
        ActivityController<ApproveLocalSenderActivity> form =
                Robolectric.buildActivity(ApproveLocalSenderActivity.class, open).setup();
        ApproveLocalSenderActivity a = form.get();

        String[] photoToasts = {"请上传半身照", "请上传手持身份证半身照", "请上传身份证正面照片", "请上传身份证反面照片"};
        for (int slot = 0; slot < 4; slot++) {
            if (slot == 2) { // a cancelled capture fills no slot, though the last capture's file is still there
                a.findViewById(SLOTS[2]).performClick();
                popup().findViewById(R.id.paizhao).performClick();
                shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            }
            // Publish is tapped before each slot is filled, so slot i's missing-photo toast is
            // expected. At slot 2 this also proves that the cancelled capture did not fill the
            // slot.
            publishExpecting(a, photoToasts[slot]);
            pickPhoto(a, slot);
        }
        publishExpecting(a, "请选择您所在区域");

        // provinces from GET_AREA, the tapped one grey, its cities; a city tap stores the region and closes
        a.findViewById(R.id.lay_choose_area).performClick();
        Region_Sheng_Activity region = launch(Region_Sheng_Activity.class, next(a, Region_Sheng_Activity.class));
        ListView provinces = region.findViewById(R.id.lv_province);
        ListView cities = region.findViewById(R.id.lv_city);
        // Waits for the server's three provinces. Index 1 is then tapped, first among the
        // provinces and later among the cities.
        idleUntil(() -> provinces.getCount() == 3);
        provinces.performItemClick(null, 1, 1);
        // The tapped province row is drawn 0xfff0f0f0 and the others white. Rows are rebuilt with
        // getView to read their backgrounds.
        assertEquals(0xfff0f0f0, color(provinces.getAdapter().getView(1, null, provinces)));
        assertEquals(0xffffffff, color(provinces.getAdapter().getView(0, null, provinces)));
        idleUntil(() -> cities.getCount() == 2);
        cities.performItemClick(null, 1, 1);
        assertTrue(region.isFinishing());
        // The picker returns no result, so the form shows the stored region only after a pause and
        // resume.
        form.pause().resume();
        assertEquals("江苏省苏州市", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());

        publishExpecting(a, "请填写真实姓名");
        ((EditText) a.findViewById(R.id.et_name)).setText("王五");
        publishExpecting(a, "请填写身份证号");
        EditText idCard = a.findViewById(R.id.et_id_card);
        // The rejected and accepted numbers differ only in their last character, so the check goes
        // beyond length and digits.
        idCard.setText("110105194912310021");
        publishExpecting(a, "请填写正确身份证号");
        idCard.setText("11010519491231002X");
        publishExpecting(a, "请选择配送交通工具");
        a.findViewById(R.id.lay_transfer_type).performClick();
        ListView types = popup().findViewById(R.id.popwin_list);
        types.performItemClick(null, 1, 1);
        TextView type = a.findViewById(R.id.tv_transfer_type);
        idleUntil(() -> "摩托车".equals(type.getText().toString()));
        publishExpecting(a, "请填写紧急联系人手机号码");
        EditText phone = a.findViewById(R.id.et_jinji_phone);
        // Ten digits are rejected as an invalid phone number, while the eleven digits below pass.
        phone.setText("1380013800");
        publishExpecting(a, "请填写有效的紧急联系人手机号码");
        phone.setText("13911112222");
        publishExpecting(a, "请填写紧急联系人姓名");
        ((EditText) a.findViewById(R.id.et_jinji_person)).setText("王六");
        // The agreement box starts ticked. The first tap unticks it to raise the agreement toast,
        // and the second ticks it again.
        a.findViewById(R.id.iv_pickup_select).performClick();
        publishExpecting(a, "请阅读并同意该协议");
        a.findViewById(R.id.iv_pickup_select).performClick();
        publishExpecting(a, "提交认证成功！");
        assertTrue(a.isFinishing());

        // Pausing and resuming the account activity makes it reload, which turns the badge to
        // under review.
        account.pause().resume();
        idleUntil(() -> "审核中".equals(badge.getText().toString()));
        // The saved user record holds the submitted fields; the region is stored there as the city
        // name alone.
        UserBean u = new UserDBUtils(app()).getDbUserData();
        assertEquals("11010519491231002X 苏州市 摩托车 13911112222 王六",
                u.getId_card() + " " + u.getCity_name() + " " + u.getTransfer_type() + " " + u.getJinji_phone()
                        + " " + u.getJinji_person());
        String[] served = {u.getHeader_ban(), u.getHeader_id_ban(), u.getId_zheng(), u.getId_fan()};
        for (int slot = 0; slot < 4; slot++) {
            // Each slot's URL must serve a picture 40+slot pixels wide, which shows that each
            // photo was uploaded to its own field.
            try (InputStream in = new URL(served[slot]).openStream()) {
                assertEquals(40 + slot, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void protocolTextOpensTheAgreementFromTheCommonParameters() {
        ApproveLocalSenderActivity a = launch(ApproveLocalSenderActivity.class, null);
        a.findViewById(R.id.protocol_txt).performClick();
        AggrementActivity page = launch(AggrementActivity.class, next(a, AggrementActivity.class));
        WebView web = page.findViewById(R.id.webview_xieyi);
        // The agreement HTML arrives asynchronously, so the test waits for loadDataWithBaseURL
        // before checking the heading.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>骑手服务协议</h3>"));
    }
}
