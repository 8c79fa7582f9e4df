/*
 * Draws a full-width, 50dp-tall tappable row with a text label on the left, a small tinted arrow
 * icon near the right edge and a divider along the bottom edge. The whole row is one click target
 * and carries the caller's testId as a test tag. A ConstraintLayout places the three children
 * relative to the row and to each other. A preview function renders the row with sample text.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun CaptionWithRightArrow(label: String, testId: String, onClick:()-> Unit){
    // remember keeps the same interaction source across recompositions, and together with
    // indication = null a tap shows no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    val rowModifier =  Modifier
        .height(50.dp)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onClick() }
        )
        .semantics { testTag = testId }
        .fillMaxWidth()

    ConstraintLayout(modifier = rowModifier) {
        // The three refs tie each child below to its constraints, and the text's constraints
        // depend on the icon's ref.
        val (text, icon,divider) = createRefs()
        Text(
            text = label,
            modifier = Modifier.constrainAs(text){
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start,18.dp)
                // Linking the text's end to the icon's start, with fillToConstraints as its width,
                // limits the label to the space left of the arrow with 18dp on each side, so a
                // long label does not run under the icon.
                end.linkTo(icon.start, 18.dp)
                width = Dimension.fillToConstraints
            },
            color = colorResource(id = R.color.primary_txt),
            fontSize = 15.sp,
            fontFamily = openSans,
            fontWeight = FontWeight.W400
        )
        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .constrainAs(icon) {
                    // Linking both top and bottom to the parent centers the 16dp icon vertically
                    // in the 50dp row.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, 10.dp)
                },
            tint = colorResource(id = R.color.icons)
        )
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp)
                .constrainAs(divider) {
                    // Anchoring to the parent's start and bottom keeps the divider on the row's
                    // lower edge.
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                },
            color = colorResource(id = R.color.black_200)
        )
    }
}

@Composable
@Preview
fun sCaptionWithRightArrowPreview() {
    // An empty test tag and a no-op click are enough here, since the preview only renders the row.
    CaptionWithRightArrow(label = "English", testId = "", onClick = {  })
}
