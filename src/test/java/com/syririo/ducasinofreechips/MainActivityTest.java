/*
 * Tests MainActivity in Robolectric against AppTest's server. It covers the start screen's tiles,
 * the chip load behind an uncancelable loading dialog, reloads when the static chip list is empty,
 * a failed load, the no-network dialog, and the share, rate and more-apps intents.
 * MainActivity.chips is static and is cleared in AppTest's setup, so each test starts from an
 * empty list.
 */
package com.syririo.ducasinofreechips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class MainActivityTest extends AppTest {

    private static String tileWord(MainActivity activity, int tile) {
        // Child 1 of a tile is taken to be its label TextView; the lookup throws if the layout
        // differs.
        return ((TextView) ((ViewGroup) activity.findViewById(tile)).getChildAt(1)).getText().toString();
    }

    @Test
    public void startShowsTilesLoadsTheChipsAndHidesAnUnfilledBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(loading).isCancelable());
        assertEquals("Chips", tileWord(activity, R.id.llChips));
        assertEquals("Share", tileWord(activity, R.id.llScore));
        assertEquals("Rate Us", tileWord(activity, R.id.llRateus));
        assertEquals("More Apps", tileWord(activity, R.id.llmoreapp));
        assertTrue(activity.findViewById(R.id.ivmenu).isShown());

        await(() -> !MainActivity.chips.isEmpty());
        assertFalse(loading.isShowing());
        assertEquals(5, MainActivity.chips.size());
        assertEquals("https://chips.example/c/1", MainActivity.chips.get(0).getLink());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());

        activity.findViewById(R.id.llChips).performClick();
        assertEquals(ChipsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chipsTapWhileTheListIsEmptyLoadsAgain() throws Exception {
        MainActivity activity = launchMain();
        // An empty static list makes the Chips tile load again instead of opening the list, so no
        // activity starts.
        MainActivity.chips.clear();

        activity.findViewById(R.id.llChips).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(loading).isCancelable());
        await(() -> !MainActivity.chips.isEmpty());
        assertFalse(loading.isShowing());
        assertEquals(5, MainActivity.chips.size());
    }

    @Test
    public void aSecondLoadStartedBeforeTheFirstEndsDoesNotListChipsTwice() throws Exception {
        MainActivity activity = launchMain();
        MainActivity.chips.clear();
        activity.findViewById(R.id.llChips).performClick();
        // Both taps start a request before either answers.
        activity.findViewById(R.id.llChips).performClick();

        // Three success logs: the launch load and the two tap loads. The list must still hold
        // five, not ten, so a later answer must not append to an earlier one.
        await(() -> ShadowLog.getLogsForTag("responseSuccess").size() == 3);
        assertEquals(5, MainActivity.chips.size());
    }

    @Test
    public void failedLoadDismissesTheDialogAndSaysSo() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port; closing it leaves a port with no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // ChipsWebService reads chips.server at each request, so replacing it after AppTest's
        // setup takes effect; AppTest's teardown clears it.
        System.setProperty("chips.server", "http://localhost:" + closedPort + "/");

        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The refused connection fails the request, which must dismiss the dialog and leave the
        // list empty.
        await(() -> !loading.isShowing());
        assertEquals("Something want wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.chips.isEmpty());
    }

    @Test
    public void withoutANetworkTheNoInternetDialogShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please turn on internet connection to continue",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("No internet Connection",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog closes only after the click's work runs on the main looper, hence the idle.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareRateAndMoreAppsTilesStartTheirIntents() throws Exception {
        MainActivity activity = launchMain();

        activity.findViewById(R.id.llScore).performClick();
        // Each tile click starts one intent, read in order from the shadow's queue: the share
        // chooser, then the store page, then the publisher search.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share With", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("DoubleUU", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.syririo.ducasinofreechips"));

        activity.findViewById(R.id.llRateus).performClick();
        assertEquals("market://details?id=com.syririo.ducasinofreechips",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.llmoreapp).performClick();
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
