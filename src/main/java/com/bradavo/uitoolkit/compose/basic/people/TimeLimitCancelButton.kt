/*
 * Draws a full-width button with a thin outline and a white fill, showing the label in the
 * caller's color and passing taps to onClick. The border, clip and background share a 3dp rounded
 * shape, tap ripple feedback is turned off, and a test tag lets UI tests find the button.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun TimeLimitCancelButton(
    primaryColor: Color,
    label: String,
    testButtonId: String,
    onClick: () -> Unit
) {

    // Remembering the source keeps one instance across recompositions; the clickable overload that
    // takes indication = null needs one passed in.
    val interactionSource = remember { MutableInteractionSource() }

    // The 50dp minimum height lets the box grow when larger text wraps or scales.
    Box(
        Modifier
        .heightIn(min = 50.dp)
        .fillMaxWidth()
        .border(1.dp, primaryColor, RoundedCornerShape(3.dp))
        .clip(RoundedCornerShape(3.dp))
        .background(colorResource(R.color.white))
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
        .semantics {
            // testTag takes testButtonId as given, so callers choose the tag UI tests will look
            // for.
            testTag = testButtonId
        },
        contentAlignment = Alignment.Center
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(0.dp), verticalAlignment = Alignment.CenterVertically) {
            // The start padding has no matching end padding, so with the Row centered the label
            // text sits 5dp right of the box center.
            Text(
                modifier = Modifier.padding(start = 10.dp),
                text = label,
                color = primaryColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = openSans
            )
        }
    }
}

@Preview()
@Composable
fun PreviewTimeLimitCancelButton(){
    // Uses sample values and an empty test tag for rendering only.
    TimeLimitCancelButton(colorResource(R.color.data_2), "cancel", "") { }
}
