/*
 * Draws a full-width button filled with a caller-chosen color and showing a single white label,
 * plus a preview that renders one example. The caller passes the color, label text, test tag and
 * click handler. The button's only internal state is a remembered interaction source, and each tap
 * goes straight to onClick with no ripple or pressed effect.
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
fun TimeLimitSubmitButton(
    primaryColor: Color,
    label: String,
    testButtonId: String,
    onClick: () -> Unit
) {
    // remember keeps the same interaction source across recompositions, and clickable pairs it
    // with indication = null so that presses show no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // heightIn(50.dp) sets only a minimum height, so a taller label can grow the box; the 1 dp
    // border uses the same color and 3 dp corners as the fill, so it blends in.
    Box(
        modifier = Modifier
            .heightIn(50.dp)
            .fillMaxWidth()
            .border(
                1.dp, primaryColor,
                shape = RoundedCornerShape(3.dp)
            )
            .clip(RoundedCornerShape(3.dp))
            .background(primaryColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics {
                // UI tests locate the button through this tag.
                testTag = testButtonId
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // The label is white whatever primaryColor is, and the padding is on the start side
            // only, so the centered text sits 5 dp right of the box's center.
            Text(
                text = label,
                modifier = Modifier.padding(start = 10.dp),
                color = colorResource(id = R.color.white),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = openSans
            )
        }
    }
}


@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewTimeLimitSubmitButton() {
    // The click handler does nothing, so the preview only shows how the button looks.
    TimeLimitSubmitButton(
        primaryColor = colorResource(id = R.color.data_2),
        label = "add",
        testButtonId = "",
        onClick = {})
}
