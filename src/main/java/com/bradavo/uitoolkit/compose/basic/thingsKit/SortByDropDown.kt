/*
 * Renders a right-aligned sort selector: a tappable label with an arrow that opens a menu of four
 * localized sort choices and reports the chosen position to a callback. SortByDropDown keeps four
 * remembered values: the shown label, the open flag, the measured label-box size and the chosen
 * index. A tap flips the open flag, which both rotates the arrow and mounts the menu. Picking an
 * item sets the label and index, closes the menu, then calls onClick. The label box's measured
 * width is fed back to size the menu so the two line up.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@SuppressLint("UnrememberedMutableState")
@Composable
fun SortByDropDown(onClick: (Int) -> Unit={}) {
    val context = LocalContext.current
    // The order here fixes the index passed to onClick, so reordering entries changes what callers
    // receive.
    val list = listOf(
        context.getString(R.string.unsorted),
        context.getString(R.string.sort_type),
        context.getString(R.string.sort_people),
        context.getString(R.string.sort_places)
    )

    // Starts on the unsorted label so it agrees with selectedIndex starting at 0.
    val selectedOption = remember { mutableStateOf(context.getString(R.string.unsorted)) }
    val expanded = remember { mutableStateOf(false) }
    // Size in pixels, starting at zero so the first reported measurement always replaces it.
    val textfieldSize = remember { mutableStateOf(Size.Zero) }
    val selectedIndex = remember { mutableStateOf(0) }
    Column(
        modifier = Modifier.background(color = colorResource(R.color.white))
    ) {
        Spacer(
            modifier = Modifier
                .height(8.dp),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.clickable {
                    expanded.value = !expanded.value
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box {
                    Box(
                        modifier = Modifier
                            .clickable { expanded.value = !expanded.value }
                            .defaultMinSize(minHeight = 52.dp)
                            .padding(start = 18.dp)
                            .onGloballyPositioned { coordinates ->
                                //This value is used to assign to the DropDown the same width
                                if (textfieldSize.value.width < coordinates.size.toSize().width)
                                    // The stored width only grows. For example, a 120px label
                                    // followed by a 90px label keeps 120px, so the menu does not
                                    // shrink after a shorter choice.
                                    textfieldSize.value = coordinates.size.toSize()

                            }
                            .background(colorResource(R.color.white))
                    ) {

                        Text(
                            text = selectedOption.value,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(end = 40.dp),
                            color = colorResource(R.color.black_600),
                            fontSize = 15.sp,
                            style = TextStyle(
                                fontFamily = openSans,
                                fontWeight = FontWeight.W400
                            )
                        )

                        Icon(
                            painter = painterResource(R.drawable.down_arrow_gray_icon),
                            contentDescription = "Dropdown Icon",
                            modifier = Modifier
                                .padding(end = 6.dp)
                                .align(Alignment.CenterEnd)
                                .width(27.dp)
                                .height(13.dp)
                                .rotate(if (expanded.value) 180f else 0f),
                            tint = gray_Text
                        )

                    }

                    // The wrapper Box and the menu are composed only while open, and DropdownMenu
                    // is also given the same flag.
                    if (expanded.value) {
                        Box(
                            modifier = Modifier
                                .background(Color.White)
                                .width(with(LocalDensity.current) { textfieldSize.value.width.toDp() }) // assign the width of textfield to DropDown
                        ) {
                            DropdownMenu(
                                expanded = expanded.value,
                                onDismissRequest = { expanded.value = false },
                                modifier = Modifier
                                    .background(Color.White)
                                    .wrapContentSize()
                                    .width(with(LocalDensity.current) { textfieldSize.value.width.toDp() })
                                    .align(Alignment.TopStart)
                            ) {
                                // Each item sets its state before calling onClick, so the callback
                                // runs after the label and index already reflect the choice and
                                // the menu is marked closed.
                                list.forEachIndexed { index, s ->
                                    DropdownMenuItem(
                                        text = { Text(text = s) },
                                        onClick = {
                                            selectedOption.value = s
                                            selectedIndex.value = index
                                            expanded.value = false
                                            onClick(index)
                                        }
                                    )

                                }
                            }
                        }
                    }

                }
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewUsageHeader() {
    // Uses the default empty callback, so picking an item in the preview only changes the shown
    // label.
    SortByDropDown()
}
