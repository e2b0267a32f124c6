/*
 * Stand-in for the maker's utility library (com.bergmannsoft), which can't be had here: the one
 * call that the app makes, written from its caller.
 */
package com.bergmannsoft.util;

import android.content.Context;

public class Utils {

    public static int dpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
