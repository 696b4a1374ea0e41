// Stands in for MPAndroidChart's Chart: a View that keeps the data it is given and draws it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T> extends View {
    /** getPaint(PAINT_INFO) paints the no-data text. */
    public static final int PAINT_INFO = 7;

    private T data;
    private String noDataText = "No chart data available.";
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTapEnabled = true;
    protected Highlight[] highlighted;
    protected OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextSize(dp(12));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        legendPaint.setTextSize(dp(11));
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data: the no-data text shows. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /**
     * Only PAINT_INFO gives a paint here; MPAndroidChart's Chart also returns its description
     * paint for PAINT_DESCRIPTION.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** A tap selects the value under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** null selects nothing. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    /** Offsets in dp, added to the padding around the drawing. */
    public float getExtraLeftOffset() {
        // These getters return the dp value as it was set. MPAndroidChart converts the offset to
        // pixels in the setter and returns pixels.
        return extraLeftOffset;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * No description text is drawn here; MPAndroidChart draws its description label, which is
     * enabled by default, on a chart with data.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(extraLeftOffset), getPaddingTop() + dp(extraTopOffset),
                getWidth() - getPaddingRight() - dp(extraRightOffset),
                getHeight() - getPaddingBottom() - dp(extraBottomOffset));
        if (legend.isEnabled()) area.bottom -= drawLegend(canvas, area);
        drawData(canvas, area);
    }

    /** Draws the data inside area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** Adds one label and colour per legend item. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    /** Draws the legend in a row along the bottom of area and returns the height it takes. */
    private float drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);
        float form = dp(8), x = area.left, base = area.bottom - legendPaint.descent();
        float mid = base - legendPaint.getTextSize() / 3;
        boolean drawn = false;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i).trim();
            if (label.isEmpty()) continue;
            legendPaint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.LINE) {
                legendPaint.setStrokeWidth(dp(2));
                canvas.drawLine(x, mid, x + form, mid, legendPaint);
            } else {
                canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, legendPaint);
            }
            x += form + dp(4);
            legendPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, base, legendPaint);
            x += legendPaint.measureText(label) + dp(8);
            drawn = true;
        }
        return drawn ? legendPaint.getFontSpacing() + dp(4) : 0;
    }
}
