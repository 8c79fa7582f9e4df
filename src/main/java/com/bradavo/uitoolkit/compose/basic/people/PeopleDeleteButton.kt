/*
 * Draws a full-width outlined delete button with an icon and a text label, and provides a
 * design-time preview of it. The caller supplies the label, the test tag and the click action,
 * while the button's colours come from the danger_500 colour resource.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
fun PeopleDeleteButton(
    primaryColor: Color,
    label: String,
    testButtonId: String,
    onClick: () -> Unit,
) {
    // Remembering the source keeps the same instance across recompositions. Passing it to
    // clickable with indication = null means a tap gives no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }

    // The border and the clip share the same 3dp corner radius, so the outline and the clipped
    // content line up. heightIn sets only a 40dp minimum, so a larger label can make the button
    // taller. The semantics test tag lets UI tests find the button by testButtonId.
    Box(
        modifier = Modifier
            .heightIn(min = 40.dp)
            .fillMaxWidth()
            .border(1.dp, colorResource(id = R.color.danger_500), RoundedCornerShape(3.dp))
            .clip(RoundedCornerShape(3.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .semantics { testTag = testButtonId },
        contentAlignment = Alignment.Center,
    ) {
        // Because spacedBy adds no gap here, the 10dp space between the icon and the label comes
        // from the Text's start padding.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // announce only the label.
            Icon(
                painter = painterResource(id = R.drawable.v5_delete_danger),
                contentDescription = null,
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp),
                tint = colorResource(id = R.color.danger_500)
            )
            Text(
                text = label,
                modifier = Modifier.padding(start = 10.dp),
                color = colorResource(id = R.color.danger_500),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = openSans,
            )
        }
    }
}

/**
 * Renders the button with a fixed label, a no-op click handler and an empty test tag.
 */
@Preview
@Composable
fun PreviewPeopleDeleteButton() {
    PeopleDeleteButton(
        primaryColor = colorResource(id = R.color.data_2),
        label = "add",
        onClick = {},
        testButtonId = "",
    )
}
