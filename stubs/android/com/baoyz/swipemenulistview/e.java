/*
 * Stand-in for the swipe menu list library (not served by the registries here), under the names
 * this app calls: e is one menu item, shown as a text cell of its width and background.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class e {
    private final Context context;
    private Drawable background;
    private String title;
    private int titleSize = 14;
    private int titleColor;
    int width;

    public e(Context context) {
        this.context = context;
    }

    /** Background. */
    public void a(Drawable background) {
        this.background = background;
    }

    /** Title. */
    public void a(String title) {
        this.title = title;
    }

    /** Title size in sp. */
    public void a(int titleSize) {
        this.titleSize = titleSize;
    }

    /** Title colour. */
    public void b(int titleColor) {
        this.titleColor = titleColor;
    }

    /** Width in pixels. */
    public void c(int width) {
        this.width = width;
    }

    TextView view() {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        view.setTextColor(titleColor);
        view.setBackground(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
