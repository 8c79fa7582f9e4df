/*
 * Draws a settings row with a title and a description stacked on the left and an optional switch
 * on the right. The row fills the width and is at least 70dp tall, and both sides are centred
 * vertically. The text column is tied to the switch's start edge, so it only gets the width the
 * switch leaves free. The row keeps no state of its own: the caller supplies isChecked and must
 * change it from onCheckChanged.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentSize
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
fun InternetAccessSwitchLayout(
    label: String,
    descText: String,
    testId:String,
    isChecked: Boolean,
    isBlockable: Boolean,
    onCheckChanged: (Boolean) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .heightIn(min = 70.dp)
            .fillMaxWidth()
    ) {
        // These refs let the text box attach to the switch box's start edge as well as to the
        // parent.
        val (textRef, switchRef) = createRefs()

        Box(
                modifier = Modifier
                        .constrainAs(textRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start, margin = 16.dp)
                            end.linkTo(switchRef.start, margin = 5.dp)
                            // Text gets exactly the width between the 16dp start margin and 5dp
                            // before the switch, so long text wraps instead of running under the
                            // switch.
                            width = Dimension.fillToConstraints
                        }
        ) {
            Column {

                Text(
                    text = label,
                    color = colorResource(id = R.color.black_700),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
                Text(
                    text = descText,
                    color = colorResource(id = R.color.gray_5),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                )

            }
        }

        // With nothing inside, this box wraps to no size, so the text can widen almost to the
        // parent's end.
        Box(
            modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(switchRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
        ) {
            // The switch is only shown when access can be blocked
            if (isBlockable) {
                // The toggle goes straight to the caller and nothing is stored here, so the switch
                // only moves when the caller passes a new isChecked.
                CommonSwitchButton(isChecked = isChecked,
                        onCheckedChange = onCheckChanged, testId = testId)
            }
        }
    }
}

@Preview
@Composable
fun InternetAccessSwitchLayoutPreview() {
    // The trailing lambda is onCheckChanged; it is empty, so tapping in the preview never changes
    // isChecked.
    InternetAccessSwitchLayout("Internet Access",
        "On",
        "",
        true,
        true) {}
}

@Preview
@Composable
fun InternetAccessSwitchLayoutTwoPreview() {
    // Passing false for isBlockable shows the row with no switch.
    InternetAccessSwitchLayout("Internet Access",
            "Off",
            "",
            false,
            false) {}
}
