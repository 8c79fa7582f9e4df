/*
 * Draws a 70dp settings row with a label, an optional second line of text and a passcode switch on
 * the right, with a divider along the bottom edge. Tapping the row calls onClick, while the
 * checked state and its change callback go straight to SwitchForPasscode. The row keeps no state
 * of its own, so the caller must pass the updated isChecked back in to change the switch.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PasscodeSwitchLayout(
    label: String,
    biometricText: String,
    bioTextShow: Boolean,
    testId: String,
    isChecked: Boolean,
    onClick: () -> Unit,
    onCheckChanged: (Boolean) -> Unit,
) {
    // The whole row is clickable with a remembered interaction source and null indication, so
    // tapping it calls onClick without a ripple.
    ConstraintLayout(
        modifier = Modifier
            .height(70.dp)
            .fillMaxWidth()
            .clickable(
                remember { MutableInteractionSource() },
                null
            ) {
                onClick()
            }
    ) {
        // Each reference names one child so that the text box can be anchored to the switch's
        // start edge.
        val (settingText, switchBox, modeDivider) = createRefs()
        Box(modifier = Modifier.constrainAs(settingText) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start, margin = 18.dp)
            // With fillToConstraints, the text box takes the width between the 18dp start margin
            // and a point 20dp before the switch, so a long label stays clear of the switch.
            end.linkTo(switchBox.start, margin = 20.dp)
            width = Dimension.fillToConstraints
        }) {
            Column {
                Text(
                    text = label, color = colorResource(id = R.color.black_700),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                )
                // The second line is shown only when bioTextShow is true; otherwise biometricText
                // is ignored.
                if (bioTextShow) {
                    Text(
                        text = biometricText,
                        color = colorResource(id = R.color.gray_5),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )
                }
            }
        }
        Box(modifier = Modifier
            .wrapContentSize()
            .constrainAs(switchBox) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end, margin = 20.dp)
            }) {
            // testId is passed through to the switch unchanged.
            SwitchForPasscode(isChecked = isChecked, onCheckedChange = onCheckChanged, testId = testId)
        }
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp)
                .constrainAs(modeDivider) {
                    // The divider is pinned to the bottom-start corner, so it sits on the row's
                    // lower edge.
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                },
            color = colorResource(id = R.color.black_200)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PasscodeSwitchLayoutView() {
    // The unnamed true fills the isChecked position, so this preview shows a checked switch with
    // no second line.
    PasscodeSwitchLayout(
        label = "Pass",
        biometricText = "",
        bioTextShow = false,
        testId = "",
        true,
        onClick = {},
        onCheckChanged = {})
}


@Preview(showBackground = true)
@Composable
fun PasscodeSwitchLayoutViewTwo() {
    // This preview shows an unchecked switch with the second line visible.
    PasscodeSwitchLayout(
        label = "Pass",
        biometricText = "passcode",
        bioTextShow = true,
        testId = "",
        false,
        onClick = {},
        onCheckChanged = {})
}
