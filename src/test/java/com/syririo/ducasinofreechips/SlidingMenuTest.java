/*
 * Robolectric tests of the list screen's sliding menu. The menu opens from the menu icon or from a
 * rightward swipe, and opening it scales and rotates the content. Each item closes the menu and
 * may start an intent, and a tap on the content closes it. The helpers walk the view tree under
 * activity.menu to find the MenuItem views that are shown, and they read "open" from the content's
 * scale. Each test starts from openList, inherited from AppTest.
 */
package com.syririo.ducasinofreechips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syririo.ducasinofreechips.menu.MenuItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuTest extends AppTest {

    /** The activity's content, which the menu shrinks. */
    private static View content(ChipsListActivity activity) {
        // Climbs from the chips list to its ancestor whose parent is activity.menu, which is the
        // view the menu scales and rotates; rvChips must lie somewhere below activity.menu.
        View view = activity.findViewById(R.id.rvChips);
        while (view.getParent() != activity.menu) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<MenuItem> shownItems(View view, List<MenuItem> items) {
        // Depth-first walk that collects a shown MenuItem without looking inside it; isShown also
        // needs every ancestor visible, so items of a hidden panel are not counted.
        if (view instanceof MenuItem && view.isShown()) {
            items.add((MenuItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownItems(((ViewGroup) view).getChildAt(i), items);
            }
        }
        return items;
    }

    private static MenuItem item(ChipsListActivity activity, String title) {
        for (MenuItem item : shownItems(activity.menu, new ArrayList<>())) {
            // The title is read from the item's second child, taken as a TextView; the
            // AssertionError makes a missing item fail the test with its title.
            if (((TextView) item.getChildAt(1)).getText().toString().equals(title)) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static boolean isOpen(ChipsListActivity activity) {
        // The menu-icon test sees a scale of 0.6 while open and expects it below 1, so anything
        // under 1 counts as open.
        return content(activity).getScaleX() < 1;
    }

    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // All three events share one down time and event time at mid-height; MOVE and UP both use
        // toX, so equal ends make a tap rather than a drag.
        float y = view.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? fromX : toX;
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void menuIconOpensTheMenuOverTheShrunkContent() throws Exception {
        ChipsListActivity activity = openList();
        // A closed menu shows no items at all.
        assertTrue(shownItems(activity.menu, new ArrayList<>()).isEmpty());

        activity.findViewById(R.id.ivmenu).performClick();
        assertEquals(4, shownItems(activity.menu, new ArrayList<>()).size());
        assertEquals(0.6f, content(activity).getScaleX(), 0.001f);
        assertTrue(content(activity).getRotationY() != 0);

        item(activity, "Home").performClick();
        assertFalse(isOpen(activity));
        assertTrue(shownItems(activity.menu, new ArrayList<>()).isEmpty());
        // Home only closes the menu; getNextStartedActivity returns null because nothing was
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuItemsCloseTheMenuAndAct() throws Exception {
        ChipsListActivity activity = openList();

        activity.findViewById(R.id.ivmenu).performClick();
        item(activity, "Share").performClick();
        assertFalse(isOpen(activity));
        // The share intent is wrapped in a chooser titled "Share With"; the ACTION_SEND intent
        // itself is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share With", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Animal Sounds", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // Each item click closes the menu, so it is reopened before the next item is looked up.
        activity.findViewById(R.id.ivmenu).performClick();
        item(activity, "Rate Us").performClick();
        assertFalse(isOpen(activity));
        assertEquals("market://details?id=com.syririo.ducasinofreechips",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.ivmenu).performClick();
        item(activity, "Our Apps").performClick();
        assertFalse(isOpen(activity));
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void swipesOpenOnlyTheLeftSideAndATapOnTheContentCloses() throws Exception {
        ChipsListActivity activity = openList();
        // This needs the activity laid out, since a zero width would put every touch at x = 0.
        int width = activity.menu.getWidth();

        // A right-to-left swipe, from 90% to 10% of the width, must leave the menu closed.
        swipe(activity.menu, width * 0.9f, width * 0.1f);
        assertFalse(isOpen(activity));

        swipe(activity.menu, width * 0.1f, width * 0.9f);
        assertTrue(isOpen(activity));
        assertEquals(4, shownItems(activity.menu, new ArrayList<>()).size());

        // A tap at 80% of the width, where the shrunk content lies once the menu is open, closes
        // the menu.
        swipe(activity.menu, width * 0.8f, width * 0.8f);
        assertFalse(isOpen(activity));
    }
}
