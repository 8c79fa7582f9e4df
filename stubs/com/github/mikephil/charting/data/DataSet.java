/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * It holds only the classes and members that the uitoolkit chart composables call, and draws the
 * data it is given plainly on a Canvas (axes, grid, lines or bars, x labels). Not the real library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private int color = Color.BLUE;
    private float valueTextSize = 10f;
    private boolean drawValues = true;

    public DataSet(List<T> entries, String label) { this.entries = entries; this.label = label; }

    public List<T> getEntries() { return entries; }
    public String getLabel() { return label; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
}
