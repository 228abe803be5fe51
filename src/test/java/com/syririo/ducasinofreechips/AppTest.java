package com.syririo.ducasinofreechips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.ads.AdView;
import com.syririo.ducasinofreechips.model.GetChipsModel;
import com.syririo.ducasinofreechips.webservice.ChipsWebService;
import com.syririo.ducasinofreechips.webservice.ResponseCallback;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.ChipsServer;

/**
 * Runs the app in Robolectric against the chips server stand-in, on a free port, as device-a.
 * The ad stand-ins answer no fill unless a test makes them fill.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ChipsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() reports. The chips come from the
        // stub table.
        server = new ChipsServer(0, Paths.get("stubs/server/chips.tsv"));
        // Set before any request, since ChipsWebService reads the property on every call.
        System.setProperty("chips.server", "http://localhost:" + server.port() + "/");
        setDevice("device-a");
        // chips is static and outlives activities and tests. Clearing it makes launchMain's wait
        // see only this test's load.
        MainActivity.chips.clear();
        AdView.setFill(false);
        UnityAds.setReady();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("chips.server");
    }

    static void setDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms is about five seconds. Each idle runs posted callbacks, which is how
        // ChipsWebService answers arrive.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so an answer delivered by the last idle still counts.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Makes a ChipsWebService request and answers what reached the callback that it expects. */
    static Object answer(boolean success, Consumer<ResponseCallback> request) throws InterruptedException {
        AtomicReference<Object> succeeded = new AtomicReference<>(), failed = new AtomicReference<>();
        request.accept(new ResponseCallback() {
            @Override
            public void ResponseSuccessCallBack(Object obj) {
                succeeded.set(obj);
            }

            @Override
            public void ResponseFailCallBack(Object obj) {
                failed.set(obj);
            }
        });
        await(() -> succeeded.get() != null || failed.get() != null);
        // Fails if the other callback answered; the message shows what both received.
        assertEquals("answered by the other callback: " + succeeded.get() + failed.get(), success, failed.get() == null);
        return success ? succeeded.get() : failed.get();
    }

    /** What the server now says of this device's chips. */
    static GetChipsModel fetchChips(String androidId) throws InterruptedException {
        return (GetChipsModel) answer(true, callback -> new ChipsWebService().getChips(androidId, callback));
    }

    /** Starts the app and waits until its chips have loaded. */
    static MainActivity launchMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the static list, which startServer emptied.
        await(() -> !MainActivity.chips.isEmpty());
        return activity;
    }

    /** Opens the chip list from the main screen's Chips tile, as a user does. */
    static ChipsListActivity openList() throws InterruptedException {
        MainActivity main = launchMain();
        main.findViewById(R.id.llChips).performClick();
        // The started intent is only recorded, so the list activity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChipsListActivity list = Robolectric.buildActivity(ChipsListActivity.class, intent).setup().get();
        // Runs work the list posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
