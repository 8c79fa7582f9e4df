/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * It holds only the classes and members that the uitoolkit chart composables call, and draws the
 * data it is given plainly on a Canvas (axes, grid, lines or bars, x labels). Not the real library.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
}
