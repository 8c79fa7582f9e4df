/*
 * Draws a usage-duration line chart by embedding a classic MPAndroidChart LineChart in Compose
 * through AndroidView, with a "Mins" unit label under it at the left edge. Each entry's position
 * in durationList becomes its x value and its label, and its duration becomes the y value.
 * getMaximum picks the top of the left axis so the highest point sits below it. The chart view is
 * remembered, so each recomposition reconfigures the same instance in the update lambda instead of
 * building a new one.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.people.UsageApp
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

@Composable
fun ThingsDetailsLineChart(
    speedtestList: List<UsageApp>,
    durationList: List<UsageApp>
) {
    // The classic Android chart view needs a Context to be constructed.
    val context = LocalContext.current
    // Colors are resolved to ARGB ints during composition because the chart API takes Int colors;
    // the update lambda captures these values.
    var gridColor = colorResource(id = R.color.grey_3).toArgb()
    var xAxisLineColor = colorResource(id = R.color.grey_3).toArgb()
    var xAxisTextColor = colorResource(id = R.color.black_500).toArgb()
    val selectedDataEntryHandleColor = colorResource(id = R.color.primary).toArgb()
    // A single LineChart survives recompositions; factory only hands it back, so all configuration
    // lives in update and is reapplied there.
    val chart = remember { LineChart(context) }

    // Labels follow durationList order so label i matches the entry at x = i below; a null appName
    // yields an empty label.
    val day = durationList.map { it.appName ?: "" }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn before AndroidView inside the Box, so the chart is layered over this label column.
        Row (
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(35.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "Mins", color = colorResource(id = R.color.black_500))
            }
        }


        AndroidView(
            factory = { chart },
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .padding(start = 0.dp),
            update = { chart ->
                chart.description.isEnabled = false
                chart.setPinchZoom(true)
                chart.setDrawGridBackground(false)
                chart.setTouchEnabled(true)
                chart.setDragEnabled(true)
                chart.setDoubleTapToZoomEnabled(false)

                chart.xAxis.apply {
                    axisLineColor = xAxisLineColor
                    textColor = xAxisTextColor
                    setDrawGridLines(false)
                    position = XAxis.XAxisPosition.BOTTOM
                    // Whole-index steps keep one x label per entry, and labelCount asks for one
                    // label per day.
                    granularity = 1f
                    isGranularityEnabled = true
                    labelCount = day.size
                    // The formatter turns x value i into day[i].
                    valueFormatter = IndexAxisValueFormatter(day)
                }

                chart.axisLeft.apply {
                    setDrawGridLines(true)
                    textColor = xAxisTextColor
                    this.gridColor = gridColor
                    axisLineColor = xAxisLineColor
                    enableGridDashedLine(7f, 7f, 0f)
                    granularity = 1f
                    isGranularityEnabled = true
                    // For durations 50, 60 and 70 the axis top becomes 75; nulls are dropped here
                    // but plotted as 0 in the entries.
                    axisMaximum = getMaximum(durationList.mapNotNull { it.duration })
                    axisMinimum = 0f
                }

                chart.axisRight.isEnabled = false
                chart.legend.isEnabled = false

                val entries = durationList.mapIndexed { index, app ->
                    Entry(index.toFloat(), (app.duration ?: 0).toFloat())
                }

                val dataSet = LineDataSet(entries, "Usage Duration").apply {
                    color = selectedDataEntryHandleColor
                    valueTextSize = 10f
                    setDrawValues(false)
                    lineWidth = 2f
                    circleColor = selectedDataEntryHandleColor
                    circleRadius = 4f
                    setDrawCircleHole(false)
                }

                val lineData = LineData(dataSet)
                chart.data = lineData
                chart.invalidate()
            }
        )
    }
}

// Rounds the largest value up to the next multiple of 5, or 5 when there is none.
fun getMaximum(values: List<Int>): Float {
    // An empty list gives 0, which takes the 5f branch.
    val maxDuration = values.maxOrNull() ?: 0
    return if (maxDuration == 0) {
        5f
    } else {
        // For 62, 62 rem 5 is 2, so 3 is added to reach 65; for 50 the remainder is 0, so 5 is
        // added and the result is 55.
        val maxCeil = 5 - (maxDuration.rem(5))
        (maxDuration + maxCeil).toFloat()
    }
}

@Preview
@Composable
fun ThingsDetailsLineChartPreview() {
    // With durations 50, 60 and 70 the left axis runs from 0 to 75.
    ThingsDetailsLineChart(
        listOf<UsageApp>(UsageApp("App 1",50)),
        listOf(UsageApp("App 1",50),UsageApp("App 2",60),UsageApp("App 3",70)))
}
