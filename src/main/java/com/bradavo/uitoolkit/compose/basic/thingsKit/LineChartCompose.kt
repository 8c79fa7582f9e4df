/*
 * Draws upload and download series as two smoothed lines on a chart from an Android charting
 * library, embedded in Compose through AndroidView, with a rotated unit label to its left. The
 * inputs are copied into remembered snapshot lists inside a LaunchedEffect. The largest value
 * found there picks a unit divisor through getAxisValueConverter. The AndroidView update block
 * then reads those lists, checks that their sizes agree, divides every point by the divisor and
 * hands both datasets to the one remembered LineChart instance.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import android.graphics.Color
import android.util.Log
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.bradavo.uitoolkit.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import kotlin.math.max

@Composable
fun LineChartCompose(uploadData: List<Double>, downloadData: List<Double>, xAxisValues: List<String>) {

    val context = LocalContext.current
    // These snapshot lists are read inside the AndroidView update block, so changing them makes
    // that block run again and rebuild the chart data.
    val uploadList = remember { mutableStateListOf<Double>() }
    val downloadList = remember { mutableStateListOf<Double>() }
    val timestamps = remember { mutableStateListOf<String>() }
    // Starts at 10 so the unit choice falls back to plain bytes until real data arrives.
    val graphMax = remember { mutableStateOf(10.0) }
    // Remembered so the same view object survives recomposition, and the AndroidView factory
    // returns it rather than building a new chart each time.
    val lineChart = remember { LineChart(context) }

    // Copy the input data into state and track the largest value (at least 10)
    LaunchedEffect(uploadData, downloadData, xAxisValues) {
        // Clearing before refilling keeps the lists the same length as the newest inputs instead
        // of appending to older values.
        uploadList.clear()
        downloadList.clear()
        timestamps.clear()
        // An empty list gives null from maxOrNull, which counts as 0.0, so the result is never
        // below 10. For the preview data, upload peaks at 14.07 and download at 16.96, so graphMax
        // is 16.96.
        graphMax.value = max(
            uploadData.maxOrNull() ?: 0.0,
            max(
                downloadData.maxOrNull() ?: 0.0,
                10.0
            )
        )
        uploadList.addAll(uploadData)

        downloadList.addAll(downloadData)

        timestamps.addAll(xAxisValues)
    }

    // Computed during composition from graphMax, so the label and the divisor update together when
    // new data raises or lowers the peak.
    val axisValueConverter = getAxisValueConverter(graphMax.value)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The 45dp column holds the unit label, and the chart fills the rest of the row.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(45.dp),
                contentAlignment = Alignment.Center
            ) {
                // Turned 270 degrees so the unit name reads bottom to top beside the y-axis.
                Text(
                    text = axisValueConverter.dataType,
                    color = colorResource(R.color.primary_txt),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .graphicsLayer(rotationZ = 270f) // Rotate 270 degrees
                )
            }

            // The factory only returns the remembered chart. All configuration lives in update,
            // which runs again each time the state it reads changes.
            AndroidView(
                factory = { lineChart },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .padding(start = 0.dp),
                update = { chart ->
                    // --- Configure Chart Appearance ---
                    chart.description.isEnabled = false
                    chart.setTouchEnabled(true)
                    chart.isDragEnabled = true
                    chart.setDoubleTapToZoomEnabled(true)
                    chart.setPinchZoom(true)
                    chart.xAxis.isEnabled = true
                    chart.axisRight.isEnabled = false
                    chart.legend.isEnabled = false
                    chart.setDrawGridBackground(false)

                    // --- Configure X-Axis ---
                    chart.xAxis.apply {
                        isEnabled = true
                        textSize = 4f
                        textColor = Color.BLUE
                        setDrawGridLines(false)
                        setDrawLabels(true)
                        position = XAxis.XAxisPosition.BOTTOM
                        // With granularity 1 and a minimum of 0, x positions line up with list
                        // indices, which IndexAxisValueFormatter maps to the matching label.
                        axisMinimum = 0f // Ensure x-axis starts at 0
                        textColor = Color.BLACK
                        granularity = 1f
                        isGranularityEnabled = true // Enable granularity enforcement
                        // Labels come straight from the xAxisValues parameter, and each entry's x
                        // is its index in that list.
                        valueFormatter = IndexAxisValueFormatter(xAxisValues)
                        axisLineColor = chart.resources.getColor(R.color.grey_3)
                        textColor = chart.resources.getColor(R.color.black_500)
                    }

                    // --- Configure Y-Axis ---
                    chart.axisLeft.apply {
                        setDrawGridLines(true)
                        enableGridDashedLine(7f, 7f, 0f)
                        axisLineColor = chart.resources.getColor(R.color.grey_3)
                        gridColor = chart.resources.getColor(R.color.grey_3)
                        textColor = chart.resources.getColor(R.color.black_500)
                        // A fixed floor of 0 keeps both lines measured from the same baseline.
                        axisMinimum = 0f // Ensure y-axis starts at 0
                    }

                    // Right Y axis
                    chart.axisRight.isEnabled = false

                    // Legend
                    chart.legend.isEnabled = false

                    // Validate data
                    if (uploadList.size != timestamps.size || downloadList.size != timestamps.size) {
                        // On the first pass the lists can still be empty and agree at size 0. A
                        // mismatch leaves whatever data the chart already holds unchanged.
                        Log.e("ChartError", "Data size mismatch: uploadList=${uploadList.size}, downloadList=${downloadList.size}, timestamps=${timestamps.size}")
                        // The update lambda returns here without touching chart.data.
                        return@AndroidView
                    }

                    // --- Prepare Entries ---
                    val uploadEntries = uploadList.mapIndexed { index, value ->
                        Entry(index.toFloat(), (value / axisValueConverter.value).toFloat())
                    }

                    val downloadEntries = downloadList.mapIndexed { index, value ->
                        Entry(
                            index.toFloat(),
                            (value / axisValueConverter.value).toFloat()
                        )
                    }

                    if (uploadEntries.isEmpty() && downloadEntries.isEmpty()) {
                        // Reached when all three lists are empty, for example before the
                        // LaunchedEffect has filled them, so an empty chart shows instead of stale
                        // lines.
                        chart.clear()
                        return@AndroidView
                    }

                    // --- Upload DataSet ---
                    val uploadDataSet = LineDataSet(uploadEntries, "Upload").apply {
                        // HORIZONTAL_BEZIER smooths the curve between points. Circles and value
                        // labels are turned off so only the line is drawn.
                        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        setDrawCircles(false)
                        lineWidth = 1.8f
                        setDrawValues(false)
                        color = ContextCompat.getColor(
                            chart.context,
                            R.color.data_2
                        )
                        setDrawFilled(false)
                    }

                    // --- Download DataSet ---
                    val downloadDataSet = LineDataSet(downloadEntries, "Download").apply {
                        // Styled the same as the upload line apart from its colour resource, so
                        // the two series differ only by colour.
                        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        setDrawCircles(false)
                        lineWidth = 1.8f
                        setDrawValues(false)
                        color = ContextCompat.getColor(
                            chart.context,
                            R.color.data_1
                        )
                        setDrawFilled(false)
                    }

                    chart.data = LineData(uploadDataSet, downloadDataSet)
                    chart.invalidate()
                }
            )
        }
    }
}

/**
 * Six points with matching label count, all peaking below 1000, so the preview shows the bytes
 * unit with a divisor of 1.
 */
