/*
 * Draws a labelled picker: a tappable row shows the current selection with a down-arrow icon, then
 * a divider, then a popup menu that lists the options. Two pieces of local state drive it.
 * `expanded` is flipped by tapping the row. `textFiledSize` holds the row's measured size and sets
 * the width of the menu. Choosing an item passes that string to `onDeviceSelected` and closes the
 * menu. The caller owns the selection, so the shown text changes only when the caller recomposes
 * with a new `selectedDeviceName`.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkInputlable
import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The label sits above the row, a 10dp gap sits on each side of the row, and the divider sits
 * below it. `deviceName` supplies the menu entries in list order.
 */
@Composable
fun DeviceModelDropdown(
    label: String,
    selectedDeviceName: String,
    onDeviceSelected: (String) -> Unit,
    testId: String,
    deviceName: List<String>
) {
    // `remember` keeps this across recompositions. A row tap toggles it, and both dismissal and an
    // item tap set it back to false.
    var expanded by remember { mutableStateOf(false) }
    // Holds pixels, not dp. It stays at Size.Zero until the row is first laid out, and is then
    // refreshed on every layout pass of the row.
    var textFiledSize by remember { mutableStateOf(Size.Zero) }

    Column(modifier = Modifier.padding()) {

        // The label string goes straight to SharedNetworkInputlable.
        SharedNetworkInputlable(label)

        Spacer(modifier = Modifier.height(10.dp))
        // The click toggles rather than opens, so a second tap on the row closes an open menu. The
        // size recorded here is the row's full width after fillMaxWidth.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .onGloballyPositioned { coordinates ->
                    textFiledSize = coordinates.size.toSize()
                }
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            val largeTextStyle = TextStyle(
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
            // The 32dp end padding keeps a long name from running under the 22dp arrow icon at the
            // end of the row.
            Text(
                text = selectedDeviceName,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = 32.dp),
                color = colorResource(id = R.color.black_600),
                fontSize = 17.sp,
                style = largeTextStyle
            )

            Icon(
                painter = painterResource(id = R.drawable.v5_down_arrow),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(22.dp)
                    .height(22.dp), tint = gray_Text
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.light_grey)
        )

        // The menu subtree enters composition only while expanded is true. When it is false,
        // DropdownMenu is not composed at all.
        if (expanded) {
            // Density turns the stored pixel width into dp. For example, a 1080px row at density
            // 2.75 gives about 392.7dp.
            val density = LocalDensity.current
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .width(with(density) {
                        textFiledSize.width.toDp()
                    }),
                contentAlignment = Alignment.TopStart
            ) {
                // The menu appears as a popup anchored to this Box. A tap outside it or the back
                // action triggers onDismissRequest, which clears expanded.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .background(Color.White) // Background color
                        .width(with(density) {
                            textFiledSize.width.toDp()
                        })
                        .align(Alignment.TopStart)
                ) {
                    // Each string becomes one item, so duplicate strings give duplicate entries.
                    // An empty list gives a menu with no items.
                    for (option in deviceName) {
                        // A click first reports the option, then clears expanded, which removes
                        // the menu from composition.
                        DropdownMenuItem(

                            text = {
                                Text(
                                    text = option,
                                    color = colorResource(id = R.color.black_600),
                                    fontSize = 17.sp,
                                    fontFamily = openSans
                                )
                            },
                            onClick = {
                                onDeviceSelected(option)
                                expanded = false
                            }, modifier = Modifier.semantics(mergeDescendants = false){
                                // Every item receives the same testId tag.
                                testTag=testId
                            })

                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DeviceModelDropdownPreview() {
    // An empty list with selection "0" draws the row only. In interactive mode, tapping it opens
    // an empty menu.
    val list: List<String> = emptyList()
    DeviceModelDropdown("Security Type", "0", {}, "", list)
}
