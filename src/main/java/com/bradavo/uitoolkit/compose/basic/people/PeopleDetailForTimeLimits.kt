/*
 * Renders one tappable row for a time limit, with a label over an optional value on the left, a
 * right-pointing arrow on the right and a divider along the bottom. The whole row is the click
 * target. ConstraintLayout places the text column between a 20dp start inset and the arrow,
 * centres both vertically and pins the divider to the bottom edge. Callers supply separate test
 * tags for the row, both texts and the arrow.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PeopleDetailForTimeLimits(
    label: String,
    value: String?,
    testId: String,
    onClick: () -> Unit,
    timeLimitTextTestId: String,
    timeLimitValueTextId: String,
    arrowTestId: String,
) {
    // Remembered so the same interaction source is kept across recompositions instead of being
    // recreated on each pass.
    val interactionSource = remember { MutableInteractionSource() }
    // heightIn keeps the row at least 60dp tall, and clickable with a null indication makes the
    // full row tappable without a ripple.
    val modifier = Modifier
        .heightIn(min = 60.dp)
        .clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            onClick()
        }
        .fillMaxWidth()
        .semantics {
            testTag = testId
        }

    ConstraintLayout(modifier = modifier) {
        val (column, icon, divider) = createRefs()

        Column(
            modifier = Modifier
                .constrainAs(column) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, margin = 20.dp)
                    end.linkTo(icon.start)
                    // With fillToConstraints the column gets only the width left between the 20dp
                    // start margin and the arrow's start, so long labels wrap rather than run
                    // under the arrow.
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                modifier = Modifier.semantics {
                    testTag = timeLimitTextTestId
                },
                color = colorResource(R.color.black_700),
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
            )
            // A null value becomes an empty string, so this Text is still composed.
            Text(
                text = value.orEmpty(),
                modifier = Modifier.semantics {
                    testTag = timeLimitValueTextId
                },
                color = colorResource(R.color.black_500),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
            )
        }
        // A null contentDescription marks the arrow as decorative for accessibility. The colour
        // passed positionally after the modifier is the tint.
        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(width = 16.dp, height = 16.dp)
                .semantics {
                    testTag = arrowTestId
                }
                .constrainAs(icon) {
                    end.linkTo(parent.end, 20.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            colorResource(id = R.color.icons)
        )
        // Linked only at start and bottom, while fillMaxWidth sets its width, so it spans the
        // row's bottom edge.
        BandwidthDivider(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                })
    }
}

@Preview(showBackground = true)
@Composable
fun PeopleDetailForTimeLimitsPreview() {
    // Passes arguments positionally in declaration order, with empty strings for all four test
    // tags.
    PeopleDetailForTimeLimits("Pass", "None", "", {},"","","")
}
