// Stands in for MPAndroidChart's PieChart: slices proportional to the entry values; a tap selects one.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends Chart<PieData> {
    /** The first slice starts at the top and slices go clockwise. */
    private static final float START_ANGLE = 270f;

    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleAlpha = 100;
    private int holeColor = Color.WHITE;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();
    private final DecimalFormat defaultFormat = new DecimalFormat("0.0");
    // Where the last drawing put the pie and its slices (degrees), for taps.
    private float centerX, centerY, radius;
    private float[] sweeps;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In percent of the radius; 0 draws no hole. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /** A light ring around the hole, in percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /** No centre text is ever set here, so there is nothing to size. */
    public void setCenterTextRadiusPercent(float percent) {
    }

    /** The pie is never turned by drags here; taps still select slices. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Values are shown as their percentage of the sum of all values. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    /** Entry labels are drawn under the values, one line per "\n"-separated part. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
        invalidate();
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = getData().getDataSet();
        for (int i = 0; i < set.getEntries().size(); i++) {
            labels.add(set.getEntries().get(i).getLabel());
            colors.add(set.getColors().get(i % set.getColors().size()));
        }
    }

    private boolean isHighlighted(int index) {
        if (highlighted == null) return false;
        for (Highlight h : highlighted) {
            if (h != null && h.getX() == index) return true;
        }
        return false;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = getData().getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) total += e.getY();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float shift = dp(set.getSelectionShift());
        // Values outside the slices need room around the pie.
        radius = (Math.min(area.width(), area.height()) / 2f - shift) * (outside ? 0.6f : 1f);
        sweeps = null;
        if (total <= 0 || radius <= 0) return;
        centerX = area.centerX();
        centerY = area.centerY();
        float inner = radius * holeRadius / 100f;
        List<Integer> colors = set.getColors();
        sweeps = new float[entries.size()];
        float angle = START_ANGLE;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            sweeps[i] = entries.get(i).getY() / total * 360f;
            if (sweeps[i] > 0) {
                double mid = Math.toRadians(angle + sweeps[i] / 2);
                float off = isHighlighted(i) ? shift : 0f;
                float cx = centerX + (float) Math.cos(mid) * off, cy = centerY + (float) Math.sin(mid) * off;
                float gap = Math.min(sweeps[i], (float) Math.toDegrees(dp(set.getSliceSpace()) / radius));
                float start = angle + gap / 2, sweep = sweeps[i] - gap;
                path.reset();
                if (sweep >= 359.99f) {
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    if (inner > 0) path.addCircle(cx, cy, inner, Path.Direction.CCW);
                } else {
                    oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
                    path.arcTo(oval, start, sweep, true);
                    if (inner > 0) {
                        oval.set(cx - inner, cy - inner, cx + inner, cy + inner);
                        path.arcTo(oval, start + sweep, -sweep);
                    } else {
                        path.lineTo(cx, cy);
                    }
                    path.close();
                }
                paint.setColor(colors.get(i % colors.size()));
                canvas.drawPath(path, paint);
            }
            angle += sweeps[i];
        }
        if (transparentCircleAlpha > 0 && transparentCircleRadius > holeRadius) {
            float width = radius * (transparentCircleRadius - holeRadius) / 100f;
            paint.setColor(Color.WHITE);
            paint.setAlpha(transparentCircleAlpha);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            canvas.drawCircle(centerX, centerY, inner + width / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (inner > 0 && Color.alpha(holeColor) > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, inner, paint);
        }
        drawValues(canvas, set, total, inner, outside);
    }

    /** Each non-empty slice's value (through the data's formatter) and then its entry label lines. */
    private void drawValues(Canvas canvas, PieDataSet set, float total, float inner, boolean outside) {
        PieData data = getData();
        IAxisValueFormatter formatter = data.getValueFormatter();
        valuePaint.setTextSize(dp(data.getValueTextSize()));
        valuePaint.setColor(data.getValueTextColor());
        labelPaint.setTextSize(dp(entryLabelTextSize));
        labelPaint.setColor(entryLabelColor);
        paint.setStrokeWidth(dp(1));
        float angle = START_ANGLE;
        for (int i = 0; i < sweeps.length; i++) {
            PieEntry e = set.getEntries().get(i);
            double mid = Math.toRadians(angle + sweeps[i] / 2);
            angle += sweeps[i];
            if (sweeps[i] <= 0) continue;
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            float x, y;
            Paint.Align align = Paint.Align.CENTER;
            if (outside) {
                float side = cos >= 0 ? 1f : -1f;
                float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r1 = radius * (1 + set.getValueLinePart1Length() / 4);
                float x1 = centerX + cos * r1;
                y = centerY + sin * r1;
                x = x1 + side * radius * set.getValueLinePart2Length() / 4;
                paint.setColor(set.getValueLineColor());
                canvas.drawLine(centerX + cos * r0, centerY + sin * r0, x1, y, paint);
                canvas.drawLine(x1, y, x, y, paint);
                x += side * dp(2);
                align = side > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
            } else {
                float r = inner > 0 ? (inner + radius) / 2 : radius * 0.6f;
                x = centerX + cos * r;
                y = centerY + sin * r;
            }
            valuePaint.setTextAlign(align);
            labelPaint.setTextAlign(align);
            float lineY = y + valuePaint.getTextSize() / 3;
            if (data.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getY() / total * 100f : e.getY();
                canvas.drawText(formatter != null ? formatter.getFormattedValue(value, null)
                        : defaultFormat.format(value), x, lineY, valuePaint);
                lineY += labelPaint.getFontSpacing();
            }
            if (drawEntryLabels && e.getLabel() != null) {
                for (String line : e.getLabel().split("\n")) {
                    if (line.isEmpty()) continue;
                    canvas.drawText(line, x, lineY, labelPaint);
                    lineY += labelPaint.getFontSpacing();
                }
            }
        }
    }

    /** A tap on a slice selects it (a second tap, or one off the pie, selects nothing). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifted finger is acted on, and a drag never rotates the pie. MPAndroidChart's
        // PieChart, by contrast, rotates with a drag by default.
        if (!touchEnabled || getData() == null || sweeps == null) return super.onTouchEvent(event);
        if (event.getActionMasked() != MotionEvent.ACTION_UP || !highlightPerTapEnabled) return true;
        float dx = event.getX() - centerX, dy = event.getY() - centerY;
        int index = -1;
        if (Math.hypot(dx, dy) <= radius) {
            float a = ((float) Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720f) % 360f;
            for (int i = 0; i < sweeps.length && index < 0; i++) {
                if (a < sweeps[i]) index = i;
                else a -= sweeps[i];
            }
        }
        if (index < 0 || isHighlighted(index)) {
            highlightValues(null);
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            Highlight h = new Highlight(index);
            highlightValues(new Highlight[]{h});
            if (selectionListener != null) {
                selectionListener.onValueSelected(getData().getDataSet().getEntries().get(index), h);
            }
        }
        return true;
    }
}
