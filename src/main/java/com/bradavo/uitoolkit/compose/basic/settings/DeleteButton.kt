/*
 * Draws a full-width delete control: a box with a thin rounded border in the danger color, holding
 * an icon and a text label in the same color. A tap anywhere in the box calls onClick, and the box
 * carries a test tag for UI tests. A preview shows the control with a sample label.
 */
package com.bradavo.uitoolkit.compose.basic.settings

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
 * A composable that represents a delete button.
 *
 * @param label The text to display on the button.
 * @param testButtonId The test tag applied to the button.
 * @param onClick A lambda that is called when the button is clicked.
 */
@Composable
fun DeleteButton(label: String,
                 testButtonId: String,
                 onClick: () -> Unit) {
    // The interaction source is remembered so it lasts across recompositions, and it is passed
    // with a null indication, so a click shows no ripple or pressed effect.
    val interactionSource = remember { MutableInteractionSource() }
    // The minimum height is 50dp, so the box can grow when the label wraps or the font is scaled
    // up. The border and the clip use the same 3dp corner radius so their outlines match.
    Box(
        modifier = Modifier
            .heightIn(min = 50.dp)
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.danger_500),
                shape = RoundedCornerShape(3.dp)
            )
            .clip(RoundedCornerShape(3.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics {
                // UI tests find the button by testButtonId through this tag. The preview passes an
                // empty string.
                testTag = testButtonId
            }
            ,
        contentAlignment = Alignment.Center
    ) {
        // spacedBy(0.dp) adds no gap between the children. The 10dp gap between icon and label
        // comes from the label's start padding.
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative, so its content description is null and the label text
            // carries the meaning. It is fixed at 20 by 20dp.
            Icon(
                painter = painterResource(id = R.drawable.v5_delete_equipment),
                contentDescription = null,
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                ,
                tint = colorResource(id = R.color.danger_500)
            )
            // The label uses openSans at 17sp with weight W600.
            Text(text = label,
                 modifier = Modifier
                     .padding(
                         start = 10.dp
                     ),
                 color = colorResource(id = R.color.danger_500),
                 fontSize = 17.sp,
                 fontWeight = FontWeight.W600,
                 fontFamily = openSans
            )
        }
    }
}


/**
 * A preview of the [DeleteButton] composable.
 */
@Preview(showBackground = true )
@Composable
fun DeleteButtonPreview() {
    // Use a sample string for the preview.
    DeleteButton("Remove Account", "") {
        // This is a placeholder for the onClick lambda.
    }
}
