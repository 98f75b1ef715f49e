/*
 * Robolectric tests of the account screens against the stub server set up by AppTestBase. Each
 * test logs a courier in, changes that courier's server record where a case needs it, launches a
 * screen and drives it with clicks and typed text. It then checks texts, toasts, started
 * activities, the local user row or the server record. Replies come from worker threads, so
 * results that arrive later are awaited with idleUntil, while the effects of a plain click are
 * read at once. The helpers build on each other: type fills fields, submit types, clicks and waits
 * for a toast, and assertOpens clicks and checks the next started activity.
 */
package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cz.xfqc_exp.activity.account.AcountActivity;
import com.cz.xfqc_exp.activity.account.AcountBalanceActivity;
import com.cz.xfqc_exp.activity.account.AlterNameActivity;
import com.cz.xfqc_exp.activity.account.AlterPwdActivity;
import com.cz.xfqc_exp.activity.account.MyInfoActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.ApproveLocalSenderActivity;
import com.cz.xfqc_exp.activity.account.registerorlogin.LoginActivity;
import com.cz.xfqc_exp.activity.account.set.SetPayPwdAlreadyActivity;
import com.cz.xfqc_exp.activity.account.set.SetPayPwdFristActivity;
import com.cz.xfqc_exp.activity.account.tixian.AccountWithdrawActivity;
import com.cz.xfqc_exp.activity.order.SendOrderNumActivity;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** The account tab; the profile, the name, password and withdrawal-password screens it opens. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Takes the next started activity from the shadow's queue, so each call consumes one start.
     * The click handler has to start the screen synchronously, since nothing is idled before the
     * check.
     */
    private static void assertOpens(Class<?> screen, Activity a, int id) {
        a.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types each (id, text) pair. */
    private static void type(Activity a, Object... fields) {
        // fields alternate Integer view ids and String texts. An odd count ends in an index
        // exception, and a swapped pair ends in a cast exception.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    /** Types the fields, taps the button and waits for the toast. */
    private static void submit(Activity a, int button, String toast, Object... fields) {
        type(a, fields);
        a.findViewById(button).performClick();
        // Compares against the latest toast only. If that text never appears, idleUntil fails
        // after its time limit.
        idleUntil(() -> toast.equals(lastToast()));
    }

    /** The account tab once the refresh has drawn the badge expected. */
    private static AcountActivity account(String badge) {
        AcountActivity a = launch(AcountActivity.class, null);
        // Polls for the badge instead of sleeping, since the account data arrives after launch.
        idleUntil(() -> badge.equals(text(a, R.id.tv_bzj)));
        return a;
    }

    @Test
    public void verifiedCourierSeesTheRefreshedAccountAndItsPages() throws Exception {
        login("13800000001", "123456");
        // Changing the name on the server before launch shows that the account tab fetches fresh
        // data and writes it into the local user row, as checked two lines below.
        serverCourier(1).put("name", "李大强");
        AcountActivity a = launch(AcountActivity.class, null);
        idleUntil(() -> "李大强师傅派送".equals(text(a, R.id.tv_name)));
        assertEquals("李大强", new UserDBUtils(app()).getDbUserData().getName());
        assertEquals("268.5", text(a, R.id.tv_balance));
        assertEquals("审核成功", text(a, R.id.tv_bzj));
        // For a verified courier the local-sender row is not clickable, while the other rows open
        // their screens.
        assertFalse(a.findViewById(R.id.lay_local).isClickable());
        assertOpens(AcountBalanceActivity.class, a, R.id.rl_balance);
        assertOpens(AccountWithdrawActivity.class, a, R.id.rl_tixian);
        assertOpens(SendOrderNumActivity.class, a, R.id.rl_peisongliang);
        assertOpens(MyInfoActivity.class, a, R.id.im_touxiang);
        assertOpens(MyInfoActivity.class, a, R.id.rl_withdraw);
    }

    @Test
    public void unverifiedCourierGetsTheBadgeAndRouteOfHisStatus() throws Exception {
        login("13800000001", "123456");
        // Status 2 with a reason gives the failure badge, shows the fail panel with the server's
        // reason, and routes the balance row to the approval screen with a toast.
        serverCourier(1).put("status", 2);
        serverCourier(1).put("reason", "身份证照片不清晰");
        AcountActivity a = account("审核失败");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_apply_for_fail).getVisibility());
        assertEquals("身份证照片不清晰", text(a, R.id.tv_fail_reason));
        assertOpens(ApproveLocalSenderActivity.class, a, R.id.rl_balance);
        assertEquals("认证资料审核失败，请重新填写资料", lastToast());

        // Status 1 hides the fail panel. The withdrawal row then starts nothing, as the assertNull
        // checks, and only shows a toast.
        serverCourier(1).put("status", 1);
        a = account("审核中");
        assertEquals(View.GONE, a.findViewById(R.id.lay_apply_for_fail).getVisibility());
        assertFalse(a.findViewById(R.id.lay_local).isClickable());
        a.findViewById(R.id.rl_tixian).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("认证资料审核中，请耐心等待", lastToast());

        // Status 0 makes the local-sender row clickable. Both that row and the delivery-count row
        // lead to the approval screen.
        serverCourier(1).put("status", 0);
        a = account("未认证");
        assertTrue(a.findViewById(R.id.lay_local).isClickable());
        assertOpens(ApproveLocalSenderActivity.class, a, R.id.rl_peisongliang);
        assertEquals("请先进行个人认证", lastToast());
        assertOpens(ApproveLocalSenderActivity.class, a, R.id.lay_local);
    }

    @Test
    public void closedAccountIsLoggedOutAndSentToLogin() throws Exception {
        login("13800000001", "123456");
        // With open set to 0 on the server, the account tab clears the local login and starts the
        // login screen.
        serverCourier(1).put("open", 0);
        AcountActivity a = launch(AcountActivity.class, null);
        idleUntil(() -> !UserUtil.isLogin(app()));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String storedHeader() {
        return new UserDBUtils(app()).getDbUserData().getHeader();
    }

    /** Chooses camera or album in the avatar popup; the started picker's Intent. */
    private static Intent pick(MyInfoActivity a, int choice) {
        a.findViewById(R.id.uplode_pic_lay).performClick();
        // The avatar choice opens in a popup window, reached through the application shadow's
        // latest popup, whose content holds the camera and album buttons.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void jpeg(int w, int h, OutputStream out) {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /** A picture in the phone's album, as a content Uri. */
    private static Uri album(byte[] bytes, int id) {
        // Serves bytes through the content resolver under a media Uri; distinct ids give each
        // picture its own Uri.
        Uri photo = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(bytes));
        return photo;
    }

    /** Once the refresh after the upload has stored a new avatar URL: the width of the picture served there. */
    private static int avatarWidthAfterUpload(String old) throws Exception {
        // Polls the local user row until its header differs from old. With old null, any stored
        // header ends the wait.
        idleUntil(() -> storedHeader() != null && !storedHeader().equals(old));
        // Downloads and decodes the picture at the stored URL, so its width shows which upload the
        // server now holds.
        try (InputStream in = new URL(storedHeader()).openStream()) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumAndCameraPhotosBecomeTheAvatar() throws Exception {
        login("13800000001", "123456");
        MyInfoActivity a = launch(MyInfoActivity.class, null);
        Intent album = pick(a, R.id.xiangce);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Three bytes do not decode as an image, so the screen shows its read-failure toast.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(album(new byte[] {1, 2, 3}, 8)));
        assertEquals("图片读取失败", lastToast());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A 40x30 JPEG, whose width 40 identifies it after the upload.
        jpeg(40, 30, picture);
        shadowOf(a).receiveResult(pick(a, R.id.xiangce), Activity.RESULT_OK, new Intent().setData(album(picture.toByteArray(), 7)));
        assertEquals(40, avatarWidthAfterUpload(null));
        assertEquals("修改用户信息成功", lastToast());
        String first = storedHeader();
        // The drawee's controller description has to contain the new URL, showing that the profile
        // image now loads the uploaded avatar.
        String shown = String.valueOf(((SimpleDraweeView) a.findViewById(R.id.iv_my_touxiang)).getController());
        assertTrue(shown, shown.contains(first));

        Intent camera = pick(a, R.id.paizhao);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 24x24 JPEG to the Uri the screen put in EXTRA_OUTPUT, as a camera app would.
        // The result then comes back as RESULT_OK with no data Intent.
        try (OutputStream out = app().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            jpeg(24, 24, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Passing first makes the wait end only once a URL newer than the album upload is stored.
        assertEquals(24, avatarWidthAfterUpload(first));
    }

    @Test
    public void profileShowsTheCourierAndItsRowsOpenTheirScreens() throws Exception {
        login("13800000001", "123456");
        MyInfoActivity a = launch(MyInfoActivity.class, null);
        assertEquals("李强", text(a, R.id.tv_name));
        // Courier 1 gets the management label and route, whereas courier 2 in the last test first
        // gets the setup ones.
        assertEquals("提现密码管理", text(a, R.id.tv_alter_pay_mima));
        assertOpens(AlterNameActivity.class, a, R.id.lay_name);
        assertOpens(AlterPwdActivity.class, a, R.id.lay_alter_pwd);
        assertOpens(SetPayPwdAlreadyActivity.class, a, R.id.lay_alter_pay_mima);
    }

    @Test
    public void newNicknameIsSavedAndShownByTheProfile() throws Exception {
        login("13800000001", "123456");
        AlterNameActivity a = launch(AlterNameActivity.class, null);
        assertEquals("原昵称：李强", text(a, R.id.tv_old_name));
        // Submits go from empty input, to a name equal to the old one, to a valid one, and each
        // step is checked by its toast.
        submit(a, R.id.btn_next, "新昵称不能为空！");
        submit(a, R.id.btn_next, "新昵称不能与原昵称相同！", R.id.et_name, "李强");
        submit(a, R.id.btn_next, "修改用户昵称成功！", R.id.et_name, "强哥");
        // Success finishes the screen, and a fresh profile screen shows the new name once its
        // refresh lands.
        assertTrue(a.isFinishing());
        MyInfoActivity info = launch(MyInfoActivity.class, null);
        idleUntil(() -> "强哥".equals(text(info, R.id.tv_name)));
    }

    @Test
    public void passwordChangeIsCheckedThenTheNewOneLogsIn() throws Exception {
        login("13800000001", "123456");
        AlterPwdActivity a = launch(AlterPwdActivity.class, null);
        int ok = R.id.btn_alter_pwd_ensure, old = R.id.et_old_pwd, pwd1 = R.id.et_new_pwd1, pwd2 = R.id.et_new_pwd2;
        submit(a, ok, "原密码不能为空");
        type(a, old, "654321", pwd1, "abcdef");
        // Only a 6-character confirmation enables the button: 5 and 21 characters leave it
        // unclickable, and abcdeg enables it even though it differs from the first entry.
        for (String s : new String[] {"abcde", "abcdefghijklmnopqrstu", "abcdeg"}) {
            type(a, pwd2, s);
            assertEquals(s, s.length() == 6, a.findViewById(ok).isClickable());
        }
        // The confirmation still holds abcdeg from the loop, so the two new entries differ.
        submit(a, ok, "两次新密码不一致");
        // The new and confirmation entries now both match the old entry, which triggers the
        // same-as-old check.
        submit(a, ok, "新密码不能与原密码一致", old, "abcdef", pwd2, "abcdef");
        // A wrong old password keeps the screen open.
        submit(a, ok, "原密码错误", old, "654321");
        assertFalse(a.isFinishing());
        submit(a, ok, "密码修改成功", old, "123456");
        assertTrue(a.isFinishing());
        // login asserts the server's success code, so logging in with the new password shows it
        // was stored.
        login("13800000001", "abcdef");
    }

    @Test
    public void withdrawalPasswordIsSetThenChangedAgainstTheOldOne() throws Exception {
        // Courier 2 starts with the setup label and route for the withdrawal password.
        login("13800000002", "123456");
        MyInfoActivity info = launch(MyInfoActivity.class, null);
        assertEquals("设置提现密码", text(info, R.id.tv_alter_pay_mima));
        assertOpens(SetPayPwdFristActivity.class, info, R.id.lay_alter_pay_mima);

        SetPayPwdFristActivity first = launch(SetPayPwdFristActivity.class, null);
        int ok = R.id.btn_ensure;
        // Typed fields keep their text, so each submit adds only what clears the previous error,
        // ending with the question and answer.
        submit(first, ok, "提现密码为6位数字", R.id.et_pay_pwd, "12345");
        submit(first, ok, "两次输入的密码不一致", R.id.et_pay_pwd, "135790", R.id.et_pay_pwd2, "135791");
        submit(first, ok, "请输入安全问题", R.id.et_pay_pwd2, "135790");
        submit(first, ok, "提现密码设置成功", R.id.et_question, "我的小学？", R.id.et_answer, "实验小学");
        assertTrue(first.isFinishing());

        info = launch(MyInfoActivity.class, null);
        assertEquals("提现密码管理", text(info, R.id.tv_alter_pay_mima));
        assertOpens(SetPayPwdAlreadyActivity.class, info, R.id.lay_alter_pay_mima);

        SetPayPwdAlreadyActivity change = launch(SetPayPwdAlreadyActivity.class, null);
        // A wrong old password keeps the screen open. The next submit corrects only the old
        // password and reuses the typed new ones.
        submit(change, ok, "原提现密码错误", R.id.et_old_pwd, "000000", R.id.et_new_pwd, "246802", R.id.et_new_pwd2, "246802");
        assertFalse(change.isFinishing());
        submit(change, ok, "提现密码修改成功", R.id.et_old_pwd, "135790");
        assertTrue(change.isFinishing());
        // Reads the stored withdrawal password from the stub server's record of courier 2.
        assertEquals("246802", serverCourier(2).get("pay_password"));
    }
}
