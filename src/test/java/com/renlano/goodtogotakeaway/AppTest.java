package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;
import com.renlano.stub.WebServiceStub;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Runs each test on the Robolectric phone against a fresh web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startStub() throws Exception {
        WebServiceStub.start();
    }

    @After
    public void stopStub() {
        if (fixedReplies != null) {
            fixedReplies.stop(0);
            fixedReplies = null;
        }
        WebServiceStub.stop();
    }

    private static HttpServer fixedReplies;

    /** From now on every request gets HTTP 200 with this body after 300 ms, as from a slow service that answers so. */
    public static void answerAll(String body) throws IOException {
        fixedReplies = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixedReplies.createContext("/", exchange -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        fixedReplies.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(fixedReplies.getAddress().getPort()));
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs a customer up on the stand-in and stores them as OtpVerifyActivity does after a right code. */
    public static String login(String name, String mobile) {
        ResponseObject reply = WebServiceHelper.signUpRequest(name, mobile, "");
        UserInfo user = PrefManager.getCustUserInfo();
        user.setUserId(reply.getUserid());
        user.setMobile(mobile);
        user.setMobileVeified(true);
        PrefManager.setCustUserInfo(user);
        return reply.getUserid();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of one view of a list row, as the list's adapter fills it. */
    public static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** An empty list shows its picture, R.id.empty, in its place. */
    public static void assertEmptyPicture(Activity screen) {
        ImageView empty = screen.findViewById(R.id.empty);
        assertTrue(empty.isShown() && empty.getDrawable() != null);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
