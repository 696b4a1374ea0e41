// Stands in for MPAndroidChart's Highlight: which value is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    /** For a pie, x is the index of the slice. */
    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
