/*
 * Builds a location picker with a label row, a tappable box showing the current selection and a
 * down-arrow icon, a divider, and a dropdown of fixed country names. Tapping the box flips a
 * remembered expanded flag, and the box records its own measured size, which sets the menu's
 * width. Picking an entry closes the menu and passes the name to onValueChange. The selection is
 * not stored here, so the caller must pass the new value back as selectedItem for the shown text
 * to change.
 */
package com.bradavo.uitoolkit.compose.basic

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@SuppressLint("UnrememberedMutableState")
@Composable
fun DropDownMenu(
    info: String,
    selectedItem: String,
    dropDownId: String,
    dropDownTextId: String,
    testIconId: String,
    onLocationInfoClick : () -> Unit = {},
    onValueChange: (String) -> Unit = {}
) {

    // Kept across recompositions and starts false. The box click toggles it, and both dismissal
    // and an item pick set it back to false.
    var expanded by remember { mutableStateOf(false) }

    // Rebuilt on every recomposition. The list order is the order the menu items appear in.
    val suggestions = listOf(
        "USA",
        "Canada",
        "Antigua and Barbuda",
        "Guyana",
        "Cayman",
        "Bermuda",
        "Ecuador",
        "Trinidad",
        "Costa Rica",
        "South Africa"
    )
    // Holds the box's size in pixels. It stays Size.Zero until the box is first laid out, and the
    // menu width is taken from it.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    Column(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passes the location label string, the caller's info text and its click callback to
        // InputLabelInfo.
        InputLabelInfo(stringResource(id = R.string.location), info, onLocationInfoClick)
        Spacer(modifier = Modifier.height(10.dp))

        // The onGloballyPositioned callback runs after each layout and refreshes textfieldSize, so
        // the menu tracks the box's width if the box resizes.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .onGloballyPositioned { coordinates ->
                    textfieldSize = coordinates.size.toSize()
                }
                .background(Color.Transparent)
                .semantics { testTag = dropDownId }
        ) {
            // The 32 dp end padding keeps long names from running under the 25 dp-wide arrow icon
            // placed at the end of the box.
            Text(
                text = selectedItem,
                modifier = Modifier.align(Alignment.CenterStart).padding(end = 32.dp)
                    .testTag(dropDownTextId),
                color = colorResource(R.color.white),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )

            Icon(
                painter = painterResource(id = R.drawable.v5_down_arrow),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(25.dp, 35.dp)
                    .semantics { testTag = testIconId },
                tint = Color.White
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth(), thickness = 1.dp,
            color = colorResource(R.color.white))
        val density = LocalDensity.current
        // The menu is anchored to this Column rather than to the box, and it is shown only while
        // expanded is true.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false

                               },
            modifier = Modifier
                .background(color = colorResource(R.color.white))
                .align(Alignment.CenterHorizontally)
                .width(with(density) { textfieldSize.width.toDp() })
        ) {
            // Each onClick closes the menu first and then reports the chosen name to the caller.
            suggestions.forEach { suggestion ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = suggestion,
                            color = colorResource(R.color.black_600),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = openSans
                        )
                    },
                    onClick = {
                        expanded = false
                        onValueChange(suggestion)
                    }
                )
            }
        }
    }

}
@Preview
@Composable
fun locationPreview() {
    // Passes empty strings for the text and icon test tags, which is enough for a visual preview.
    DropDownMenu("string", "USA", "dropdown", "", "")
}
