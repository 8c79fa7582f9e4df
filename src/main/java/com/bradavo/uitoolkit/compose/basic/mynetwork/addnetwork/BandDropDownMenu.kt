/*
 * A labelled dropdown field built in Compose: a title, a clickable box showing the current choice
 * with an arrow icon, a divider, and a popup menu listing DropDownOption entries. Options that are
 * not selectable are dimmed and ignore clicks. The composable keeps its own copy of the selected
 * text and passes each change to onSelectionChange, whether the user picks an item or an effect
 * corrects the selection after selectedText or suggestions change. selectFirstSelectableOption
 * supplies the fallback choice, and a sample call shows the field in its non-editable state.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import android.util.Log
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
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.R

@Composable
fun BandDropDownMenu(
    label: String,
    suggestions: List<DropDownOption>,
    selectedText: String,
    onSelectionChange: (String) -> Unit,
    isEditable: Boolean,
    testIdTitle: String,
    testIdSelectedOption: String
) {
    // Toggled by the box click and cleared on dismiss or after a selectable item is picked; the
    // menu is composed only while this is true.
    var expanded by remember { mutableStateOf(false) }
    // Remembered without a key, so a new selectedText does not reset it by itself; the effect
    // below copies the new value only when it names an option. For example, changing selectedText
    // to "Mexico" with no such option leaves the shown text unchanged.
    var mSelectedText by remember { mutableStateOf(selectedText) }
    // The box's measured size in pixels, used to give the menu the same width; it stays Size.Zero
    // until the first layout pass.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    // Effect to update selectedText when selectedText parameter changes
    LaunchedEffect(selectedText) {
        // Check if selectedText is in the options list to avoid invalid selection
        if (suggestions.any { it.name == selectedText }) {
            mSelectedText = selectedText
            onSelectionChange(mSelectedText)
        }
    }

    // Select the first selectable option if selectedText is empty or names a non-selectable option
    LaunchedEffect(suggestions) {
        // Keyed only on suggestions, so it also runs on first composition, after the effect above.
        // Trace with selectedText "USA" in the sample list: the first effect shows and reports
        // "USA", then this branch sees that "USA" is not selectable and reports "Canada" instead.
        // If no option is selectable, the empty fallback name is shown and reported.
        if (selectedText.isEmpty()) {
            mSelectedText = selectFirstSelectableOption(suggestions)
            onSelectionChange(mSelectedText)
        } else {
            // If the selectedText matches a non-selectable option, select the first available option
            if (suggestions.any { it.name == selectedText && !it.isSelectable }) {
                mSelectedText = selectFirstSelectableOption(suggestions)
                onSelectionChange(mSelectedText)
            }
        }
    }
    Column(modifier = Modifier.padding()) {
        Text(
            text = label,
            modifier = Modifier
                .padding()
                .semantics { testTag = testIdTitle },
            style = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )

        Spacer(modifier = Modifier.height(10.dp))

        // The click area spans the full row, icon included, and the measured size feeds the menu
        // width below.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = isEditable) {
                    // The click toggles the menu only when isEditable is true; isEditable also
                    // changes the alpha.
                    expanded = !expanded
                }
                .onGloballyPositioned { coordinates ->
                    textfieldSize = coordinates.size.toSize()
                }
                .background(Color.Transparent)
                .alpha(if (isEditable) 1f else 0.5f)
        ) {
            // The 32dp end padding keeps long text clear of the 22dp icon aligned at the end.
            Text(
                text = mSelectedText,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = 32.dp)
                    .semantics { testTag = testIdSelectedOption },
                style = TextStyle(
                    color = colorResource(id = R.color.black_600),
                    fontSize = 17.sp,
                    fontFamily = openSans
                )
            )

            Icon(
                painter = painterResource(R.drawable.arrow_down_icon),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(22.dp),
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.grey_3)
        )

        // The menu is composed only while expanded, so its own expanded flag is always true here;
        // onDismissRequest closes it by clearing the state.
        if (expanded) {
            // The width is converted from pixels to dp with the current density. For example,
            // 1080px at density 3 gives a 360dp menu.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .background(Color.White)
                    .width(with(LocalDensity.current) { textfieldSize.width.toDp() }),
            ) {
                suggestions.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = option.name,
                                color = colorResource(id = R.color.black_600),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans
                            )
                        },
                        onClick = {
                            if (option.isSelectable) {
                                // The callback and the local text change happen in the same click
                                // handler, so the next recomposition shows the new choice. Clicks
                                // on items that are not selectable do nothing and leave the menu
                                // open.
                                onSelectionChange(option.name)
                                mSelectedText = option.name
                                expanded = false
                            }
                        },
                        modifier = if (!option.isSelectable) {
                            // Items that are not selectable carry the same test tag as the shown
                            // selection and are drawn at half opacity.
                            Modifier
                                .semantics { testTag = testIdSelectedOption }
                                .alpha(0.5f) // Apply opacity to indicate the item is not selectable
                        } else {
                            Modifier // No opacity if the option is selectable
                        }
                    )
                }
            }
        }
    }
}

// Function to select the first non-greyed option
fun selectFirstSelectableOption(suggestions: List<DropDownOption>): String {
    // Walks the list in order and returns the first selectable name, or an empty name when the
    // list is empty or has nothing selectable. In the sample list "USA" is skipped and "Canada" is
    // returned.
    return suggestions.firstOrNull { it.isSelectable }?.name ?: ""
}


/**
 * Renders the field with sample options and isEditable false, so the box is dimmed, clicks are
 * ignored and the menu never opens. Reported selections are written to the log.
 */
@Composable
fun AddNetworkDropDownPrevieww() {
    BandDropDownMenu(
        label = "wireless",
        suggestions = listOf(
            DropDownOption("USA", false),
            DropDownOption("Canada", true),
            DropDownOption("Antigua and Barbuda", true),
            DropDownOption("Guyana", true)
        ),
        selectedText = "Canada",
        onSelectionChange = { Log.v("Hello", it) },
        isEditable = false,
        testIdTitle = "",
        testIdSelectedOption = ""
    )
}
