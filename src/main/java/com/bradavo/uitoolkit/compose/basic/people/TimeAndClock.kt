/*
 * Draws a full-width row with a black text label at the start and a black clock icon at the end.
 * Only the icon is tappable, and tapping it calls the caller's callback. A preview renders it with
 * a sample time label.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

@Composable
public fun TimeAndClock(
    label: String,
    onTimeClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // Both the row and the Box fill the width, so SpaceBetween pushes the label to the left
        // edge and the icon to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label, style = TextStyle(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.SansSerif
                )
            )

            // The clickable modifier comes after size, so the tap target matches the 25 by 35 dp
            // icon bounds. The null description gives accessibility services no label for it.
            Icon(
                painter = painterResource(R.drawable.v5_clock),
                contentDescription = null,
                modifier = Modifier
                    .size(25.dp, 35.dp)
                    .clickable {
                        onTimeClick()
                    }, tint = Color.Black
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
public fun TimeAndClockPreview() {
    // The label is shown exactly as given and is never parsed, so any string works here.
    TimeAndClock(label = "8.00 Am", onTimeClick = {})
}
