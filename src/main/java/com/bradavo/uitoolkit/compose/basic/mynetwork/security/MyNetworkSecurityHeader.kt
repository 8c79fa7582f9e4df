/*
 * Draws a header strip with an uppercased title on the left and a dropdown selector on the right,
 * from which the user picks one of three localized option strings. The composable keeps two pieces
 * of local state: whether the menu is open, and the measured size of the selector box, which the
 * menu reuses as its width. A choice leaves only through onClick, and the shown value comes back
 * only through selectedDropDown, so the caller must keep the chosen label and pass it back in for
 * the text to change. A preview renders it with a sample header and an empty selection.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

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

import java.util.Locale

@Composable
fun MyNetworkSecurityHeader(header: String = "", selectedDropDown: String, onClick: (String) -> Unit = {}) {
    val context = LocalContext.current

    // The list is rebuilt from string resources on every recomposition, and its order is the menu
    // order. The value handed to onClick is the localized string itself, so a caller comparing it
    // must use the same resources.
    val options = listOf(
        context.getString(R.string.viruses),
        context.getString(R.string.intrusions2),
        context.getString(R.string.threats)
    )

    // The outer row and the inner box both flip this same flag when tapped.
    var expanded by remember { mutableStateOf(false) }
    // This starts at Size.Zero and is filled by the first layout pass. The menu only appears after
    // a tap, so by then it holds a real width.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }
    Column(
        modifier = Modifier
            .wrapContentSize()
            .background(colorResource(id = R.color.gray_1))
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Locale.ROOT keeps the uppercasing independent of device locale rules, such as the
            // Turkish dotted i.
            Text(
                text = header.uppercase(Locale.ROOT),
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(id = R.color.black_600),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )
            Row(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable {
                        expanded = !expanded
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                ) {
                    // The 52dp minimum height gives a tall tap target. onGloballyPositioned comes
                    // after the 18dp start padding, so it reports the area inside that padding: a
                    // 150dp box gives 132dp.
                    Box(
                        modifier = Modifier
                            .clickable{expanded = !expanded}
                            .defaultMinSize(minHeight = 52.dp)
                            .padding(start = 18.dp)
                            .onGloballyPositioned { coordinates ->
                                //This value is used to assign to DropDown the same width
                                textfieldSize = coordinates.size.toSize()
                            }
                    ) {
                        // The 32dp end padding keeps long labels clear of the 27dp-wide arrow
                        // drawn at the end of the same box.
                        Text(
                            text = selectedDropDown,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(end = 32.dp),
                            color = colorResource(id = R.color.black_600),
                            fontSize = 16.sp,
                            style = TextStyle(
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans,
                            ),
                        )

                        // The arrow turns 180 degrees while the menu is open, so it points up.
                        Icon(
                            painter = painterResource(id = R.drawable.v5_down_arrow),
                            contentDescription = "Dropdown Icon",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .width(27.dp)
                                .height(13.dp)
                                .rotate(if (expanded) 180F else 0F),
                            tint = gray_Text
                        )
                    }

                    // The menu subtree exists only while expanded. The DropdownMenu also receives
                    // the same flag, so closing removes both.
                    if (expanded) {
                        // The measured width is in pixels and is converted with the current
                        // density. For example, 396 px at density 3 becomes 132dp, so the menu
                        // matches the selector.
                        Box(
                            modifier = Modifier.background(Color.White).width(width = with(LocalDensity.current) { textfieldSize.width.toDp() })
                        ) {
                            // onDismissRequest runs for taps outside the menu and similar
                            // dismissals, and it only closes the menu without selecting anything.
                            DropdownMenu(
                                expanded = expanded,
                                onDismissRequest = { expanded = false },
                                modifier = Modifier
                                    .background(Color.White)
                                    .width(with(LocalDensity.current) { textfieldSize.width.toDp() })
                                    .align(Alignment.TopStart)
                            ) {
                                // Each option becomes a row, and tapping one closes the menu
                                // before passing that label to onClick. The header text does not
                                // change here until the caller supplies a new selectedDropDown.
                                options.forEach { label ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(
                                                text = label,
                                                color = colorResource(id = R.color.black_600),
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.W400,
                                                fontFamily = openSans
                                            )
                                        },
                                        onClick = {
                                            expanded = false
                                            onClick(label)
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
 * The preview passes an empty selection, so the selector shows only the arrow beside the "HEADER"
 * title.
 */
@Preview("MyNetworkSecurityHeader")
@Composable
fun PreviewMyNetworkSecurityHeader() {
    MyNetworkSecurityHeader(
        header = "Header", selectedDropDown = ""
    )
}
