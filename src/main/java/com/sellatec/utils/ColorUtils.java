/*
 * Provides a fixed palette of eight grey shades, built with the chart library's ColorTemplate.rgb
 * and running from light to dark, with the first shade repeated last. getColor reads the array
 * directly.
 */
package com.sellatec.utils;

import com.github.mikephil.charting.utils.ColorTemplate;

public class ColorUtils {

    public static final int TOP_COLORS[] = {
            ColorTemplate.rgb("#BEBFC0"),
            ColorTemplate.rgb("#A8A9AA"),
            ColorTemplate.rgb("#909192"),
            ColorTemplate.rgb("#78797A"),
            ColorTemplate.rgb("#5D5E5F"),
            ColorTemplate.rgb("#414243"),
            ColorTemplate.rgb("#202122"),
            ColorTemplate.rgb("#BEBFC0")
    };

    /**
     * There is no bounds check, so an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int index) {
        return TOP_COLORS[index];
    }
}
