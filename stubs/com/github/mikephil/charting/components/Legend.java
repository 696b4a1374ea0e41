// Stands in for MPAndroidChart's Legend: a row of forms and labels under the chart.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;
    private LegendForm form = LegendForm.SQUARE;

    public enum LegendForm { SQUARE, LINE }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
