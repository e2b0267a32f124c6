/*
 * Stand-in for the maker's utility library (com.bergmannsoft), which can't be had here: text
 * measuring for the report screen, written from its callers.
 */
package com.bergmannsoft.util;

import android.graphics.Paint;

public class TextUtils {

    private static final int MIN_TEXT_SIZE = 8;

    // Bounds the search, since a measure that does not grow with the size would never stop it.
    private static final int MAX_TEXT_SIZE = 60;

    /**
     * The largest text size, from MIN_TEXT_SIZE to MAX_TEXT_SIZE, at which the text fits in maxWidth.
     */
    public static int getFontSizeForAvailableWidth(int maxWidth, String text) {
        int size = MIN_TEXT_SIZE;
        while (size < MAX_TEXT_SIZE && getWidth(text, size + 1) <= maxWidth) {
            size++;
        }

        return size;
    }

    public static int getWidth(String text, int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        return (int) Math.ceil(paint.measureText(text));
    }
}
