/*
 * Draws a bold 30sp heading, padded 16dp on each side, with an optional tooltip icon in the
 * title's lower right corner. The icon appears only when infoButton is non-empty. That string then
 * labels the icon for accessibility and tags it with pendoTag, and a tap on it calls onClick.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import sdk.pendo.io.pendoTag

@Composable
fun HeadingInfo(title: String, modifier: Modifier? = Modifier, infoButton: String = "",
                testId: String, onClick: () -> Unit = {}) {
    // Several screens pass null for the modifier: that is the plain Modifier.
    ConstraintLayout(modifier = (modifier ?: Modifier)
        .padding(horizontal = 16.dp)
        .fillMaxWidth()) {
        val (titleText, infoButtonIcon) = createRefs()

        val headerStyle = TextStyle(
            color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSans
        )
        // The 36dp end padding reserves the icon's space: 10dp start padding, a 16dp image and
        // 10dp end padding add up to 36dp, so the icon sits beside the text rather than over it.
        Text(
            text = title,
            style = headerStyle,
            modifier = Modifier
                .constrainAs(titleText) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
                .semantics {
                    // The title, not the icon, carries testId as its test tag.
                    testTag = testId
                }
                .padding(end = 36.dp)
        )
        val imageId = R.drawable.v5_tooltip
        if (infoButton.isNotEmpty()) {
            val painter = painterResource(id = imageId)

            // Remembered so the same interaction source survives recomposition.
            val mutableInteractionSource = remember { MutableInteractionSource() }
            // With indication set to null, taps show no ripple. Because clickable comes before the
            // padding, the whole 36dp-wide area reacts to taps, not only the 16dp image.
            val clickable = Modifier.clickable(
                indication = null,
                interactionSource = mutableInteractionSource,
                onClick = onClick)
            // This local modifier shadows the parameter, so the caller's modifier applies only to
            // the outer layout.
            val modifier = clickable
                .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                .size(16.dp)
                .pendoTag(infoButton)

            Image(
                modifier = modifier.constrainAs(infoButtonIcon) {
                    // The end and bottom links pin the icon's padded box to the title's bottom
                    // right corner, inside the reserved end padding.
                    end.linkTo(titleText.end)
                    bottom.linkTo(titleText.bottom)
                },
                painter = painter,
                contentDescription = infoButton

            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewHeaderLayout() {
    // A non-empty infoButton makes the preview show the icon.
    HeadingInfo(title = "My Networks",
        modifier = Modifier,
        infoButton = "info",
        testId = "",
        onClick = {})
}
