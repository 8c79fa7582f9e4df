/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * It holds only the classes and members that the uitoolkit chart composables call, and draws the
 * data it is given plainly on a Canvas (axes, grid, lines or bars, x labels). Not the real library.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) { this.dataSets = Arrays.asList(dataSets); }

    public List<T> getDataSets() { return dataSets; }
}
