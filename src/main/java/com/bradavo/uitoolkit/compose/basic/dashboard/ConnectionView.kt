/*
 * Draws a wrap-content rounded status pill with a connected icon followed by a bold white label,
 * plus a light and dark preview of it.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun ConnectedView(label: String, testId: String) {
    // The background is applied before the padding, so the fill covers the 10dp and 13dp side
    // insets. At the 26dp minimum height, the 16dp radius is more than half the height (13dp), so
    // Compose clamps it and both ends render as full semicircles.
    Box(
        Modifier.wrapContentSize().defaultMinSize(minHeight = 26.dp)
            .background(
                color = colorResource(R.color.success_600),
                shape = RoundedCornerShape(16.dp)
            ).padding(start = 10.dp, end = 13.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified turns off tinting, so the drawable keeps its own colors instead of
            // taking the current content color.
            Icon(
                painter = painterResource(id = R.drawable.v5_connected),
                contentDescription = "Icon",
                modifier = Modifier.size(14.dp),
                tint = Color.Unspecified
            )
            // Leaves a fixed 6dp gap between the 14dp icon and the label.
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = label, modifier = Modifier.semantics { this.testTag = testId },
                color = colorResource(R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                fontFamily = openSans
            )
        }
    }
}

@PreviewLightDark
@Composable
fun PreviewConnectedView() {
    // The preview passes an empty test ID, so the label still gets a test tag, just an empty one.
    ConnectedView("Connected", "")
}
