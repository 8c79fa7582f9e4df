/*
 * Draws a full-width, rounded button filled with the caller's color, showing a white plus icon
 * followed by a white label. The caller supplies the color, the text, a test tag and the click
 * callback. The only state is a remembered interaction source, kept across recompositions. Clicks
 * go straight to onClick with no visual press indication.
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
 * The height is at least 40dp and grows if the label wraps, while the width always fills the
 * parent.
 */
@Composable
fun PeopleAddButton(
    primaryColor: Color,
    label: String,
    testButtonId: String,
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition instead of being recreated each time.
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes before background so the fill follows the 3dp rounded corners. Passing null as
    // the indication removes the ripple while clicks are still handled.
    Box(
        modifier = Modifier
            .heightIn(min = 40.dp)
            .fillMaxWidth()
            .border(1.dp, primaryColor, RoundedCornerShape(3.dp))
            .clip(RoundedCornerShape(3.dp))
            .background(primaryColor)
            .clickable(interactionSource, null, onClick = onClick)
            .semantics {
                // Exposes the caller's id as a test tag so UI tests can find the button.
                testTag = testButtonId
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null description marks the icon as decorative, so accessibility services read only
            // the label.
            Icon(
                painter = painterResource(id = R.drawable.v5_plus_white),
                contentDescription = null,
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp),
                tint = colorResource(id = R.color.white)
            )
            // The 10dp start padding is the only gap between icon and text, since the row spaces
            // its children by 0dp.
            Text(
                text = label,
                modifier = Modifier.padding(
                    start = 10.dp,
                ),
                color = colorResource(id = R.color.white),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = openSans
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewPeopleAddButton() {
    PeopleAddButton(
        primaryColor = colorResource(id = R.color.data_2),
        label = "add",
        testButtonId = ""
    ) {

    }
}
