/*
 * Draws a header strip with an uppercased "as of" date on the left and a sort selector on the
 * right, whose dropdown offers two localized choices, download and upload. Three pieces of
 * remembered state drive it: the chosen label, whether the menu is open, and the widest size
 * measured for the selector box, which sets the menu width. Tapping the sort row or the selector
 * box flips the menu open or closed. Picking an item stores its label, closes the menu and reports
 * 1 for upload or 0 otherwise through the callback.
 */
package com.bradavo.uitoolkit.compose.basic.usage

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

/**
 * Reports the pick as an index rather than a label, so callers get 0 or 1 whatever the device
 * language is.
 */
@Composable
fun UsageHeader(date: String = "", onClick: (Int) -> Unit = {}) {
    val context = LocalContext.current
    // Rebuilt from string resources on every composition, and the list order matters because its
    // first entry seeds the initial selection.
    val options = listOf(
        context.getString(R.string.download),
        context.getString(R.string.upload)
    )
    // Held as label text rather than an index, so the click handler below must compare strings to
    // work out which option was chosen.
    var selectedOption by remember { mutableStateOf(options[0]) }
    var expanded by remember { mutableStateOf(false) }
    // Pixel size of the selector box, starting at Size.Zero until the first layout pass measures
    // it.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }


    Column(
        modifier = Modifier.background(colorResource(R.color.gray_1)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${context.getString(R.string.as_of)} $date".uppercase(),
                modifier = Modifier.padding(start = 15.dp),
                color = colorResource(id = R.color.black_600),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )
            // This row's click handler lets a tap on the "sort by" label open the menu too, and
            // not only a tap on the selector box.
            Row(modifier = Modifier.clickable {
                expanded = !expanded
            },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = context.getString(R.string.sort_by),
                    color = colorResource(id = R.color.black_600),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
                Box {
                    // Has its own click handler, so a tap on the box is handled here and flips the
                    // menu once.
                    Box(modifier = Modifier
                        .clickable { expanded = !expanded }
                        .defaultMinSize(minHeight = 52.dp)
                        .padding(start = 18.dp)
                        .onGloballyPositioned { coordinates ->
                            if (textfieldSize.width < coordinates.size.toSize().width)
                                // Stored only when the new width is larger, so the recorded width
                                // can grow but never shrink; a 200px layout followed by a 180px
                                // one keeps 200px, and each store triggers recomposition so the
                                // menu width follows.
                                textfieldSize = coordinates.size.toSize()
                        }
                        .background(colorResource(R.color.gray_1)),
                        contentAlignment = Alignment.TopStart) {
                        // The 32.dp end padding keeps the label clear of the 27.dp-wide arrow
                        // drawn at the box's right edge.
                        Text(
                            text = selectedOption,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(end = 32.dp),
                            color = colorResource(id = R.color.black_600),
                            fontSize = 15.sp,
                            style = TextStyle(fontWeight = FontWeight.W400, fontFamily = openSans)
                        )
                        // Turned 180 degrees while the menu is open, so the arrow points up then
                        // and down when the menu is closed.
                        Icon(
                            painter = painterResource(id = R.drawable.v5_down_arrow),
                            contentDescription = "Dropdown Icon",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .width(27.dp)
                                .height(13.dp)
                                .rotate(if (expanded) 180f else 0f),
                            tint = gray_Text // Set the color of the icon
                        )
                    }

                    // The menu is composed only while open, so the DropdownMenu below always
                    // receives true for its expanded flag.
                    if (expanded) {
                        // Converts the stored pixel width to dp using the current density; at
                        // density 2.0, 300px becomes 150.dp, and before the first measurement the
                        // width is 0.dp.
                        Box (modifier = Modifier
                            .background(Color.White)
                            .width(with(LocalDensity.current) { textfieldSize.width.toDp() })) {
                            DropdownMenu(
                                expanded = expanded,
                                onDismissRequest = { expanded = false },
                                modifier = Modifier
                                    .background(Color.White)
                                    .width(with(LocalDensity.current) { textfieldSize.width.toDp() })
                                    .align(Alignment.TopStart)
                            ) {
                                // Builds one item per option in list order, so download is listed
                                // above upload.
                                options.forEach { option ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(
                                                text = option,
                                                color = colorResource(id = R.color.black_600),
                                                fontSize = 15.sp,
                                                fontWeight = FontWeight.W400,
                                                fontFamily = openSans
                                            )
                                        },
                                        onClick = {
                                            selectedOption = option
                                            expanded = false
                                            if (option == context.getString(R.string.upload)) {
                                                // Matched by comparing label text with the upload
                                                // string, so upload sends 1 and any other label,
                                                // download included, falls through to 0.
                                                onClick(1)
                                            }else{
                                                onClick(0)
                                            }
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

/**
 * Renders the header with its defaults: no date and a callback that does nothing.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewUsageHeader() {
    UsageHeader()
}
