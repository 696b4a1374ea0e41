// Stands in for MPAndroidChart's XAxis: the horizontal axis of a line chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;
    private boolean multiLineLabel;

    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Labels that hold "\n" are drawn as several lines. */
    public void setMultiLineLabel(boolean multiLineLabel) {
        this.multiLineLabel = multiLineLabel;
    }

    public boolean isMultiLineLabel() {
        return multiLineLabel;
    }
}
