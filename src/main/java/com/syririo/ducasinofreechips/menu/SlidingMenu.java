package com.syririo.ducasinofreechips.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A side menu behind an activity's content. Opening a side shrinks the content to the scale value
 * (turned in 3D when asked) and moves it aside, showing that side's items. Direction 0 is the left
 * side, 1 the right. A tap on the shrunk content closes the menu; a horizontal swipe over the
 * content opens the side that it reveals, unless that side's swipe is disabled, and a swipe back
 * closes it.
 */
public class SlidingMenu extends FrameLayout {

    public interface MenuListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    /**
     * Indexed by direction, 0 left and 1 right, so openMenu can hide the other side with 1 -
     * direction.
     */
    private final LinearLayout[] sides = new LinearLayout[2];
    private final boolean[] swipeDisabled = new boolean[2];
    private View content;
    private MenuListener menuListener;
    private boolean use3D;
    private float scaleValue = 0.5f;
    private boolean open;
    private float downX, downY;
    private boolean downOnContent;

    public SlidingMenu(Context context) {
        super(context);
        // Both sides start hidden. Direction 0 sits at the start edge and 1 at the end edge, each
        // as tall as the menu.
        for (int direction = 0; direction < 2; direction++) {
            sides[direction] = new LinearLayout(context);
            sides[direction].setOrientation(LinearLayout.VERTICAL);
            sides[direction].setGravity(Gravity.CENTER_VERTICAL);
            sides[direction].setVisibility(GONE);
            addView(sides[direction], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == 0 ? Gravity.START : Gravity.END));
        }
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    /**
     * Direction must be 0 or 1. Once disabled, a side cannot be re-enabled.
     */
    public void setSwipeDirectionDisable(int direction) {
        swipeDisabled[direction] = true;
    }

    /** The drawable behind the items. */
    public void setBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    /** Moves the activity's content into this menu, and this menu into the activity's window. */
    public void attachToActivity(Activity activity) {
        // The decor's first child becomes the content, and this menu takes its place at index 0.
        // This must run before any open, close or touch, since they all use content.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(content);
        decor.addView(this, 0);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * openMenu applies this scale and closeMenu restores 1, so values below 1 shrink the content.
     */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void addMenuItem(MenuItem menuItem, int direction) {
        sides[direction].addView(menuItem);
    }

    public void openMenu(int direction) {
        sides[direction].setVisibility(VISIBLE);
        sides[1 - direction].setVisibility(GONE);
        // Scaling about a point beyond the far edge keeps a gap of 1 - scale on this side.
        content.setPivotX(direction == 0 ? getWidth() * 1.5f : getWidth() * -0.5f);
        content.setPivotY(getHeight() / 2f);
        // For example, with width 1000, scale 0.5 and the left side, the pivot is at 1500, so the
        // content spans 750 to 1250 across.
        content.setScaleX(scaleValue);
        content.setScaleY(scaleValue);
        // Tilts 10 degrees about the vertical axis, with the sign depending on the side. Without
        // 3D the rotation is set to 0, so an earlier tilt does not linger.
        content.setRotationY(use3D ? (direction == 0 ? -10 : 10) : 0);
        // Unlike closeMenu there is no guard here, so calling openMenu again notifies the listener
        // again.
        open = true;
        if (menuListener != null) {
            menuListener.onMenuOpened();
        }
    }

    public void closeMenu() {
        // Closing while closed does nothing, so onMenuClosed fires once per close of an open menu.
        if (!open) {
            return;
        }
        // The pivot is left as set, which has no effect at scale 1 with no rotation.
        content.setScaleX(1);
        content.setScaleY(1);
        content.setRotationY(0);
        sides[0].setVisibility(GONE);
        sides[1].setVisibility(GONE);
        open = false;
        if (menuListener != null) {
            menuListener.onMenuClosed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Where the gesture began decides all of it. The flag is set only on DOWN and holds until
        // the next DOWN.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downOnContent = isOnContent(event.getX(), event.getY());
        }
        // Touches that start off the content, such as on the menu items, reach the children as
        // usual.
        if (!downOnContent) {
            return super.dispatchTouchEvent(event);
        }
        if (open) {
            // The shrunk content takes no touches: a tap on it, or a swipe back, closes the menu.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                closeMenu();
            }
            // Every event of the gesture is consumed, so nothing inside the shrunk content reacts.
            return true;
        }
        float dx = event.getX() - downX;
        // A swipe counts only on release, if it moved more than a fifth of the width and more
        // across than down. On a view 1000 wide that is over 200.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 5f
                && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            // A swipe to the right reveals the left side.
            int direction = dx > 0 ? 0 : 1;
            // On a disabled side the release falls through to the children as a plain UP.
            if (!swipeDisabled[direction]) {
                // The children have already seen DOWN and the moves. A CANCEL copy ends their
                // gesture, so the release that opens the menu fires no click. The copy comes from
                // obtain, so it is recycled.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                openMenu(direction);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isOnContent(float x, float y) {
        // These are the content's bounds as drawn, after scale, pivot and rotation, in this
        // layout's coordinates. A touch is tested against the shrunk image, not the full-size
        // layout.
        RectF bounds = new RectF(0, 0, content.getWidth(), content.getHeight());
        content.getMatrix().mapRect(bounds);
        bounds.offset(content.getLeft(), content.getTop());
        return bounds.contains(x, y);
    }
}
