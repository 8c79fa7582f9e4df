/*
 * Renders a labelled, tappable field that shows the label of the selected network type and, when
 * tapped, opens a menu listing every suggestion at the same width as the field.
 * SelectedTypeDropDown keeps two pieces of local state: whether the menu is open, and the measured
 * size of the clickable box, which sets the menu's width. The text in the field comes from
 * getNetworkType, which maps the selected type number to a suggestion label. Picking an item
 * reports its type and enabled flag to the caller and closes the menu.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.NetworkTypes
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The caller owns the selection: selectedText is only displayed. The caller must update it inside
 * onSelectionChange before the field shows the new label.
 */
@Composable
fun SelectedTypeDropDown(
    label: String,
    suggestions: List<NetworkTypes>,
    selectedText: Int,
    onSelectionChange: (Int, Boolean) -> Unit,
    testId: String = "",
    dropDownIconTestID: String = ""
) {
    // Flipped by tapping the box, and set back to false when the menu is dismissed or an item is
    // picked.
    var expanded by remember { mutableStateOf(false) }
    // Starts at Size.Zero and is filled in by onGloballyPositioned once the box is laid out. The
    // menu is sized from this value, so it relies on the measurement having happened.
    var textFieldSize by remember { mutableStateOf(Size.Zero) }
    Column {
        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 15.sp,
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.height(15.dp))
        // The whole row, text and arrow together, toggles the menu. It carries testId as its test
        // tag.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .background(Color.Transparent)
                .onGloballyPositioned { textFieldSize = it.size.toSize() }.semantics { this@semantics.testTag = testId },
            contentAlignment = Alignment.TopStart
        ) {
            // The 32.dp end padding keeps long labels from running under the 24.dp arrow icon at
            // the end of the row.
            Text(
                text = getNetworkType(selectedType = selectedText, suggestions),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = 32.dp),
                color = colorResource(id = R.color.black_600),
                fontSize = 17.sp,
                fontFamily = openSans
            )
            Icon(
                painter = painterResource(id = R.drawable.v5_down_arrow),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(24.dp).semantics { testTag = dropDownIconTestID },
                tint = Color.Black
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.light_grey)
        )
        // Dropdown
        val density = LocalDensity.current
        // The measured pixel width is converted to dp with the current density. For example, 1080
        // px at density 3 gives a 360.dp wide menu.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(Color.White)
                .align(Alignment.CenterHorizontally)
                .width(with(density) { textFieldSize.width.toDp() })
        ) {
            // Items appear in list order. Disabled items are greyed and half transparent but still
            // clickable, so the caller receives their enabled flag and decides how to handle them.
            suggestions.forEach { suggestion ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = suggestion.label,
                            style = TextStyle(
                                color = if (suggestion.enabled) colorResource(id = R.color.black_600) else colorResource(
                                    id = R.color.gray_6
                                ),
                                fontSize = 17.sp,
                                fontFamily = openSans
                            )
                        )
                    },
                    onClick = {
                        onSelectionChange(suggestion.type, suggestion.enabled)
                        expanded = false
                    },
                    modifier = if (suggestion.enabled) {
                        // Every item, enabled or not, gets the same testId tag as the box.
                        Modifier.semantics { this@semantics.testTag = testId }
                    } else {
                        Modifier
                            .semantics { this@semantics.testTag = testId }
                            .alpha(0.5f)
                    }
                )
            }
        }
    }
}

/**
 * Values above 3 are clamped to 3, so a selectedType of 7 looks up type 3; values of 3 or less,
 * including negatives, are used unchanged. The first suggestion with a matching type wins. An
 * empty list or no match falls back to the select_type string. The function is composable because
 * stringResource needs a composition.
 */
@Composable
fun getNetworkType(
    selectedType: Int,
    suggestions: List<NetworkTypes>
): String {
    val type = if (selectedType > 3) 3 else selectedType
    return suggestions.firstOrNull { it.type == type }
        ?.label ?: stringResource(id = R.string.select_type)
}

@Composable
@Preview(showBackground = true)
fun DropDownAddPreview() {
    // Uses one enabled suggestion with type 1 and selects type 1, so the field shows "Guest".
    SelectedTypeDropDown(
        label = "wireless",
        suggestions = listOf(
            NetworkTypes("Guest", 1, true),
        ),
        selectedText = 1,
        onSelectionChange = {_,_->},
    )
}
