/*
 * Draws a 70dp-high settings row: a text label on the left, a switch on the right and a divider
 * along the bottom, all placed with ConstraintLayout. The caller owns the switch state, passing it
 * in through isChecked and receiving toggles through onChanged, so the row keeps no state of its
 * own. Two previews show the checked and unchecked forms.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.CommonSwitchButton
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun NotificationsList(
    label: String,
    testId: String,
    isChecked : Boolean,
    onChanged: (Boolean) -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .height(70.dp)
            .fillMaxWidth()
    ) {
        // Each reference is bound to one child by constrainAs, which lets children link to each
        // other, as the label's end does to switch.start.
        val (text, switch, divider) = createRefs()

        Text(
            modifier = Modifier.constrainAs(text) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, margin = 18.dp)
                end.linkTo(switch.start, margin = 20.dp)
                // The label takes exactly the width between 18dp from the start and 20dp before
                // the switch, so long text cannot run under the switch.
                width = Dimension.fillToConstraints
            },
            text = label,
            color = colorResource(R.color.black_700),
            fontSize = 17.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )

        // Linking both top and bottom to the parent centres the switch vertically, 20dp in from
        // the end.
        Box(
            modifier =
            Modifier
                .wrapContentSize()
                .constrainAs(switch) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin = 20.dp)
                }
        ) {
            CommonSwitchButton(
                isChecked = isChecked,
                onCheckedChange = onChanged,
                testId = testId
            )
        }
        // Anchored to the parent's bottom start, the divider sits along the bottom edge of the
        // row.
        HorizontalDivider (
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp)
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                },
            color = colorResource(R.color.black_200),
        )
    }
}

@Preview
@Composable
fun NotificationsListView() {
    // This preview shows the checked state; its callback ignores the new value.
    NotificationsList(
        label = "Pass",
        testId = "",
        isChecked = true,
        onChanged = {null}
    )
}

@Preview
@Composable
fun NotificationsListViewTwo() {
    // This preview shows the unchecked state.
    NotificationsList(
        label = "Pass",
        testId = "",
        isChecked = false,
        onChanged = {null}
    )
}
