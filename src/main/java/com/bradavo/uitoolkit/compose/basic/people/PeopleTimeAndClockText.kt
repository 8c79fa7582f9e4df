/*
 * Draws a full-width labelled time row: a small black sans-serif caption, then a TimeAndClock
 * element given the time text and a click callback, then a divider. The row keeps no state, so the
 * caller must pass a new timeLabel to change the time shown. The previews render start-time and
 * end-time samples.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

@Composable
fun PeopleTimeAndClockText(label: String, timeLabel: String, onClick: () -> Unit) {
    // Filling the width lets the divider span the whole row, and CenterStart keeps the column
    // pinned left.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = label, style = TextStyle(color = Color.Black, fontSize = 14.sp, fontFamily = FontFamily.SansSerif))
            // Taps on the time element are passed straight to the caller's onClick.
            TimeAndClock(label = timeLabel, onTimeClick = { onClick() })
            // The divider sits inside the column under the time, so stacked rows are visually
            // separated.
            Divider()
        }
    }
}

@Preview
@Composable
fun PeopleTimeAndClockTextPreview() {
    PeopleTimeAndClockText(label = "Start Time", timeLabel = "8.00 Am", onClick = {  })
}

@Preview
@Composable
fun PeopleTimeAndClockTextPreviewTwo() {
    PeopleTimeAndClockText(label = "End Time", timeLabel = "8.00 pm", onClick = {  })
}
