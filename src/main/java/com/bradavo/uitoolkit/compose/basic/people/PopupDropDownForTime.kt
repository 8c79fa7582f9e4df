/*
 * A labelled Compose dropdown for picking a duration in 30-minute steps, from 30 to 240 minutes. A
 * clickable box shows the current choice and a clock icon, and tapping it opens a DropdownMenu
 * sized to the box's measured width. The open flag, the shown label and the measured box size are
 * remembered across recompositions. Picking an item updates the shown label, passes that item's
 * minute count to onValueChange and closes the menu. The first option is only displayed at start;
 * onValueChange fires only when the user picks an item.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.PopUpInputLabel
import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PopupDropDownForTime(
    label: String, dropDownId: String, dropDownText: String,
    onValueChange: (value: Int) -> Unit = {}
) {
    // The density converts the box width, measured in pixels, into dp for the menu. For example,
    // 1080 px at density 2.625 gives about 411 dp.
    var density = LocalDensity.current
    // Each pair holds a display label from resources and the minutes reported for it, so picking
    // the third entry passes 90 to onValueChange. The list is rebuilt on every composition.
    val timeOptions = listOf(
        Pair(stringResource(id = R.string.time_minutes), 30),
        Pair(stringResource(id = R.string.one_hour), 60),
        Pair(stringResource(id = R.string.one_hour_30), 90),
        Pair(stringResource(id = R.string.two_hour), 120),
        Pair(stringResource(id = R.string.two_hour_30), 150),
        Pair(stringResource(id = R.string.three_hour), 180),
        Pair(stringResource(id = R.string.three_hour_30), 210),
        Pair(stringResource(id = R.string.four_hour), 240)
    )
    // The menu is open while this is true; it is set by the box click and cleared by dismissal or
    // by picking an item.
    var expanded by remember { mutableStateOf(false) }
    // This holds the label string rather than the minutes, and the first option is used only when
    // the state is first remembered.
    var selectedText by remember { mutableStateOf(timeOptions[0].first) }
    // This starts as Size.Zero and is filled in by onGloballyPositioned once the box is laid out,
    // which happens before it can be tapped to open the menu.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    val icon = R.drawable.v5_clock
    val iconColor = R.color.black_600
    // This is used only by the menu's empty clickable, which has no indication, so taps on the
    // menu background are taken up without a ripple.
    val source = remember { MutableInteractionSource() }
    Column(modifier = Modifier.padding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PopUpInputLabel(label = label)
        Spacer(modifier = Modifier.height(10.dp))

        // box holding the selected value text and the dropdown icon;
        // clicking it toggles the dropdown menu.
        Box(
            Modifier
                .fillMaxWidth()
                .clickable {
                    // The click toggles the flag rather than setting it, so a second tap on the
                    // box closes an open menu.
                    expanded = !expanded
                }
                .onGloballyPositioned { coordinates ->
                    // This value is used to assign to
                    // the DropDown the same width.
                    textfieldSize = coordinates.size.toSize()
                }
                .background(Color.Transparent)
                .semantics {
                    // The same tag id is also applied to every menu item below, so a lookup by
                    // this tag can match the box and, while the menu is open, each option.
                    testTag = dropDownId
                }, contentAlignment = Alignment.TopStart) {
            val textStyle = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
            // The 32 dp end padding keeps longer labels clear of the 21 dp wide icon aligned at
            // the box's end.
            Text(modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(end = 32.dp)
                .testTag(dropDownText),
                color = gray_Text,
                text = selectedText, style = textStyle
            )
            // icon showing that this is a dropdown menu.
            Icon(painterResource(id = icon), "Dropdown Icon",
                Modifier
                    .align(Alignment.CenterEnd)
                    .height(35.dp)
                    .width(21.dp)
                    .padding(top = 5.dp, bottom = 5.dp),tint = colorResource(id = iconColor))

        }
        Spacer(modifier = Modifier.height(10.dp))
        // The divider sits 10 dp below the box and spans the full column width, under both the
        // text and the icon.
        var dividerLine = colorResource(id = R.color.light_grey)
        // below line is use to draw a horizontal line in our column.
        Divider(
            modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = dividerLine
        )
        // this is a dropdown menu.
        DropdownMenu(expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(color = Color.White)
                // the dropdown menu gets the same width as the
                // box above, converted to dp with the density.
                .width(with(density) { textfieldSize.width.toDp() })
                .clickable(interactionSource = source, indication = null) {}){
            // this is a drop down list item for dropdown

            timeOptions.forEach { (label,cost) ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = label,
                            color = colorResource(id = R.color.black_500),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans
                        )
                    },
                    // callback function is used as a
                    // lambda in onClick modifier.
                    onClick = {
                        // on below line we are setting
                        // text which is selected.
                        selectedText = label

                        onValueChange(cost)
                        // Now we need to close the drop-down menu after the method.
                        expanded = false
                    },
                    modifier = Modifier.semantics {
                        // Inside onClick, the steps run in order: the shown label changes, the
                        // minutes are reported, and then the menu closes.
                        testTag = dropDownId
                    }
                )
            }
        }
    }
}
