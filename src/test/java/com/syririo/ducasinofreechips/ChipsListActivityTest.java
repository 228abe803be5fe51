/*
 * Drives ChipsListActivity in Robolectric against the chips server that AppTest starts. Rows
 * mirror MainActivity.chips, and a tap claims the chip and opens its link, either at once or after
 * a ready video. The mail icon and the Unity banner are checked too. Most tests enter through
 * openList, so the static chip list is loaded first.
 */
package com.syririo.ducasinofreechips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class ChipsListActivityTest extends AppTest {

    private static View row(ChipsListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvChips);
        // Returns null, and so throws here, for a position the RecyclerView has not bound, so
        // callers use only rows laid out on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEveryChip() throws Exception {
        ChipsListActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rvChips);
        assertEquals(MainActivity.chips.size(), list.getAdapter().getItemCount());
        for (int position = 0; position < MainActivity.chips.size(); position++) {
            assertEquals(MainActivity.chips.get(position).getTitle(), text(row(activity, position), R.id.tvTitle));
            // Every row reads Collect, since the test expects device-a to begin with no claims.
            assertEquals("Collect", text(row(activity, position), R.id.tvClaimed));
        }
    }

    @Test
    public void tapOnAnOddRowClaimsTheChipAndOpensItsLinkAtOnce() throws Exception {
        ChipsListActivity activity = openList();
        // Position 1 is the second chip; its link must start before the claim is even answered.
        row(activity, 1).performClick();

        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://chips.example/c/2", link.getDataString());
        // The label changes only once the claim's answer comes back on the main thread, so it is
        // awaited and then checked against the server's own view.
        await(() -> "Claimed".equals(text(row(activity, 1), R.id.tvClaimed)));
        assertEquals(1, fetchChips("device-a").getData().get(1).getClaimed());
    }

    @Test
    public void tapOnAnEvenRowWithAVideoReadyOpensTheLinkAfterTheVideo() throws Exception {
        UnityAds.setReady("video");
        ChipsListActivity activity = openList();
        row(activity, 2).performClick();

        // With a video ready nothing starts on the tap itself; the link starts only once idling
        // the main looper lets the video finish.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://chips.example/c/3", shadowOf(activity).getNextStartedActivity().getDataString());
        await(() -> "Claimed".equals(text(row(activity, 2), R.id.tvClaimed)));
    }

    @Test
    public void aRecreatedListNoLongerHearsTheVideoFinishInTheOldActivity() throws Exception {
        UnityAds.setReady("video");
        launchMain();
        // Built without an intent, unlike openList, after launchMain has filled the static chip
        // list.
        ActivityController<ChipsListActivity> controller = Robolectric.buildActivity(ChipsListActivity.class).setup();
        row(controller.get(), 1).performClick();
        assertEquals("https://chips.example/c/2", shadowOf(controller.get()).getNextStartedActivity().getDataString());

        ChipsListActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is an even row, so with the video ready its link waits for the idle. The
        // second assertNull shows that exactly one link start reaches the recreated activity.
        row(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://chips.example/c/1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedClaimLeavesTheRowAsItWas() throws Exception {
        ChipsListActivity activity = openList();
        // Blanking the id after the list has opened makes this tap's claim carry an empty
        // android_id, which the server refuses.
        setDevice("");
        row(activity, 0).performClick();

        // The answer is awaited through the log tag as it stands, since a refusal leaves no
        // visible change to wait on.
        await(() -> !ShadowLog.getLogsForTag("responseSuccessf").isEmpty());
        assertEquals("Collect", text(row(activity, 0), R.id.tvClaimed));
        assertEquals(0, MainActivity.chips.get(0).getClaimed());
    }

    @Test
    public void mailIconStartsTheMailChooser() throws Exception {
        ChipsListActivity activity = openList();
        activity.findViewById(R.id.ivmail).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        assertEquals("contact@chipsapp.example?subject=Contact - DoubleUU Casino Chips free&body=",
                uri.getSchemeSpecificPart());
    }

    @Test
    public void aFilledUnityBannerShowsTheContainer() throws Exception {
        UnityAds.setReady("Banner");
        ChipsListActivity activity = openList();

        ViewGroup container = activity.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Index 1: the BannerView follows the container's first child.
        assertTrue(container.getChildAt(1) instanceof BannerView);
    }
}
