/*
 * Shows a compact selector for choosing a security entry type. It draws a row with the current
 * label and an arrow, and while it is open it lists four localized options in a menu. Picking an
 * option stores its label as the shown text, maps it to a filter string read from resources, and
 * passes that string to the caller's `selectedType` callback before closing the menu. The open
 * flag, the chosen label and the measured width of the label box are kept in remembered Compose
 * state, so they survive recomposition. The width is written after layout and then read when
 * sizing the menu.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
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
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The callback runs only when a menu item is clicked, so the initial default label never triggers
 * it and the caller must assume the whole-type filter until the first pick.
 */
@Composable
fun SecurityTrustedListDropDown(
    selectedType: (String) -> Unit
) {
    // This flag is toggled by both the outer row's and the inner box's `clickable`, and set to
    // false by dismissal or selection; it also drives the arrow rotation.
    var expanded by remember {
        mutableStateOf(false)
    }
    // This holds the label box's size in pixels, as reported by `onGloballyPositioned`. It starts
    // at `Size.Zero`, so any read before the first layout pass yields a width of 0 dp.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }
    val context = LocalContext.current

    // The list is rebuilt from string resources on every recomposition, and its order is the menu
    // order. The click handler matches labels by text against these same resource strings.
    val options = listOf(
        context.getString(R.string.security_filter_whole_type),
        context.getString(R.string.viruses),
        context.getString(R.string.intrusion),
        context.getString(R.string.web_threat)
    )

    // The label text is stored rather than an index. It starts as the whole-type string, which
    // equals `options[0]`, so the closed state shows that option until the user picks another.
    var selectedOption by remember {
        mutableStateOf(context.getString(R.string.security_filter_whole_type)) // Default selected option
    }

    Row(
        modifier = Modifier
            .padding(end = 15.dp)
            .clickable { expanded = !expanded },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Putting the menu in the same parent `Box` as the label box keeps its anchor at the
        // label.
        Box {
            Box(
                modifier = Modifier
                    .clickable { expanded = !expanded }
                    .defaultMinSize(minHeight = 52.dp)
                    .padding(start = 18.dp)
                    .onGloballyPositioned { coordinates ->
                        //This value is used to assign to the DropDown the same width
                        textfieldSize = coordinates.size.toSize()
                    }
            ) {
                Text(
                    text = selectedOption, // Selected option
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(end = 32.dp),
                    color = colorResource(R.color.blaCK_400),
                    fontSize = 14.sp,
                    style = TextStyle(
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                )
                // Dropdown icon (rotates when expanded)
                Icon(
                    painter = painterResource(R.drawable.v5_down_arrow),
                    contentDescription = "Dropdown Icon",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .width(27.dp)
                        .height(13.dp)
                        .rotate(if (expanded) 180f else 0f),
                    tint = colorResource(R.color.blaCK_400)
                )
            }

            // Dropdown menu
            if (expanded) {
                // `density` converts the measured pixel width to dp. For example, 540 px at
                // density 2.0 gives 270 dp, and the wrapper and the menu are both set to that
                // width.
                val density = LocalDensity.current
                Box(
                    modifier = Modifier
                        .background(Color.White)
                        .width(with(density) { textfieldSize.width.toDp() })
                ) {
                    // `onDismissRequest` clears `expanded`, which also removes this whole branch
                    // on the next composition.
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        modifier = Modifier
                            .background(Color.White)
                            .width(with(density) { textfieldSize.width.toDp() })
                            .align(Alignment.TopStart)
                    ) {
                        // Each item writes its label to `selectedOption`, calls `selectedType`
                        // with the mapped filter, and then closes the menu, so the shown text and
                        // the callback value change together.
                        options.forEach { option ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = option, fontFamily = openSans,
                                        color = colorResource(R.color.blaCK_400),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.W400,

                                    )
                                },
                                onClick = {
                                    selectedOption = option
                                    if (option == context.getString(R.string.security_filter_whole_type)) {
                                        // The whole-type option sends an empty string instead of a
                                        // resource value.
                                        selectedType("")
                                    } else if (option == context.getString(R.string.viruses)) {
                                        // Each type option forwards a different resource string
                                        // than the one it displays. For example, clicking the
                                        // intrusion label shows that label but passes the
                                        // `security_filter_ips` string.
                                        selectedType(context.getString(R.string.security_filter_av))
                                    } else if (option == context.getString(R.string.intrusion)) {
                                        selectedType(context.getString(R.string.security_filter_ips))
                                    } else if (option == context.getString(R.string.web_threat)) {
                                        selectedType(context.getString(R.string.security_filter_wg))
                                    } else {
                                        // Any label matching none of the four strings also sends
                                        // an empty string.
                                        selectedType("")
                                    }
                                    expanded = false
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The preview passes a no-op callback, so picking an option only updates the shown label.
 */
@Preview(showBackground = true)
@Composable
fun NetworkSecurityTrustedListPreview() {
    SecurityTrustedListDropDown(
        selectedType = {}
    )
}
