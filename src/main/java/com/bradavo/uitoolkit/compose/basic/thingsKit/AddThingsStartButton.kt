/*
 * Draws a full-width, rounded, filled tap target with a centered white label, where one enabled
 * flag drives both the fill opacity and whether taps reach the callback. The caller supplies the
 * color, text, test tag and click handler, and the preview renders the disabled look.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.background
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
fun AddThingsStartButton(primaryColor: Color,
    label: String,
    testButtonId: String,
    isEnabledButton: Boolean,
    onClick: () -> Unit
) {
    // The result replaces the color's own alpha rather than multiplying it, so a disabled button
    // is always drawn at exactly half alpha.
    val opacity = if(isEnabledButton){1f}else{0.5f}

    // Remembered so recompositions reuse one interaction source; with indication set to null, taps
    // show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes before background so the fill takes the rounded corners, and with enabled false
    // the clickable ignores taps.
    Box(
        modifier = Modifier
            .heightIn(min = 40.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(3.dp))
            .background(primaryColor.copy(alpha = opacity))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = isEnabledButton,
                onClick = { onClick() },
            )
            .semantics {
                // Lets UI tests locate this node by the caller's testButtonId.
                testTag = testButtonId
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // The start-only padding widens the centered Row by 10dp, so the label sits 5dp right
            // of the true center.
            Text(
                modifier = Modifier.padding(start = 10.dp),
                text = label,
                color = colorResource(R.color.white),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = openSans,
            )

        }
    }
}
@Preview
@Composable
fun PreviewPeopleAddButton(){
    // Passing isEnabledButton as false shows the half-alpha fill.
    AddThingsStartButton(
        primaryColor = colorResource(id = R.color.primary),
        label = "add",
        testButtonId = "",
        isEnabledButton = false
        ,onClick = {}
    )
}
