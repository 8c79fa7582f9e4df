/*
 * Draws a settings header made of a large bold title in the top-start corner and, when a non-empty
 * info text is passed, a 16dp tooltip icon to the title's right that calls onClick when tapped.
 * ConstraintLayout places the icon relative to the title's end, so both share references created
 * in the layout scope. A preview renders the header with sample values.
 */
package com.bradavo.uitoolkit.compose.basic.settings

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

@Composable
fun ContactSupportHeader(
    title: String,
    modifier: Modifier = Modifier,
    infoButton: String = "",
    testId: String,
    onClick: () -> Unit = {},
) {
    // Padding comes before fillMaxWidth, so the layout fills the width left after the 16dp start
    // inset.
    ConstraintLayout(modifier = modifier
        .padding(start = 16.dp)
        .fillMaxWidth()) {
        // The btn reference is only attached when the icon is composed, and it is left unused
        // otherwise.
        val (text, btn) = createRefs()
        Text(
            title, modifier = Modifier
                .semantics { testTag = testId }
                .constrainAs(text) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                },
            style = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSans
            )
        )
        // The tooltip icon is only shown when an info description is given
        if (infoButton.isNotEmpty()) {
            val painter = painterResource(id = R.drawable.v5_tooltip)
            // Remembering the source keeps one instance across recompositions, and indication =
            // null means a tap shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            // The info text doubles as the icon's content description for accessibility services.
            Image(painter = painter, contentDescription = infoButton, modifier = Modifier
                .height(16.dp)
                .width(16.dp)
                .clickable(indication = null, interactionSource = interactionSource) { onClick() }
                .constrainAs(btn) {
                    start.linkTo(text.end, margin = 10.dp)
                    top.linkTo(parent.top, margin = 22.dp)
                })
        }
    }
}

@Preview
@Composable
fun PreviewHeaderLayout() {
    // A non-empty infoButton is passed so the preview includes the icon.
    ContactSupportHeader(
        title = "My Networks",
        modifier = Modifier,
        infoButton = "info",
        testId = "",
        onClick = {}
    )
}
