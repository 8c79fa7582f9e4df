package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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

@Composable
fun NetworkSecurityBarChart(
    durationList: List<ThreatData>,
    dropdownType: String,
    barchartTestId: String,
) {
    val context = LocalContext.current

    // Extract resource colors for use in the custom view
    val gridColor = colorResource(R.color.grey_3).toArgb()
    val axisLineColor = colorResource(R.color.grey_3).toArgb()
    val textColor = colorResource(R.color.black_500).toArgb()
    var barGraphColor = colorResource(R.color.danger_500).toArgb()
    // Matches against the localized label strings, so dropdownType must be the display text in the
    // current locale. Any other value keeps the danger colour set above.
    when (dropdownType) {
        context.getString(R.string.viruses) -> {
            barGraphColor = colorResource(R.color.danger_500).toArgb()
        }

        context.getString(R.string.intrusions2) -> {
            barGraphColor = colorResource(R.color.warning_500).toArgb()
        }

        context.getString(R.string.threats) -> {
            barGraphColor = colorResource(R.color.data_4).toArgb()
        }
    }

    // Extract data for the bar chart
    val dayList = durationList.map { it.day ?: "" }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp) // Set height for the BarChart
                    .semantics(mergeDescendants = false) {
                        testTag = barchartTestId
                    }
                    .padding(
                        start = 10.dp // barchart left start with left padding
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Use AndroidView to integrate MPAndroidChart's BarChart into Jetpack Compose
                AndroidView(
                    modifier = Modifier
                        .fillMaxSize(),
                    factory = {
                        BarChart(context)
                    },
                    update = { barChart ->
                        // Configure the BarChart
                        barChart.apply {
                            // The same BarChart view is reused on every recomposition, so old data
                            // is cleared before the new dataset is built. Otherwise stale bars
                            // could remain when the list changes.
                            clear()
                            description.isEnabled = false
                            setPinchZoom(true)
                            setDrawBarShadow(false)
                            setDrawGridBackground(false)

                            // Enable touch interactions
                            setTouchEnabled(true)
                            isDragEnabled = true
                            // Pinch zoom and drag stay on, but double-tap zoom is off, so a tap
                            // alone never changes the zoom.
                            isDoubleTapToZoomEnabled = false // Disable double-tap zoom
                            // Configure the X-axis settings
                            xAxis.apply {
                                // Inside xAxis.apply, the bare name axisLineColor resolves to the
                                // captured outer local, and this.axisLineColor is the axis
                                // property it is written to.
                                this.axisLineColor = axisLineColor
                                this.textColor =textColor // Set text color
                                setDrawGridLines(false) // Hide grid lines
                                position =
                                    XAxis.XAxisPosition.BOTTOM
                                granularity = 1f // Set the granularity for labels
                                isGranularityEnabled = true // Enable granularity
                                // One label per entry, paired with granularity 1, keeps each x
                                // position on a whole index so IndexAxisValueFormatter maps it
                                // straight to dayList.
                                this.labelCount = dayList.size // Set label count dynamically
                                valueFormatter =
                                    IndexAxisValueFormatter(dayList) // Format x-axis labels
                            }

                            // Configure the left Y-axis settings
                            axisLeft.apply {
                                setDrawGridLines(true) // Enable grid lines
                                // Inside axisLeft, a bare gridColor would resolve to the axis
                                // property, so this@apply is used to read the outer local colour
                                // instead.
                                this@apply.gridColor = gridColor // Set grid color
                                this@apply.axisLineColor = axisLineColor // Set axis line color
                                this@apply.textColor = textColor // Set text color
                                enableGridDashedLine(7f, 7f, 0f) // Set dashed grid lines
                                granularity = 1f // Set granularity
                                isGranularityEnabled = true // Enable granularity

                                // Extract counts from the latest data and set axis limits
                                val counts = durationList.map { it.count }
                                // Computed from the same counts as the bar entries, so the tallest
                                // bar always sits below the top of the axis.
                                axisMaximum = getMaximum(counts)
                                axisMinimum = 0f
                            }

                            // Disable the right Y-axis
                            axisRight.isEnabled = false

                            // Disable the legend
                            legend.isEnabled = false

                            // Prepare data entries for the bar chart
                            val counts = durationList.map { it.count }
                            // The list index is the x value, and that index is what the x-axis
                            // formatter uses to find the day label.
                            val entries = counts.mapIndexed { index, count ->
                                BarEntry(index.toFloat(), count.toFloat())
                            }

                            // Create a BarDataSet with the prepared entries
                            val set = BarDataSet(entries, "Usage Duration")
                            set.color = barGraphColor // Set bar color
                            set.valueTextSize = 10f // Set value text size
                            set.setDrawValues(false) // Hide value labels

                            // Create BarData and set the dataset
                            val data = BarData(set)
                            // The bar width is in x-axis units, where one unit is one bar slot. At
                            // 0.2 each bar fills a fifth of its slot.
                            data.barWidth = calculateBarWidth() // Set the bar width
                            barChart.data = data
                            // Pads the x range by half a bar width on each side so the first and
                            // last bars are not clipped at the chart edges.
                            barChart.setFitBars(true)
                            // Invalidate the chart to apply changes
                            invalidate()
                        }
                    }
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                ,
                contentAlignment = Alignment.Center

            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // bar graph items like color text and color
                    BarGraphItems(
                        stringResource(id = R.string.viruses),
                        colorResource(id = R.color.danger_500).toArgb()
                    )
                    BarGraphItems(
                        stringResource(id = R.string.intrusions2),
                        colorResource(id = R.color.warning_500).toArgb()
                    )
                    BarGraphItems(
                        stringResource(id = R.string.threats),
                        colorResource(id = R.color.data_4).toArgb()
                    )

                }
            }
        }

    }
}


/**
 * Draws one legend entry: a colour swatch followed by its label. barGraphColor is an ARGB int.
 */
@Composable
fun BarGraphItems(text1: String, barGraphColor: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The size is fixed at 10dp before the padding is applied, so the padding does not enlarge
        // the swatch.
        Box(
            modifier = Modifier
                .size(10.dp)
                .background(
                    color = Color(barGraphColor),
                )
                .padding(10.dp)
        )
        Text(
            text = text1,
            modifier = Modifier.padding(start = 5.dp, end = 16.dp),
            color = colorResource(id = R.color.black_500),
            style = TextStyle(
                fontSize = 12.sp,
            ),
        )
    }
}

fun getMaximum(values: List<Int>): Float {
    val maxVal = values.maxOrNull() ?: 0 // Find the maximum value in the list
    return when {
        // An empty list and an all-zero list both land here. This gives the axis a visible range
        // instead of a zero-height one.
        maxVal == 0 -> 5f // If the list is empty or its maximum is zero, set max to 5
        else -> (maxVal + (5 - maxVal % 5)).toFloat() // Round up to the next multiple of 5 above the maximum
    }
}

fun calculateBarWidth(): Float {
    return 0.2f
}

@Composable
@Preview
fun PreviewBarChartView() {
    // "AV" matches none of the localized labels, so the preview shows the default danger colour.
    val durationList = listOf(
        ThreatData(count = 50, day = "App 1"),
        ThreatData(count = 60, day = "App 2"),
        ThreatData(count = 70, day = "App 3"),
    )
    // Example usage of the custom view
    NetworkSecurityBarChart(
        durationList = durationList, dropdownType = "AV", barchartTestId = ""
    )
}
