/*
 * Builds a horizontal, vertically centred row of an icon and a white 18 sp title, sized from a 12
 * dp padding.
 */
package com.syririo.ducasinofreechips.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A side menu row: an icon and a title. Its click listener is set by the caller.
 */
public class MenuItem extends LinearLayout {

    public MenuItem(Context context, int iconRes, String title) {
        super(context);
        // 12 dp in pixels: at density 2.0 this is 24 px, so the square icon below is 72 px (36 dp)
        // and the title sits 24 px right of it.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(padding * 3, padding * 3));

        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setPadding(padding, 0, 0, 0);
        addView(text);
    }
}
