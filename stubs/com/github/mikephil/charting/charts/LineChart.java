// Stands in for MPAndroidChart's LineChart: each data set drawn as a line through its entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * No drag, zoom or tap handling exists here, while MPAndroidChart's LineChart drags and zooms by
 * default.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : getData().getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    /**
     * Only a left axis exists and no grid or axis lines are drawn. MPAndroidChart's LineChart also
     * has a right axis and draws grid lines by default.
     */
    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : getData().getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return;
        if (xMin == xMax) {
            xMin -= 1;
            xMax += 1;
        }
        // 10 % room above and below the values.
        float pad = yMax > yMin ? (yMax - yMin) * 0.1f : 1f;
        yMin -= pad;
        yMax += pad;

        textPaint.setTextSize(dp(10));
        textPaint.setColor(Color.BLACK);
        float lineHeight = textPaint.getFontSpacing();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float[] xValues = xAxis.labelValues(xMin, xMax);
        String[][] xTexts = new String[xValues.length][];
        int lines = 1;
        for (int i = 0; i < xValues.length && xLabels; i++) {
            String text = xAxis.formatLabel(xValues[i]);
            xTexts[i] = xAxis.isMultiLineLabel() ? text.split("\n") : new String[]{text};
            lines = Math.max(lines, xTexts[i].length);
        }
        if (xLabels && bottom) area.bottom -= lines * lineHeight;
        if (xLabels && !bottom) area.top += lines * lineHeight;
        boolean yLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        float[] yValues = axisLeft.labelValues(yMin, yMax);
        if (yLabels) {
            float width = 0;
            for (float v : yValues) width = Math.max(width, textPaint.measureText(axisLeft.formatLabel(v)));
            area.left += width + dp(4);
        }

        float sx = area.width() / (xMax - xMin), sy = area.height() / (yMax - yMin);
        if (xLabels) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float top = bottom ? area.bottom : area.top - lines * lineHeight;
            for (int i = 0; i < xValues.length; i++) {
                for (int k = 0; k < xTexts[i].length; k++) {
                    canvas.drawText(xTexts[i][k], area.left + (xValues[i] - xMin) * sx,
                            top + (k + 1) * lineHeight - textPaint.descent(), textPaint);
                }
            }
        }
        if (yLabels) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v : yValues) {
                canvas.drawText(axisLeft.formatLabel(v), area.left - dp(4),
                        area.bottom - (v - yMin) * sy + textPaint.getTextSize() / 3, textPaint);
            }
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : getData().getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float px = area.left + (entries.get(i).getX() - xMin) * sx;
                float py = area.bottom - (entries.get(i).getY() - yMin) * sy;
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(area.left + (entries.get(entries.size() - 1).getX() - xMin) * sx, area.bottom);
                fill.lineTo(area.left + (entries.get(0).getX() - xMin) * sx, area.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            float radius = dp(set.getCircleRadius());
            for (Entry e : entries) {
                float px = area.left + (e.getX() - xMin) * sx;
                float py = area.bottom - (e.getY() - yMin) * sy;
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getColor());
                    canvas.drawCircle(px, py, radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, radius / 2, paint);
                    }
                }
                // Each entry's value is drawn whatever the data set's draw-values setting is.
                // MPAndroidChart skips values when that setting is off.
                canvas.drawText(valueFormat.format(e.getY()), px, py - dp(4), textPaint);
            }
        }
    }
}
