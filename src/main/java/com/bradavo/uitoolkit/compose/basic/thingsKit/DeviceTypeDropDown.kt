/*
 * Renders a labelled, tappable row that shows the current value beside a down-arrow icon and a
 * divider, and opens a dropdown list of suggestion strings. Tapping the row flips a local expanded
 * flag. The row's measured width is stored and reused as the menu width, so the list lines up with
 * the row. Picking an item closes the menu and passes the string to onValueChange. The shown text
 * is never changed here, so the caller must pass the chosen value back in as dropDownText.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.PopUpInputLabel
import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@SuppressLint("MutableCollectionMutableState")
@Composable
fun DeviceTypeDropDown(
    dropDownId: String,
    dropDownText: String,
    suggestions: List<String>,
    onValueChange: ((String) -> Unit) = {}
) {

    // Remembered across recompositions; set by a row tap, and cleared by a dismiss request or by
    // picking an item.
    var expanded by remember { mutableStateOf(false) }
    // Holds pixels and starts at Size.Zero, so the menu width is 0.dp until the row has been laid
    // out once.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    // Used only by the menu's empty clickable, which has no indication, so taps on the menu
    // background show no ripple and do nothing.
    val source = remember { MutableInteractionSource() }

    // Converts the stored pixel width into dp for the menu width.
    var density = LocalDensity.current

    Column(
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            )
    ) {

        PopUpInputLabel(stringResource(R.string.device_type_v4))

        Spacer(Modifier.height(10.dp))

        Box(modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Toggling rather than setting true means a second tap on the row closes an open
                // menu.
                expanded = !expanded
            }
            .onGloballyPositioned { coordinates ->
                // This value is used to assign to the DropDown the same width
                textfieldSize = coordinates.size.toSize()
            }
            .background(Color.Transparent)
            .semantics {
                // Each menu item carries this same tag, so a test that looks up dropDownId can
                // match more than one node while the menu is open.
                testTag = dropDownId
            }) {

            // The 32.dp end padding keeps text clear of the 21.dp icon pinned to the row's
            // CenterEnd.
            Text(
                text = dropDownText,

                modifier = Modifier
                    .align(
                        Alignment.BottomStart
                    )
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 32.dp,
                        bottom = 0.dp
                    )
                    .testTag(dropDownText),

                color = gray_Text,
                style = TextStyle(
                    fontSize = 17.sp, fontWeight = FontWeight.W400, fontFamily = openSans
                )
            )

            Icon(painter = painterResource(R.drawable.v5_down_arrow),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .height(35.dp)
                    .width(21.dp)
                    .padding(
                        start = 0.dp,
                        top = 5.dp,
                        end = 0.dp,
                        bottom = 5.dp
                    ),
                tint = colorResource(id = R.color.black_600)
            )

        }


        Spacer(Modifier.height(10.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(
                id = R.color.light_grey
            )
        )

        DropdownMenu(expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(
                    Color.White
                )
                .width(
                    with(
                        density
                    ) {
                        // For example, a row measured at 1080 px on a screen with density 3.0
                        // gives a menu 360.dp wide.
                        textfieldSize.width.toDp()
                    }
                )
                .clickable(
                    interactionSource = source,
                    indication = null,
                ) {

                }) {

            // Adds one item per suggestion, in list order. Duplicate strings give duplicate items,
            // and an empty list gives an empty menu.
            suggestions.forEach { label ->

                DropdownMenuItem(text = {

                    Text(
                        text = label,

                        color = colorResource(id = R.color.black_500),

                        fontSize = 16.sp,

                        fontWeight = FontWeight.W400,

                        fontFamily = openSans
                    )

                },

                    onClick = {

                        expanded = false

                        onValueChange(label)

                    },

                    modifier = Modifier
                        .semantics {
                            testTag = dropDownId
                        })
            }
        }
    }
}

@Preview
@Composable
fun DeviceTypeDropDownPreview() {
    // The empty suggestions list and no-op callback mean only the closed row can be previewed.
    DeviceTypeDropDown("2", "ddd", ArrayList(), { data -> })
}
