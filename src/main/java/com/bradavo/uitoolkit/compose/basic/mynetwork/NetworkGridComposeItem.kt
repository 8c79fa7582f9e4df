/*
 * Draws one tappable grid cell: an icon tinted with primaryColor above a centred label, with small
 * 2dp gaps between them. The whole column takes the click, while testId goes on the label only.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.AutoSizeText
import com.bradavo.uitoolkit.compose.uiThemes.OpenSans

/**
 * Used as a grid item in the My Network screen
 */
@Composable
fun NetworkGridComposeItem(
    primaryColor: Color = colorResource(id = R.color.primary),
    label: String,
    icon: Int,
    modifier: Modifier,
    testId: String,
    onClick: () -> Unit,
) {
    val textColor = colorResource(id = R.color.text_color)

    // The click handler is chained after the caller's modifier, so any padding the caller passes
    // sits outside the touch area.
    Column(
        modifier = modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(2.dp))
        // A null contentDescription leaves the icon out of accessibility, so screen readers
        // announce only the label text. The transparent circle background draws nothing visible.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .width(38.dp)
                .height(38.dp)
                .background(Color.Transparent, CircleShape),
            tint = primaryColor
        )
        Spacer(modifier = Modifier.height(2.dp))
        // The test tag sits on the label rather than the clickable column, so tests that find this
        // tag reach the text node. Its label wraps to at most three lines.
        AutoSizeText(
            text = label,
            modifier = Modifier.semantics { this.testTag = testId },
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 3,
            style = TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = OpenSans,
                textAlign = TextAlign.Center
            )
        )
    }
}
