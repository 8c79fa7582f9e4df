/*
 * Draws a full-width header with a bold 30sp title pinned top-left and, only when infoButton is
 * non-empty, a tooltip icon just after the title that calls onClick when tapped. The infoButton
 * text also serves as the icon's content description and pendoTag.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

/**
 * testId is required and is set as the title's semantics test tag.
 */
@Composable
fun AddNetWorkHeaderText(
    title: String,
    modifier: Modifier = Modifier,
    infoButton: String = "",
    testId: String, onClick: () -> Unit = {},
) {
    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        val (header, imageIcon) = createRefs()
        Text(modifier = Modifier
            .constrainAs(header) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            }
            .semantics { testTag = testId }, text = title, style = TextStyle(
            color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSans
        )
        )
        // With the default empty infoButton, no icon is drawn, so onClick can never fire.
        if (infoButton.isNotEmpty())
            // Padding is applied after sizing, so the 38x26dp box leaves 16x16dp for the drawable.
            // With indication null, taps show no ripple.
            Image(
                painter = painterResource(id = R.drawable.v5_tooltip),
                contentDescription = infoButton,
                modifier = Modifier
                    .height(38.dp)
                    .width(26.dp)
                    .padding(top = 22.dp, start = 10.dp)
                    .pendoTag(infoButton)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onClick() }
                    .constrainAs(imageIcon) {
                        top.linkTo(parent.top, 0.dp)
                        // Linking to header.end keeps the icon beside the title whatever its
                        // length; the visible top offset comes from padding.
                        start.linkTo(header.end, 0.dp)
                    },
            )
    }
}

@Preview
@Composable
fun PreviewHeaderLayout() {
    // A non-empty infoButton makes the preview show the icon.
    AddNetWorkHeaderText(
        title = "My Networks",
        infoButton = "info",
        testId = ""
    )
}
