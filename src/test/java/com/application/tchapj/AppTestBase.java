package com.application.tchapj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.resource.HttpService;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;
import tchapj.server.Server;

/**
 * Starts the server replacement once in this JVM, points the app at it, and waits for answers;
 * also holds the helpers several test classes share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        if (System.getProperty("tchapj.api") == null) {
            try {
                int port = Server.start(0).getAddress().getPort();
                System.setProperty("tchapj.weather", "http://127.0.0.1:" + port);
                System.setProperty("tchapj.api", "http://127.0.0.1:" + port + "/whby/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The server replacement's API base URL, which offline() leaves and every test returns to. */
    private static final String API = System.getProperty("tchapj.api");

    /**
     * Empties the app's in-memory like, collect and comment caches, as a fresh start of the app does,
     * and grants the permissions MainActivity asks for (else its request counts as a started activity).
     */
    @Before
    public void freshApp() {
        Util.likeMp.clear();
        Util.likeAmountMp.clear();
        Util.collectMp.clear();
        Util.commentMp.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Points the app at a closed port, so that its calls fail as with no network, until the test ends. */
    protected static void offline() {
        System.setProperty("tchapj.api", "http://127.0.0.1:1/whby/");
    }

    @After
    public void online() {
        System.setProperty("tchapj.api", API);
    }

    /** Collects what the app's rx observers throw (RxJava passes it on to their onError) until the test ends. */
    protected static List<Throwable> thrown() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        return errors;
    }

    @After
    public void dropErrorHandler() {
        RxJavaPlugins.getInstance().reset();
    }

    /** Lets answers and image loads still under way reach the main looper while this test's app is there. */
    @After
    public void drainMainLooper() {
        long end = System.currentTimeMillis() + 200;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logs in as the server's seeded member (13800138000, password 123456). */
    protected static void login() {
        SpCache.saveID("10001");
        SpCache.saveTel("13800138000");
    }

    /** Runs the main looper until the condition holds (answers arrive on it) or 10 s pass. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Like waitFor, also letting animations and delayed posts (pull-to-refresh) run. */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    protected static HttpService api() {
        return NetworkHandle.getInstance().process();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Measures and lays the list out so that its rows have view holders. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv;
    }
}
