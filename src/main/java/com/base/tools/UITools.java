/*
 * Sets an action bar title and converts dp to pixels using the system display density.
 */
package com.base.tools;

import android.content.res.Resources;
import android.support.v7.app.ActionBar;

public class UITools {

    public static void setTitle(String title, ActionBar actionBar) {
        actionBar.setTitle(title);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 1.5 gives 15.5, which becomes 15.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
