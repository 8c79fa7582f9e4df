/*
 * Draws the confirming action of a dialog as a centered, tappable text label, with no ripple or
 * other press feedback. The caller supplies the label, a test id and a click callback, and may
 * override the text color, which defaults to the app's primary color resource. The caller's
 * modifier is applied first, then padding, then the test tag and the click handler.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
fun DialogPositiveButton(
    label: String,
    primaryColor: Color = colorResource(id = R.color.primary),
    positiveBtnTestId: String,
    modifier: Modifier = Modifier,
    onPositiveButtonClick: () -> Unit
) {
    // Remembered so the same interaction source survives recompositions; with the indication set
    // to null, presses are tracked but never drawn.
    val source = remember {
        MutableInteractionSource()
    }
    Box(
        modifier = modifier
            .padding(start = 25.dp, top = 15.dp, end = 25.dp, bottom = 15.dp)
            .background(Color.Transparent)
            .semantics {
                // Exposes the caller's id as a semantics test tag, so UI tests can find this node
                // by that id.
                testTag = positiveBtnTestId
            }
            .clickable(interactionSource = source, indication = null) {
                onPositiveButtonClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = primaryColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSans,
        )
    }
}

/**
 * Preview with an empty test id and a no-op callback, so only the layout and the default primary
 * color are shown.
 */
@Preview(showBackground = true)
@Composable
fun DialogPositiveButtonPreview() {
    DialogPositiveButton(
        label = "Test Title",
        positiveBtnTestId = "",
        onPositiveButtonClick = {}
    )
}
