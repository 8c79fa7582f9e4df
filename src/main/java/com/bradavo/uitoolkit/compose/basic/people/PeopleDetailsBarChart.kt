/*
 * Draws a fixed-height usage chart: a rotated-free minutes label on the left and an MPAndroidChart
 * BarChart on the right, with one bar per entry of durationList. Each app name is shortened to fit
 * a shared character budget and shown under its bar by index. The BarChart view is created once
 * and kept across recompositions, and the AndroidView update block reapplies all axis settings,
 * labels and data to it each time it runs. The y-axis top comes from getMaximum and the bar width
 * from calculateBarWidth.
 */
package com.bradavo.uitoolkit.compose.basic.people

import android.content.Context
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.bradavo.uitoolkit.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/**
 * Only durationList feeds the chart and its labels; barchartTestId becomes the semantics test tag
 * on the chart container.
 */
@Composable
fun PeopleDetailsBarChart(
    speedtestList: List<UsageApp>,
    durationList: List<UsageApp>,
    barchartTestId: String,
) {
    // The BarChart is a classic Android View, so it needs a Context to be constructed.
    val context: Context = LocalContext.current
    // Colors are converted to ARGB ints because the chart library's setters take Android color
    // ints, not Compose Color values.
    val gridColor = colorResource(R.color.grey_3).toArgb()
    val color = colorResource(R.color.grey_3).toArgb()
    val blackColor = colorResource(R.color.black_500).toArgb()

    val primaryColor = colorResource(R.color.primary).toArgb()

    // remember keeps one BarChart instance for this composition, so the factory below hands back
    // the same view and update reconfigures it instead of building a new chart.
    val barChart = remember { BarChart(context) }

    // Labels are built from the same list as the bars, so label i matches bar i.
    val customLabels = durationList.map {
        val label = it.appName.orEmpty()
        val maxLabelCount = 50 // Total character budget shared by all labels

        // The budget is split evenly, then capped at the label's own length. With 3 entries each
        // label gets 50 / 3 = 16 characters, so a 26-character name becomes its first 15
        // characters plus the ellipsis. With 60 entries the share is 0, raised to 1, so any longer
        // name shows as the ellipsis alone. An empty name caps the share at 0 and is returned as
        // is.
        val labelCount = (maxLabelCount / durationList.size).coerceAtLeast(1).coerceAtMost(label.length)
        if (label.length > labelCount) {
            // Leave room for the ellipsis
            "${label.take(labelCount - 1)}…"
        } else {
            label
        }
    }

    Box(modifier = Modifier.fillMaxWidth()
        .height(200.dp)) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A 30dp column holds the y-axis unit label, centered vertically beside the chart.
            Box(modifier = Modifier.fillMaxHeight().width(30.dp), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.wfbh_mins),
                    color = colorResource(id = R.color.black_500),
                    style = TextStyle(fontSize = 12.sp)
                )
            }
            // The test tag lets UI tests find the chart container.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .semantics { testTag = barchartTestId }
                    .padding(start = 0.dp)
            ) {
                // Each bar's x is its list index, which is what lets IndexAxisValueFormatter show
                // customLabels[index] under it; a null duration is plotted as 0. Null durations
                // are dropped before computing the axis maximum. setFitBars pads the x range by
                // half a bar width so the first and last bars are not clipped, and invalidate
                // forces the view to redraw with the new data.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { barChart },
                    update = {
                        // Define the data
                        val elements = durationList.mapIndexed { index, duration ->
                            BarEntry(index.toFloat(), (duration.duration ?: 0).toFloat())
                        }

                        // Customize the chart appearance
                        it.description.isEnabled = false

                        // Pinch zoom for the chart
                        it.setPinchZoom(true)

                        it.setDrawBarShadow(false)
                        it.setDrawGridBackground(false)
                        it.setTouchEnabled(true)
                        it.setDragEnabled(true)
                        it.isDoubleTapToZoomEnabled = false
                        // Configure the X-axis
                        val xAxis = it.xAxis
                        xAxis.setAxisLineColor(color)
                        xAxis.setTextColor(blackColor)
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.granularity = 1f  // Set the minimum interval between labels to 1
                        xAxis.isGranularityEnabled = true
                        xAxis.labelCount =
                            customLabels.size  // Set the number of labels to the size of your custom labels
                        xAxis.valueFormatter =
                            IndexAxisValueFormatter(customLabels)  // Set your custom labels

                        // Configure the Y-axis for usage
                        val leftAxis = it.axisLeft
                        leftAxis.setDrawGridLines(true)
                        it.axisLeft.gridColor = gridColor
                        it.axisLeft.axisLineColor = color
                        it.axisLeft.textColor = blackColor
                        leftAxis.enableGridDashedLine(7f, 7f, 0f)
                        leftAxis.granularity = 1f  // Set the minimum interval between labels to 1
                        leftAxis.isGranularityEnabled = true
                        val elementList = durationList.mapNotNull { it.duration }
                        leftAxis.axisMaximum = getMaximum(elementList)
                        leftAxis.axisMinimum = 0f

                        // Hide the right Y-axis
                        val rightAxis = it.axisRight
                        rightAxis.isEnabled = false
                        it.legend.isEnabled = false
                        // Add data to the chart
                        val dataSet = BarDataSet(elements, "Usage Duration")
                        dataSet.color = primaryColor
                        dataSet.valueTextSize = 10f
                        dataSet.setDrawValues(false)
                        val barData = BarData(dataSet)
                        barData.barWidth = calculateBarWidth(elements.size)
                        it.data = barData
                        it.setFitBars(true)
                        it.invalidate() // Refresh the chart
                    }
                )
            }
        }
    }
}

fun getMaximum(values: List<Int>): Float {
    // An empty list, or one where every duration was null, gives 0 and so an axis of 0 to 5.
    val maxValue = values.maxOrNull() ?: 0

    // If the maximum value is 0, return 5
    if (maxValue == 0) {
        return 5f
    }

    // Step up to the next multiple of 5 above the maximum
    return (maxValue + (5 - maxValue % 5)).toFloat()
}

/**
 * Previews three bars of 50, 60 and 70 minutes, giving a y-axis top of 75 and a bar width of 0.3.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewBarChartView() {
    PeopleDetailsBarChart(
        listOf(UsageApp(appName = "App 1",duration = 50)),
        listOf(UsageApp(appName = "App 1",duration = 50), UsageApp(appName = "App 2", duration = 60), UsageApp(appName = "App 3", duration = 70)),
        ""
    )
}

/**
 * Bar width is in x-axis units, and bars are spaced 1 apart. For example, 3 bars get a width of
 * 0.3 each, and 5 bars get 0.5 each, so bars widen as the count grows, up to the 1-unit spacing.
 */
fun calculateBarWidth(count: Int): Float {
    // From 10 bars upward the width is capped at 1, so 12 bars get 1.0 and adjacent bars touch; 0
    // bars give a width of 0.
    return (count / 10f).coerceAtMost(1f)
}
