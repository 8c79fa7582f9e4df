/*
 * Renders a labelled selector that shows the current option name over a divider and opens a menu
 * of options when the row is tapped. The composable keeps its own expanded flag, displayed text
 * and measured row size in remembered state. Two effects copy the caller's selectedText into the
 * displayed text, and report it through onSelectionChange, whenever it matches an option name.
 * Picking a menu item reports the name first and then updates the local text. The menu is composed
 * only when isEditable is true.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * selectedText is matched against DropDownOption.name by exact string equality, and isSelectable
 * is not checked in that match.
 */
@Composable
fun DropDownEditBand(
    label: String,
    suggestions: List<DropDownOption>, selectedText: String,
    onSelectionChange: (String) -> Unit,
    isEditable: Boolean,
    testIdTitle: String,
    testIdSelectedOption: String
) {
    var mExpanded by remember { mutableStateOf(false) }
    // This runs only on the first composition, so a selectedText that is not in suggestions is
    // still shown at first. Later values that match no option leave the old text in place.
    var mSelectedText by remember { mutableStateOf(selectedText) }
    var mTextFieldSize by remember { mutableStateOf(Size.Zero) }
    // Effects also run on first composition. When selectedText matches an option, this effect and
    // the one below both fire at start, so onSelectionChange receives the same name twice.
    LaunchedEffect(key1 = selectedText) {
        if (suggestions.any { it.name == selectedText }) {
            mSelectedText = selectedText
            onSelectionChange(mSelectedText)
        }
    }

    // Because selectedText is not a key here, this effect handles the case where the list arrives
    // or changes after the text. For example, an empty list followed by one containing "Canada"
    // applies "Canada" once it appears.
    LaunchedEffect(key1 = suggestions) {
        // Re-apply selectedText when it is present in the new list
        if (suggestions.any { it.name == selectedText }) {
            mSelectedText = selectedText
            onSelectionChange(mSelectedText)
        }
    }

    Column(modifier = Modifier.padding()) {
        Text(
            text = label,
            modifier = Modifier
                .padding()
                .semantics {
                    testTag = testIdTitle
                },
            style = TextStyle(
                color = colorResource(id = R.color.blaCK_400),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Taps toggle mExpanded whatever isEditable is. Only the menu below is gated, so the
        // toggled flag persists and takes effect if isEditable later becomes true. The 0.5 alpha
        // is the only visual cue for the read-only state.
        Box(modifier = Modifier
            .fillMaxWidth()
            .clickable { mExpanded = !mExpanded }
            .onGloballyPositioned { coordinates ->
                //This value is used to assign to the DropDown the same width
                mTextFieldSize = coordinates.size.toSize()
            }
            .background(Color.Transparent)
            .alpha(
                if (isEditable) 1f else 0.5f
            ))
        {
            Text(
                text = mSelectedText,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = 32.dp)
                    .semantics {
                        testTag = testIdSelectedOption
                    },
                color = colorResource(id = R.color.black_600)
            )
            Icon(
                painter = painterResource(id = R.drawable.arrow_down_icon),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(22.dp), // Align icon to the end (right)
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.grey_3)
        )
        // mTextFieldSize holds the row's width in pixels and is converted to dp for the menu
        // width. At density 3, a 1080 px row gives a 360 dp menu.
        if (isEditable) {
            DropdownMenu(
                expanded = mExpanded,
                onDismissRequest = { mExpanded = false },
                modifier = Modifier
                    .background(Color.White)
                    .width(with(LocalDensity.current) { mTextFieldSize.width.toDp() })
            ) {
                // Items whose isSelectable is false are shown but disabled, so onClick cannot fire
                // for them. A selected item closes the menu after the callback and the local text
                // update.
                suggestions.forEach { item ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = item.name,
                                color = colorResource(id = R.color.black_600)
                            )
                        },
                        onClick = {
                            onSelectionChange(item.name)
                            mSelectedText = item.name
                            mExpanded = false
                        },
                        enabled = item.isSelectable
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun DropDownEditBandPrevieww() {
    // "USA" is not selectable, yet it is still displayed and reported on start, because the
    // effects match by name only.
    DropDownEditBand(
        label = "wireless",
        suggestions = listOf(
            DropDownOption(name = "USA", isSelectable = false),
            DropDownOption(name = "Canada", isSelectable = true),
            DropDownOption(name = "Antigua and Barbuda", isSelectable = true),
            DropDownOption(name = "Guyana", isSelectable = true)
        ),
        selectedText = "USA",
        onSelectionChange = {

        },
        isEditable = true,
        testIdSelectedOption = "",
        testIdTitle = ""
    )
}
