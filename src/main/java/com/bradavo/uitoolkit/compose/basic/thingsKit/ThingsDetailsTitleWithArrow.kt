/*
 * Draws a full-width tappable row with a title, a smaller grey subtitle and a right-arrow icon,
 * and passes each tap to the caller's onClick. The preview below shows it with sample text.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun ThingsDetailsTitleWithArrow(testId: String, title: String, subText: String, onClick: () -> Unit) {
    // Remembered so the same interaction source survives recomposition; with indication set to
    // null, a tap runs onClick but shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp)
            .clickable(
                interactionSource = interactionSource, indication = null
            ) {
                onClick()
            }
            .semantics {
                // The tag comes from testId so UI tests can find this row; the preview passes an
                // empty string.
                testTag = testId
            }, verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // The 1f weight gives the text column all the width left after the fixed parts, so long
        // text wraps instead of pushing the arrow off screen. For example, on a 360dp row the
        // spacers (16 + 10) and the padded icon (20 + 20) take 66dp, which leaves 294dp for the
        // text.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight() // Adjust to wrap content height
        ) {
            Text(
                text = title, color = colorResource(id = R.color.black_700), fontSize = 17.sp,
                fontWeight = FontWeight.Normal, fontFamily = openSans
            )
            Text(
                text = subText, color = colorResource(id = R.color.gray_5), fontSize = 15.sp,
                fontWeight = FontWeight.W400, fontFamily = openSans
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // With a null content description, accessibility services skip the icon, and an
        // unspecified tint keeps the drawable's own colours.
        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 20.dp)
                .size(20.dp),
            tint = Color.Unspecified
        )
    }
}

@Preview
@Composable
fun ThingsDetailsTitleWithArrowPreview() {
    // Sample values only, with a no-op click, so the layout can be viewed in the IDE preview.
    ThingsDetailsTitleWithArrow(testId = "", title = "Network Priority", subText = "off", onClick = {})
}
