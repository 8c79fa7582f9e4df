/*
 * Draws one clickable list row for a day. A label and an optional value text are stacked on the
 * left, a right-pointing arrow is centred on the right, and a divider runs along the bottom.
 * ConstraintLayout ends the text column at the arrow's start, so long text stops before the icon.
 * The whole row passes taps to onClick with no ripple, and caller-supplied test tags go on the
 * row, the label and the value text.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun TimeLimitsDaysItem(
    label: String,
    value: String?,
    testId: String,
    textValueTestId: String,
    dayTestId: String,
    onClick: () -> Unit
) {
    // remember keeps one interaction source across recompositions; because indication is null
    // below, pressing the row draws no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // The minimum height is 65dp, but the row can grow taller, for example when value holds
    // several lines as in the preview.
    ConstraintLayout(
        modifier = Modifier
            .heightIn(min = 65.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
            .fillMaxWidth()
            .semantics(
                mergeDescendants = false
            ) {
                // mergeDescendants = false keeps the children's own semantics separate, so tests
                // can find the label and value texts by their tags.
                testTag = testId
            },
    ) {

        val (labelRow, rightArrow, divider) = createRefs()

        Column(
            modifier = Modifier.constrainAs(labelRow) {
                top.linkTo(parent.top, 10.dp)
                start.linkTo(parent.start, 16.dp)
                bottom.linkTo(parent.bottom)
                end.linkTo(rightArrow.start)
                // fillToConstraints sizes the column to the space between the 16dp start margin
                // and the arrow's start, so text wraps instead of running under the arrow.
                width = Dimension.fillToConstraints
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                modifier = Modifier.semantics {
                    testTag = dayTestId
                },
                color = colorResource(id = R.color.black_700),
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )

            Text(
                text = value.orEmpty(),
                modifier = Modifier.semantics {
                    testTag = textValueTestId
                },
                color = colorResource(id = R.color.black_500),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )

            // This gives 10dp below the texts, matching the 10dp top margin on the column.
            Spacer(modifier = Modifier.height(10.dp))
        }

        Icon(
            modifier = Modifier
                .size(16.dp)
                .constrainAs(ref = rightArrow) {
                    // Linking both top and bottom to the parent centres the arrow vertically
                    // however tall the row becomes.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin = 20.dp)
                },
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            tint = colorResource(id = R.color.icons)
        )

        BandwidthDivider(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                }
        )
    }
}

@PreviewScreenSizes
@Composable
fun TimeLimitsDaysItemPreview() {
    TimeLimitsDaysItem(
        label = "Sunday",
        value = "1000 - 2000\n1234 - 5678",
        testId = "",
        textValueTestId = "",
        dayTestId = "",
        onClick = {},
    )
}
