/*
 * Draws one clickable settings row that is 70 dp tall and fills the width, with a title on the
 * left, a 16 dp arrow on the right and a divider along the bottom. The row's test tag comes from
 * subTitle, and a tap anywhere on the row calls onClick without showing a ripple.
 */
package com.bradavo.uitoolkit.compose.basic.settings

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

import com.bradavo.uitoolkit.compose.uiThemes.openSans

import com.bradavo.uitoolkit.R

@Composable
// title and subTitle are label and testId under the names the settings page uses.
fun SettingScreenLayouts(label: String = "", testId: String = "", title: String = label, subTitle: String = testId, onClick: () -> Unit) {
    // Remembering the interaction source hands clickable the same instance on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    ConstraintLayout(
        modifier = Modifier
            .height(70.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
            .semantics {
                // Tests find the row by this tag, so rows that share a subTitle also share a tag.
                testTag = subTitle
            }
            .fillMaxWidth()
    ) {
        val (labelItem, icon, divider) = createRefs()
        Text(
            modifier = Modifier.constrainAs(labelItem) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, margin = 18.dp)
                // Linking the title's end to the icon's start lets fillToConstraints size the
                // title to the space between the 18 dp start margin and the arrow, so a long title
                // stops before the arrow.
                end.linkTo(icon.start)
                width = Dimension.fillToConstraints
            },
            text = title,
            color = colorResource(R.color.black_700),
            fontSize = 17.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
        Icon(
            modifier = Modifier
                .size(16.dp, 16.dp)
                .constrainAs(icon) {
                    // Linking both top and bottom to the parent centres the arrow vertically, and
                    // its end margin keeps it 20 dp from the right edge.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin = 20.dp)
                },
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            tint = colorResource(id = R.color.icons),
        )
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp)
                .constrainAs(divider) {
                    // Only start and bottom are linked, which pins the divider to the row's bottom
                    // edge.
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                },
            color = colorResource(id = R.color.black_200)
        )
    }
}

@Preview
@Composable
fun settingsCardPreview() {
    // The two positional strings fill label and testId, so title shows "Pass" through its default,
    // and the empty trailing lambda is onClick.
    SettingScreenLayouts("Pass","") { }
}
