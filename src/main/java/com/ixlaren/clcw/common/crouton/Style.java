/*
 * Holds the banner settings that Crouton reads directly: background colour, text colour and
 * display time. The constructor is private, so INFO is the only instance.
 */
package com.ixlaren.clcw.common.crouton;

import android.graphics.Color;

/**
 * Crouton的外观：背景色、文字颜色和显示时长
 */
public class Style {

    public static final Style INFO = new Style(Color.parseColor("#AA1E88E5"), Color.WHITE, 3000);

    final int backgroundColor;

    final int textColor;

    final int durationInMilliseconds;

    private Style(int backgroundColor, int textColor, int durationInMilliseconds) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.durationInMilliseconds = durationInMilliseconds;
    }
}
