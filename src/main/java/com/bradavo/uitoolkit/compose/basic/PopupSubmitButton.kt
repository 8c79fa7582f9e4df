/*
 * Draws a full-width submit button for popups: a rounded box filled and outlined in one primary
 * color, with a white label centred inside. Taps go straight to the caller's callback, and the box
 * carries a test tag. A preview shows it with stock values.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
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

@Composable
fun PopUpSubmitBtn(
    primaryColor: Color = colorResource(R.color.primary),
    label: String,
    saveBtnTestId: String,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; passing it with a null indication
    // turns off the press ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The clip comes before the background, so the fill follows the 3dp rounded corners. The
    // minimum height of 43dp lets the box grow taller when the label wraps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 43.dp)
            .border(
                width = 1.dp,
                color = primaryColor,
                shape = RoundedCornerShape(3.dp)
            )
            .clip(RoundedCornerShape(3.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .background(primaryColor)
            .semantics { testTag = saveBtnTestId },
        contentAlignment = Alignment.Center
    ) {
        // The text is white, 17sp, weight 500, in the toolkit's Open Sans family, whatever the
        // primary color is.
        val style = TextStyle(
            color = colorResource(R.color.white),
            fontSize = 17.sp,
            fontWeight = FontWeight.W500,
            fontFamily = openSans

        )

        Text(
            text = label,
            style = style,
            modifier = Modifier.padding(vertical = 1.dp),
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PopupButtonPreView() {
    // The preview leaves primaryColor at its default from resources and passes an empty test tag.
    PopUpSubmitBtn(
        label = "submit",
        onClick = {},
        saveBtnTestId = ""
    )
}
