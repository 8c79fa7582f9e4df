/*
 * Draws a dialog button made only of text: a transparent, padded Box that centers a label tinted
 * with primaryColor and runs the supplied lambda when tapped. When no color is passed,
 * primaryColor comes from the R.color.primary resource. The caller's modifier is applied first,
 * then the fixed padding, the test tag and the click handling.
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
fun DialogNegativeButton(
    label:String,
    primaryColor:Color = colorResource(id = R.color.primary),
    negativeBtnTestId:String,
    modifier: Modifier = Modifier,
    onPositiveButtonClick: () -> Unit
) {
    // The interaction source is remembered so the same instance is kept across recompositions.
    // Since indication is null, a press draws no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable comes after padding in the chain, so the 25 dp side and 15 dp vertical margins sit
    // outside the area that reacts to taps.
    Box(
        modifier = modifier
            .padding(start = 25.dp, top = 15.dp, end = 25.dp, bottom = 15.dp)
            .background(Color.Transparent)
            .semantics { testTag = negativeBtnTestId }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onPositiveButtonClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(text = label,
            color = primaryColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSans

        )
    }
}

@Preview
@Composable
fun DialogNegativeButtonPreview() {
    // The trailing empty lambda fills onPositiveButtonClick, the last parameter, so tapping in the
    // preview does nothing.
    DialogNegativeButton(label = "Test Title", negativeBtnTestId = "") {}
}
