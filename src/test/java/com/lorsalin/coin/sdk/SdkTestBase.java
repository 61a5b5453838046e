/*
 * Base for the tests that need the whole SDK. Before each test it starts a CoinServer with
 * VIEW_LIMIT and points LuckyCoinSdk at its URL with a fixed token and WeChat app id. It then
 * resets FunAdSdk, RewardManager and TdConfig and builds an activity, and after each test it stops
 * the server. Calls records listener calls and await waits for one of them.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fun.ad.sdk.FunAdSdk;
import com.lorsalin.coin.stubs.CoinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the coin server stand-in and the SDK against it, as an app does, before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /** Each user gets this many rewarded views of each case, and rewards of each ad type. */
    static final int VIEW_LIMIT = 1;

    CoinServer server;
    Activity activity;

    @Before
    public void startSdk() throws IOException {
        server = new CoinServer(VIEW_LIMIT);
        LuckyCoinConfig config = new LuckyCoinConfig();
        config.serverUrl = server.url();
        config.token = "token-1";
        config.wxAppId = "wx-app";
        LuckyCoinSdk.init(RuntimeEnvironment.getApplication(), config);
        FunAdSdk.init();
        // Clearing the static instance and tdId keeps a manager or id set by an earlier test in
        // the same JVM out of this one.
        RewardManager.instance = null;
        TdConfig.tdId = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the call arrives, for up to 10 s. */
    static void await(Calls calls, String name) throws InterruptedException {
        for (int i = 0; i < 1000 && !calls.names.contains(name); i++) {
            Thread.sleep(10);
            // Idling the main looper between sleeps runs callbacks posted there. Without it, a
            // call delivered on the main thread would never be recorded.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(name + " not in " + calls.names, calls.names.contains(name));
    }

    /** Records the calls made on a listener, in order, with the arguments of the last of each name. */
    static class Calls {
        final List<String> names = new ArrayList<>();
        final Map<String, Object[]> args = new HashMap<>();

        <T> T as(Class<T> type) {
            // Every method records its name and arguments and returns null. A method with a
            // primitive return type would therefore fail on unboxing, so only listeners with void
            // or object returns fit.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
                names.add(method.getName());
                args.put(method.getName(), a);
                return null;
            }));
        }

        Object arg(String name, int index) {
            // Throws NullPointerException when that name was never called.
            return args.get(name)[index];
        }
    }
}
