/*
 * Draws a full-width button at least 50dp tall, filled and bordered in the primary color with 3dp
 * rounded corners. It shows a share icon followed by a label in white text and passes taps to the
 * caller's onClick. The click shows no ripple, and the test tag set through semantics lets UI
 * tests find the box by testButtonId.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.background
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

/**
 * This function is use to display invite button
 * @param primaryColor is for Primary Color
 * @param onClick selected call back
 */
@Composable
fun AdminInviteBtn(primaryColor:Color = (colorResource(id = R.color.primary)),
    label : String, testButtonId : String,
                   onClick: () -> Unit) {
    // Remembered so the same source survives recomposition; clickable gets it with indication
    // null, so presses draw no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes before clickable and background, so both the touch area and the fill follow the
    // rounded corners. The border uses the same color as the fill, so it blends into it.
    // heightIn(50.dp) sets only a minimum, so taller content can grow the button.
    Box(modifier = Modifier
        .heightIn(50.dp)
        .fillMaxWidth()
        .border(
            1.dp, primaryColor,
            RoundedCornerShape(3.dp)
        )
        .clip(
            RoundedCornerShape(3.dp)
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
        .background(primaryColor)
        .semantics { this.testTag = testButtonId },
        contentAlignment = Alignment.Center
    ) {
        // spacedBy(0.dp) adds no gap; the 10dp start padding on the text is the only space between
        // icon and label.
        Row(horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            val image = painterResource(R.drawable.share_icon)
            // A null contentDescription makes accessibility services skip the icon and read only
            // the label text.
            Icon(painter = image, contentDescription = null, modifier = Modifier.width(20.dp).height(20.dp), tint = colorResource(
                id = R.color.white_text
            ))
            Text(
                label,
                modifier = Modifier.padding(start = 10.dp),
                color = colorResource(id = R.color.white_text),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = openSans
            )
        }
    }
}
@Composable
@Preview
fun AdminInviteBtnPreview() {
    // Uses the default primary color and an empty test tag, which is enough to render the layout
    // in the preview.
    AdminInviteBtn(label = "Send Invite",testButtonId = "", onClick = {})
}
