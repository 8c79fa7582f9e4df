package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * PopUpCancelBtn is a reusable Composable button used in pop-up dialogs
 * to represent a cancel action.
 *
 * Features:
 * - Displays a centered text label (e.g., "Cancel")
 * - Has a bordered UI with transparent background
 * - Supports enabled/disabled state with color changes
 * - Triggers [onClick] when clicked (if enabled)
 * - Disables user interaction when [enabled] is false
 */
@Composable
fun PopUpCancelBtn(enabled: Boolean = true,primaryColor: Color = colorResource(id = R.color.primary),label: String,cancelBtnTestId: String,onClick: () -> Unit) {
    // When disabled, the given color keeps its hue but its alpha is set to 0.5, so an opaque red
    // becomes half-transparent red; border and label share this one value so they always match.
    val color = if (!enabled) primaryColor.copy(alpha = .5f) else primaryColor
    // Remembered so the same source survives recomposition; it is passed to clickable with a null
    // indication, so taps draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The modifier chain sets a minimum height of 43dp and clips to the same 3dp shape as the
    // border. Only when enabled is clickable attached, so a disabled button has no click handling
    // and onClick is never called.
    Box(
        modifier = Modifier
            .heightIn(min = 43.dp)
            .fillMaxWidth()
            .border(1.dp, color, RoundedCornerShape(3.dp))
            .clip(RoundedCornerShape(3.dp))
            .then(if (enabled) Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick) else Modifier)
            .semantics {
                // Lets UI tests locate this button by the tag passed in as cancelBtnTestId.
                testTag = cancelBtnTestId
            },
        contentAlignment = Alignment.Center
    ) {
        // Centered by the Box's contentAlignment, with 1dp of vertical padding and no horizontal
        // padding.
        Text(
            text = label,
            modifier = Modifier.padding(vertical = 1.dp, horizontal = 0.dp),
            style = TextStyle(
                color = color,
                fontFamily = openSans,
                fontWeight = FontWeight.W500,
                fontSize = 17.sp
            )
        )
    }
}

/**
 * Preview of the disabled state, which shows the half-alpha red border and text.
 */
@Preview(showBackground = true)
@Composable
fun cancelButton() {
    PopUpCancelBtn(enabled = false,  label = "Cancel", cancelBtnTestId = "", onClick = {},primaryColor = Color.Red)
}

/**
 * Preview of the enabled state in full red, for comparison with the disabled preview.
 */
@Preview(showBackground = true)
@Composable
fun ButtonPreview2() {
    PopUpCancelBtn(enabled = true, primaryColor = Color.Red,label = "Cancel", cancelBtnTestId = "", onClick = {})
}
