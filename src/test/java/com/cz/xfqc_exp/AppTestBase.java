package com.cz.xfqc_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.CommonParamsDBUtils;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Shared base of the tests: the stub server (stubs/server/XfqcServer.java) runs once per JVM, outside
 * Robolectric's sandbox, and URLS points at it; each test starts from its seeded data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final Class<?> SERVER;

    static {
        try (FileInputStream cert = new FileInputStream("stubs/server/xfqc-stub.p12")) {
            KeyStore stub = KeyStore.getInstance("PKCS12"); // the stub server's own certificate: trusted here
            stub.load(cert, "xfqc-stub".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(stub);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            SERVER = ClassLoader.getSystemClassLoader().loadClass("XfqcServer");
            if (System.getProperty("xfqc.host") == null) { // else a server started by hand (README)
                int port = (Integer) SERVER.getMethod("start", int.class).invoke(null, 0);
                System.setProperty("xfqc.host", "127.0.0.1:" + port);
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void resetServer() throws Exception {
        SERVER.getMethod("reset").invoke(null);
        UserDBUtils.dao = null; // static: would still hold the previous test's database
        CommonParamsDBUtils.dao = null;
        // static too: FileProvider's cached roots name the previous test's data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Sets one of the server's common parameters (GET_PARAM), e.g. sender_version. */
    protected static void serverParam(String key, String value) throws Exception {
        SERVER.getMethod("setParam", String.class, String.class).invoke(null, key, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until cond holds (replies come from worker threads); fails after 10 s. */
    protected static void idleUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates, starts and resumes the screen; extrasOrNull carries its extras. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent extrasOrNull) {
        Intent intent = extrasOrNull == null ? new Intent() : new Intent(extrasOrNull);
        intent.setClass(app(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs a courier in the way LoginActivity does: USER_LOGIN on the server, then the local user table. */
    protected static UserBean login(String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URLS.USER_LOGIN).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        String body = "phone=" + URLEncoder.encode(phone, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply;
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            reply = new Gson().fromJson(in, JsonObject.class);
        }
        assertEquals("login of " + phone + ": " + reply, 1, reply.get("code").getAsInt());
        UserBean user = new Gson().fromJson(reply.get("data"), UserBean.class);
        new UserDBUtils(app()).userCreateUpdate(true, user, true);
        return user;
    }

    /** A private static field of the stub server, e.g. "feedbacks". */
    protected static Object serverData(String field) throws ReflectiveOperationException {
        Field f = SERVER.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The stub server's live record of a courier: a test changes it as the platform's back office would. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> serverCourier(int id) throws Exception {
        return ((Map<Integer, Map<String, Object>>) serverData("users")).get(id);
    }

    /** Until closed, the server refuses every request of courier id (骑手不存在，请重新登录), as when a request fails. */
    @SuppressWarnings("unchecked")
    protected static AutoCloseable refusing(int id) throws Exception {
        Map<Integer, Object> users = (Map<Integer, Object>) serverData("users");
        Object courier = users.remove(id);
        return () -> users.put(id, courier);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the TextView id inside v. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
