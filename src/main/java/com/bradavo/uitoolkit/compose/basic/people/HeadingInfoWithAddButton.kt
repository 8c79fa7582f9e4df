/*
 * Renders a heading row with a bold title on the left, an optional tooltip icon just after the
 * title and a tappable add icon at the far end, placed by ConstraintLayout references. The tooltip
 * is composed only when infoButton is non-empty, and that text also serves as its content
 * description and its pendo tag, while its taps go to onClick. The add box forwards taps to
 * onAddClick and carries testId as its test tag.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
fun HeadingInfoWithAddButton(
    title: String,
    modifier: Modifier = Modifier,
    infoButton: String = "",
    onClick: () -> Unit = {},
    onAddClick: () -> Unit = {},
    testId: String,
    ) {
    // The title always gets this resource string as its test tag, whatever title text is passed
    // in.
    val peopleText = stringResource(R.string.people_list_count_txt)
    ConstraintLayout(modifier = modifier
        .padding(start = 16.dp)
        .fillMaxWidth()) {
        // All three refs are created on every composition, even when the tooltip is hidden,
        // because the tooltip is anchored to the label's end.
        val (displayPlaceLabel, displayPlaceToolTipIcon,btnAdd_Ref) = createRefs()
        val headerTitleStyle= TextStyle(
            color = colorResource(id = R.color.black_600),
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSans
        )

        Text(
            text = title,
            modifier = Modifier
                .semantics { testTag = peopleText }
                .constrainAs(displayPlaceLabel) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                },
            style = headerTitleStyle,
        )
        // With infoButton left at its empty default, no image is composed and the tooltip
        // reference is never constrained.
        if (infoButton.isNotEmpty()) {
            // remember keeps the same interaction source across recompositions, and indication =
            // null means tapping the tooltip shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Image(
                painter = painterResource(id = R.drawable.v5_tooltip),
                contentDescription = infoButton,
                modifier = Modifier
                    .height(38.dp)
                    .width(26.dp)
                    .padding(start = 10.dp)
                    .pendoTag(infoButton)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() })
                    .constrainAs(displayPlaceToolTipIcon) {
                        start.linkTo(displayPlaceLabel.end)
                        // The tooltip is bottom-aligned to the parent, while the title and add box
                        // are centred vertically.
                        bottom.linkTo(parent.bottom)
                    }
            )
        }

        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 58.dp, minHeight = 58.dp)
                .clickable {
                    onAddClick()
                }
                .constrainAs(btnAdd_Ref) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .semantics { testTag = testId }
        ) {
            Icon(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(8.dp)
                    .width(30.dp)
                    .height(30.dp)
                    .semantics {
                        // The box and the icon both carry testId, so a lookup by this tag finds
                        // two nodes.
                        testTag = testId
                    },
                painter = painterResource(id = R.drawable.v5_add_btn),
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
fun PreviewHeaderLayoutWithAddButton() {
    // A non-empty infoButton makes the preview show the tooltip icon.
    HeadingInfoWithAddButton(title = "Place", infoButton = "fdf",testId="")
}
