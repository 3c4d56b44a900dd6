package com.application.tchapj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
