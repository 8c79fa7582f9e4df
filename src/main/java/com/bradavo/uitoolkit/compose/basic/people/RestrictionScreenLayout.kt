/*
 * Draws one tappable row with a label on the left, a right-arrow icon on the right and a divider
 * along the bottom, placed in a 70dp ConstraintLayout. Tapping anywhere in the row calls the
 * supplied callback, and a preview renders a sample row.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun RestrictionScreenLayouts(
    label: String,
    testId: String,
    onClick: () -> Unit
) {
    // The clickable modifier is on the whole layout, so taps on the label, the arrow or empty
    // space all fire onClick.
    ConstraintLayout(
        modifier = Modifier
            .height(70.dp)
            .clickable(onClick = onClick)
            .fillMaxWidth()
    ) {

        // The label's end is linked to the icon's start, so both references must come from this
        // one scope.
        val (text, icon, divider) = createRefs()

        Text(
            text = label,
            modifier = Modifier
                .constrainAs(text) {
                    // Linking both top and bottom to the parent centres the label vertically in
                    // the 70dp row.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, 20.dp)
                    end.linkTo(icon.start)
                    // The label's width fills the space between its 20dp start inset and the
                    // arrow, so long text stays clear of the icon.
                    width = Dimension.fillToConstraints
                },
            color = colorResource(id = R.color.black_700),
            fontSize = 17.sp,
            fontFamily = openSans,
            fontWeight = FontWeight.W400
        )

        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // This 20dp end inset matches the label's start inset.
                    end.linkTo(parent.end, 20.dp)
                },
            tint = colorResource(id = R.color.icons)
        )

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp)
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    // Linking only start and bottom pins the divider to the row's bottom edge.
                    bottom.linkTo(parent.bottom)
                },
            color = colorResource(id = R.color.black_200)
        )
    }
}

@Preview
@Composable
fun RestrictionScreenLayoutsCardPreview() {
    // Sample label with an empty test id and a no-op click.
    RestrictionScreenLayouts("Pass", "") {}
}
