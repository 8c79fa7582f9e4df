/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * It holds only the classes and members that the uitoolkit chart composables call, and draws the
 * data it is given plainly on a Canvas (axes, grid, lines or bars, x labels). Not the real library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor = Color.BLUE;
    private boolean drawCircles = true, drawCircleHole = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getCircleRadius() { return circleRadius; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public int getCircleColor() { return circleColor; }
    public void setCircleColor(int color) { circleColor = color; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
}
