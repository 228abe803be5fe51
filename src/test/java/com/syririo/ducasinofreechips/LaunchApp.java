package com.syririo.ducasinofreechips;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=LaunchApp, with the chips server
 * running (java stubs/server/ChipsServer.java). Plays the device, launches MainActivity, waits for
 * the chips load to answer and prints what the screen shows. A plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws InterruptedException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Keeps an id already set; otherwise the device plays "launch-device" so requests carry a
        // non-empty id.
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "launch-device");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 1000 rounds of 10 ms, about ten seconds. Idling delivers the answer, which
        // dismisses the loading dialog.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen:");
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Chips loaded: " + MainActivity.chips.size());
    }

    private static void print(View view) {
        // Only shown TextViews print; other non-group views print nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
