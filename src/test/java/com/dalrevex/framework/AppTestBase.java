package com.dalrevex.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.ServiceSettings;
import com.dalrevex.framework.common.base.constant.Constant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalrevex.framework.common.base.tools.SessionUtils;

import replacement.AmapServer;
import replacement.AppServer;

/** Runs each test against a fresh replacement server at the address the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";

    protected AppServer server;
    private AmapServer amap;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(URI.create(Constant.SERVER).getPort());
        amap = AmapServer.start(80);
        ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTP);
    }

    protected void restartServer() {
        try {
            server = AppServer.start(URI.create(Constant.SERVER).getPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        settle(); // no reply of this test may reach a later one through the client's retries
        amap.stop();
        server.stop();
    }

    /** Pumps the main looper until the condition holds (replies arrive from loopj's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    /** Requests of the app handed to the client and not yet run to their end. */
    private static final java.util.concurrent.atomic.AtomicInteger IN_FLIGHT = new java.util.concurrent.atomic.AtomicInteger();

    static {
        // A pool's active count misses a task whose new thread has not started yet; this count does not.
        com.dalrevex.framework.common.base.tools.ProxyUtils.getClient().setThreadPool(new java.util.concurrent.ThreadPoolExecutor(
                0, Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<>()) {
            @Override
            public void execute(Runnable task) {
                IN_FLIGHT.incrementAndGet();
                super.execute(task);
            }

            @Override
            protected void afterExecute(Runnable task, Throwable failure) {
                IN_FLIGHT.decrementAndGet();
            }
        });
    }

    /** Waits until no request of the app is in flight and its replies are handled. */
    protected static void settle() {
        waitUntil(() -> IN_FLIGHT.get() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** Draws the map while waiting: the 2D map applies camera moves and markers as it draws. */
    protected static void waitForMap(View mapView, java.util.function.BooleanSupplier condition) {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(320, 400, android.graphics.Bitmap.Config.ARGB_8888);
        waitUntil(() -> {
            mapView.draw(new android.graphics.Canvas(frame));
            return condition.getAsBoolean();
        });
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in as the seeded user the way LoginActivity stores the session. */
    protected void signIn() {
        signIn("1", PHONE);
        SessionUtils.putUserCart("11010519491231002X");
    }

    protected void signIn(String userId, String phone) {
        SessionUtils.putUserId(userId);
        SessionUtils.putUserPhone(phone);
        SessionUtils.putPayPwd("1");
    }

    /** Asks the server replacement directly, as another client would, and returns its reply. */
    protected JsonObject ask(String action, String... fields) {
        StringBuilder url = new StringBuilder(server.baseUrl() + "index.php?g=admin&m=app&a=" + action);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            url.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An order of the seeded user, made as the booking screens make it. */
    protected String order(String action, String... more) {
        String[] base = {"user_id", "1", "lineId", "1", "startName", "郑州市金水区紫荆山公园", "startPoint", "113.678,34.792",
                "endName", "开封市龙亭区龙亭公园", "personNumber", action.equals("chartered") ? "4" : "2", "days", "1",
                "goTime", "2027-01-02 08:00", "desc", "请准时"};
        String[] all = java.util.Arrays.copyOf(base, base.length + more.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return ask(action, all).get("data").getAsString();
    }

    protected JsonObject detail(String orderId) {
        return ask("getOrderDetail", "orderId", orderId).getAsJsonObject("data");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
