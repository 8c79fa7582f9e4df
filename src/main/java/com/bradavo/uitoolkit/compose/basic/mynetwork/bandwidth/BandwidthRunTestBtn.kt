package com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/** Where the speed test button stands: ready, test running, or just finished. */
enum class ButtonState { Idle, Running, Done }

/**
 * The speed test button. Idle and Done show label and run onClick; while Running it shows
 * runningLabel, is faded and does nothing when tapped.
 */
@Composable
fun BandwidthRunTestBtn(
    primaryColor: Color,
    buttonState: ButtonState,
    label: String,
    onClick: () -> Unit,
    runningLabel: String,
) {
    val running = buttonState == ButtonState.Running
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 43.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(if (running) primaryColor.copy(alpha = .5f) else primaryColor)
            .clickable(enabled = !running) { onClick() }
            .testTag(label),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (running) runningLabel else label,
            style = TextStyle(color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.W500, fontFamily = openSans)
        )
    }
}
