// Stands in for MPAndroidChart's AxisBase: the settings an axis is drawn with.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawLabels = true;
    private float granularity;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The most labels shown. */
    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** Label positions from min towards max: at most labelCount, steps a multiple of the granularity. */
    public float[] labelValues(float min, float max) {
        float range = max - min;
        if (labelCount < 2 || range <= 0) return new float[]{min};
        float step = range / (labelCount - 1);
        if (granularity > 0) step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        float[] values = new float[(int) Math.floor(range / step + 1e-4f) + 1];
        for (int i = 0; i < values.length; i++) values[i] = min + i * step;
        return values;
    }

    public String formatLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this)
                : new DecimalFormat("0.#").format(value);
    }
}