@Preview
@Composable
fun LineChartComposePreview() {
    LineChartCompose(
        listOf(1.871341, 14.069931, 11.431404, 12.694239, 7.076931, 6.899674,),
        listOf(16.963950, 16.881044, 16.304940, 14.058598, 13.259934, 13.491281,),
        listOf("3:32 AM", "3:33 AM", "3:34 AM", "3:35 AM", "3:36 AM", "3:37 AM",)
    )
}

/**
 * Picks a divisor and a unit string from the peak value by checking thresholds from the largest
 * down. Comparisons are strict, so a peak of exactly 1000 still uses divisor 1.
 */
@Composable
fun getAxisValueConverter(maxValue: Double): AxisValue {
    // Above 1,000,000,000 the divisor is one billion. A peak of 2.5e9 makes a point of 1.2e9 plot
    // as 1.2.
    val axisValueConverter = if (maxValue > 1_000_000_000) {
        AxisValue(
            value = 1_000_000_000,
            dataType = stringResource(id = R.string.gbytes) // Use resource lookup
        )
    } else {
        // Reached for peaks from just over 1,000,000 up to 1,000,000,000. A peak of 2,500,000
        // selects divisor 1,000,000, so a point of 1,500,000 is drawn at 1.5.
        if (maxValue > 1000_000) {
            AxisValue(value = 1000_000, dataType = stringResource(id = R.string.mbytes))
        } else {
            // Peaks from 1,001 to 1,000,000 divide by 1000.
            if (maxValue > 1000) {
                AxisValue(value = 1000, dataType = stringResource(id = R.string.kbytes))
            } else {
                // Because graphMax is at least 10, this branch covers every peak up to 1000 and
                // leaves values unscaled.
                AxisValue(value = 1, dataType = stringResource(id = R.string.bytes))
            }
        }
    }

    // Callers use value as the divisor for each entry and dataType as the axis label. A Composable
    // is needed here because stringResource can only be called during composition.
    return axisValueConverter
}
