// Stands in for MPAndroidChart's ColorTemplate: colour helpers.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** "#RRGGBB" as an opaque colour int. */
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
