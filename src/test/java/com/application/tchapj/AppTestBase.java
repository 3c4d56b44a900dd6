package com.application.tchapj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import tchapj.server.Server;

/** Starts the server replacement once in this JVM, points the app at it, and waits for answers. */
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
}
