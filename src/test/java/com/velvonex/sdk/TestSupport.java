package com.velvonex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: singletons set back to new between tests, and waiting for the main
 * thread to have run what background work posted to it.
 */
public final class TestSupport {

    /**
     * Each class must have a static field named "instance", or resetSingletons throws.
     */
    private static final String[] SINGLETONS = {
            "com.velvonex.sdk.action.AccountAction", "com.velvonex.sdk.action.HanwenAccountAction",
            "com.velvonex.sdk.logic.AccountManager", "com.velvonex.sdk.configuration.LoginClsConfiguration",
            "com.velvonex.sdk.utils.RxUtil", "com.velvonex.sdk.utils.CacheUtil",
            "com.velvonex.sdk.event.EventObservable", "com.velvonex.sdk.VelvonexSDK",
            "com.xai.lib.sdk.XaiChannelSdk",
    };

    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // For lazy getters like CacheUtil's, null makes the next call build a fresh object.
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main thread");
            }
            // The sleep lets background threads run; idle then runs what they have posted to the
            // main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
