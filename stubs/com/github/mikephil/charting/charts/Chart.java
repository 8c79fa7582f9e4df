/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * It holds only the classes and members that the uitoolkit chart composables call, and draws the
 * data it is given plainly on a Canvas (axes, grid, lines or bars, x labels). Not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Touch, drag, zoom and grid-background settings are only stored, and description, legend, right
 * axis and y labels are never drawn, unlike MPAndroidChart, which acts on and draws them all.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private T data;
    private boolean touchEnabled, dragEnabled, pinchZoom, doubleTapToZoomEnabled, drawGridBackground;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float left, top, right, bottom, minX, maxX, minY, maxY;

    public Chart(Context context) { super(context); }

    public ComponentBase getDescription() { return description; }
    public ComponentBase getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public AxisBase getAxisLeft() { return axisLeft; }
    public AxisBase getAxisRight() { return axisRight; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    /** Drops the data; the chart draws nothing until new data is set. */
    public void clear() { data = null; invalidate(); }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoomEnabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** Maps an x value to a pixel. */
    protected float px(float x) { return maxX == minX ? (left + right) / 2 : left + (x - minX) / (maxX - minX) * (right - left); }
    /** Maps a y value to a pixel. */
    protected float py(float y) { return maxY == minY ? bottom : bottom - (y - minY) / (maxY - minY) * (bottom - top); }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float text = xAxis.getTextSize() * getResources().getDisplayMetrics().density;
        left = 8; top = 8; right = getWidth() - 8; bottom = getHeight() - 8 - (xAxis.isEnabled() ? text * 1.5f : 0);
        // The y range starts at zero and tops at the largest y unless the left axis sets bounds,
        // unlike the library, which spans the data with padding.
        minX = Float.MAX_VALUE; maxX = -Float.MAX_VALUE; minY = 0; maxY = 0;
        for (DataSet<?> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX()); maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) { minX = 0; maxX = 0; }
        if (axisLeft.hasMinimum()) minY = axisLeft.getAxisMinimum();
        if (axisLeft.hasMaximum()) maxY = axisLeft.getAxisMaximum();
        if (this instanceof BarChart) { minX -= 0.5f; maxX += 0.5f; }
        if (axisLeft.isDrawGridLinesEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axisLeft.getGridColor());
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            for (int i = 1; i <= 4; i++) {
                float y = bottom - (bottom - top) * i / 4;
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setPathEffect(null);
        }
        drawData(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axisLeft.getAxisLineColor());
        if (axisLeft.isEnabled()) canvas.drawLine(left, top, left, bottom, paint);
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            if (xAxis.isDrawLabelsEnabled() && xAxis.getValueFormatter() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(text);
                paint.setTextAlign(Paint.Align.CENTER);
                // A label goes at every whole x, always below the plot, whatever the axis position
                // or label count.
                for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), px(x), bottom + text * 1.2f, paint);
                }
            }
        }
    }
}
