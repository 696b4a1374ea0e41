// Stands in for MPAndroidChart's YAxis: the vertical (left) axis of a line chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
