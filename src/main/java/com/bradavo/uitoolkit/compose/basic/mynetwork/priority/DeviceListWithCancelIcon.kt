/*
 * Renders one device row with an optional checkbox, an icon chosen from a numeric type, a one-line
 * name and an optional cancel icon. The caller owns the checked state: both a tap on the row and a
 * checkbox toggle report the new value through onCheckBoxClick, and the row is not redrawn as
 * checked until the caller passes a new checked value back. The cancel icon reports removal
 * separately through onRemoveDeviceClick. Each visible part carries its own test tag.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.priority

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun DeviceListWithCheckboxCancelIcon(
    primaryColor: Color,
    name: String,
    type: Int,
    checked: Boolean,
    testIdParentLay: String,
    showCancelIcon: Boolean,
    showCheckBoxIcon: Boolean,
    nameTestId: String,
    imageTestId: String,
    cancelTestId :String,
    checkBoxTestId :String,
    onRemoveDeviceClick: () -> Unit = {},
    onCheckBoxClick: (Boolean) -> Unit = {},
) {

    // Remembered so the same interaction source survives recomposition; the row's clickable below
    // passes indication = null, so a row tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // A tap anywhere on the row asks for the opposite of the current state, for example checked =
    // false calls onCheckBoxClick(true); this works even when the checkbox itself is hidden.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = {

                onCheckBoxClick(!checked)
            })
            .semantics { testTag = testIdParentLay },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // When the checkbox is hidden, the 10dp spacer after it still renders, so the device icon
        // starts 10dp from the row's start.
        if (showCheckBoxIcon) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .semantics { testTag = checkBoxTestId },
                contentAlignment = Alignment.TopStart
            ) {

                // onCheckedChange forwards the value the Checkbox computes, which is the opposite
                // of checked, so it matches what a row tap sends.
                Checkbox(
                    checked = checked,
                    onCheckedChange = { onCheckBoxClick(it) },

                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),

                    colors = CheckboxDefaults.colors(
                        checkedColor = primaryColor,
                        uncheckedColor = colorResource(R.color.light_grey)
                    )
                )
            }
        }
        Spacer(
            modifier = Modifier.width(10.dp)

        )

        Box(
            modifier = Modifier
                .size(45.dp)
                .align(Alignment.CenterVertically)
                .semantics { testTag = imageTestId },
            contentAlignment = Alignment.TopStart
        ) {

            // tint = Color.Unspecified draws the drawable in its own colors, and the null
            // contentDescription leaves the icon unannounced by accessibility services.
            Icon(
                painter = painterResource(id = getDeviceListWithCancelIconTypeImage(type)),
                contentDescription = null,
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.Center),
                tint = Color.Unspecified
            )
        }

        Spacer(
            modifier = Modifier.width(16.dp)

        )

        // weight(1f) gives the name all width left after the fixed-size items, so a long name is
        // cut with an ellipsis on its single line instead of pushing the cancel icon off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = name,
                    modifier = Modifier
                        .semantics { testTag = nameTestId },
                    color = colorResource(R.color.black_700),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        if (showCancelIcon) {
            // Cancel icon click
            val painter: Painter = painterResource(id = R.drawable.v5_cancel_grey)
            // The 8dp start padding comes after size(24.dp), so it is taken from inside the 24dp
            // box and lies within the clickable area, leaving about 16dp of width for the drawn
            // icon.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = onRemoveDeviceClick)
                    .padding(start = 8.dp)
                    .semantics { testTag =  cancelTestId },
            )
        }

    }
}


/**
 * Types 1 through 11 each map to their own drawable; any other value, such as 0, 12 or a negative
 * number, falls through to v5_type0_on.
 */
@Composable
fun getDeviceListWithCancelIconTypeImage(type: Int):Int = when(type){


    1 -> R.drawable.v5_type1_on
    2 -> R.drawable.v5_type2_on
    3 -> R.drawable.v5_type3_on
    4 -> R.drawable.v5_type4_on
    5 -> R.drawable.v5_type5_on
    6 -> R.drawable.v5_type6_on
    7 -> R.drawable.v5_type7_on
    8 -> R.drawable.v5_type8_on
    9 -> R.drawable.v5_type9_on
    10 -> R.drawable.v5_type10_on
    11 -> R.drawable.v5_type11_on

    else -> R.drawable.v5_type0_on
}


/**
 * Preview that shows both optional icons visible, with empty test tags and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun PreviewPeopleListWithCancelIcon5() {
   // type = 1 resolves to v5_type1_on through getDeviceListWithCancelIconTypeImage, and checked =
   // false draws the checkbox in the light grey unchecked color.
   DeviceListWithCheckboxCancelIcon(
       primaryColor= colorResource(id = R.color.danger),
       name= "Redmi",
       type= 1,
    checked= false,
    testIdParentLay= "",
    showCancelIcon= true,
    showCheckBoxIcon= true,
    nameTestId= "",
       imageTestId= "",
       cancelTestId= "",
       checkBoxTestId ="",
    onRemoveDeviceClick= { },
    onCheckBoxClick= {}
    )

}
