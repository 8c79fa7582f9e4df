/*
 * Draws a tappable settings-style row: a label, a smaller value text under it, a right-arrow icon
 * at the end and a divider along the bottom, placed with ConstraintLayout. Tapping anywhere in the
 * row calls the caller's onClick. Each child gets its own test tag, so UI tests can find the
 * label, the value and the arrow separately. A preview shows the row with sample text.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
fun PeopleDetailForTimeRestriction(
    label: String,
    value:String,
    testId:String,
    onClick:()->Unit,
    textTestId: String,
    valueTestId: String,
    arrowTestId: String,
) {

    // The 60dp minimum height lets the row grow taller when the label wraps onto more lines,
    // rather than clipping it.
    ConstraintLayout(
        modifier =
            Modifier
                .heightIn(min = 60.dp)
                .clickable { onClick() }
                .fillMaxWidth()
                .semantics { testTag = testId },
    ) {
        // Each of the four references is bound below with constrainAs, and the constraints refer
        // to one another.
        val (labelText, valueText, icon, divider) = createRefs()
        Text(
            text = label,
            modifier =
                Modifier.constrainAs(labelText) {
                    top.linkTo(parent.top)
                    // The label is pinned to the parent top, and the value hangs from the label's
                    // bottom, so the value text always sits directly under the label.
                    bottom.linkTo(valueText.top)
                    start.linkTo(parent.start, margin = 20.dp)
                    end.linkTo(icon.start)
                    // Because the end is tied to the arrow's start, fillToConstraints makes the
                    // label span from the 20dp inset to the icon, so long labels wrap instead of
                    // running under the arrow.
                    width = Dimension.fillToConstraints
                }.semantics {
                    testTag =  textTestId
                },
            color = colorResource(R.color.black_700),
            fontSize = 17.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans,
        )
        Text(
            text = value,
            modifier =
                Modifier.constrainAs(valueText) {
                    top.linkTo(labelText.bottom)
                    // The value uses the same 20dp start inset as the label, so both texts line up
                    // on the left.
                    start.linkTo(parent.start, margin = 20.dp)
                }.semantics { testTag = valueTestId },
            color = colorResource(R.color.black_500),
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans,
        )
        // With a null contentDescription, accessibility services treat the arrow as decoration;
        // the row's click handles the interaction.
        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier =
                Modifier.size(width = 16.dp, height = 16.dp)
                    .constrainAs(icon) {
                        top.linkTo(parent.top)
                        // Tying both top and bottom to the parent centres the arrow vertically at
                        // any row height.
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end, margin = 20.dp)
                    }.semantics {
                        testTag = arrowTestId
                    },
            tint = colorResource(R.color.icons),
        )
        HorizontalDivider(
            modifier =
                Modifier.fillMaxWidth()
                    .width(1.dp)
                    .constrainAs(divider) {
                        start.linkTo(parent.start)
                        // Pinning the divider to the parent's start and bottom draws it along the
                        // lower edge of the row.
                        bottom.linkTo(parent.bottom)
                    },
            color = colorResource(id = R.color.black_200),
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PeopleDetailForRestrictionPreview() {
    // The arguments go in by position, in the order the parameters are declared: label, value, row
    // tag, a click handler that does nothing, then the text, value and arrow tags.
    PeopleDetailForTimeRestriction(
        "Pass",
        "View Selected Restrictions",
        "",
        {},
       "",
        "",
        "",
    )
}
