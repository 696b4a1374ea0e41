// Stands in for MPAndroidChart's IAxisValueFormatter: turns a value into a label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** axis is null when a chart value (not an axis label) is formatted. */
    String getFormattedValue(float value, AxisBase axis);
}
