/*
 * Draws a labelled dropdown picker: a title, a clickable box that shows the current choice next to
 * an arrow icon, and a divider. When editable, it also shows a menu of every option, with options
 * that cannot be chosen dimmed. The shown value starts from selectedText, but
 * selectFirstSelectableOption replaces it when selectedText is empty or names an option that
 * cannot be chosen. A LaunchedEffect keyed on suggestions repeats that check and reports any
 * replacement through onSelectionChange. After the first composition the component keeps its own
 * copy of the choice, and it sizes the menu from the box's measured width.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

import android.util.Log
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
 * With options USA(not selectable) and Canada(selectable) and selectedText "USA", the box shows
 * "Canada", and onSelectionChange("Canada") runs once the effect starts.
 */
@Composable
fun AddNetworkDropDown(
    label: String,
    suggestions: List<DropDownOption>,
    selectedText: String,
    onSelectionChange: (String) -> Unit,
    isEditable: Boolean,
    testIdTitle:String,
    testIdSelectedOption:String
) {
    // Fall back to the first selectable option when the given selection is empty or not selectable
    val initialSelection =
        if (selectedText.isNotEmpty()) {
            // Only an exact name match with an option that cannot be chosen triggers the fallback;
            // a selectedText that matches no option at all is shown unchanged.
            if (suggestions.any { it.name == selectedText && !it.isSelectable }) {
                val firstSelectable = selectFirstSelectableOption(suggestions)
                firstSelectable
            } else {
                selectedText
            }
        } else {
            // An empty selectedText always resolves to the first selectable option; the effect
            // below tells the caller about it.
            val firstSelectable = selectFirstSelectableOption(suggestions)
            firstSelectable
        }

    // Set to true or false by clicking the box, and reset to false by dismissing the menu or
    // clicking any item.
    var expanded by remember { mutableStateOf(false) }
    // remember has no key, so initialSelection is used only on the first composition; later
    // changes to selectedText reach the display only when the effect below reassigns this value.
    var mSelectedText by remember { mutableStateOf(initialSelection) }
    // Holds the box's size in pixels from onGloballyPositioned, and stays Size.Zero until the
    // first layout.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    // Restarts only when suggestions changes by equality, using the selectedText captured at that
    // composition, so a new selectedText with the same list does not rerun this check.
    LaunchedEffect(suggestions) {
        if (selectedText.isNotEmpty()) {
            if (suggestions.any { it.name == selectedText && !it.isSelectable }) {
                mSelectedText = selectFirstSelectableOption(suggestions)
                onSelectionChange(mSelectedText)
            }
        } else {
            // If no option can be chosen, or the list is empty, this sets the shown text to "" and
            // reports "" to the caller.
            mSelectedText = selectFirstSelectableOption(suggestions)
            onSelectionChange(mSelectedText)
        }
    }

    Column(
        modifier = Modifier.padding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.padding().semantics { testTag=testIdTitle },
            style = TextStyle(
                color = colorResource(R.color.blaCK_400),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The click toggles expanded even when isEditable is false, but the menu is composed only
        // when editable, so a box that cannot be edited is simply drawn at half opacity.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .onGloballyPositioned { textfieldSize = it.size.toSize() }
                .background(Color.Transparent)
                .alpha(if (isEditable) 1f else 0.5f),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = mSelectedText,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = 32.dp).semantics { testTag=testIdSelectedOption },
                color = colorResource(R.color.black_600)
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
            thickness = 1.dp, color = colorResource(R.color.grey_3)
        )

        if (isEditable) {
            val density = LocalDensity.current
            // Converts the stored pixel width to dp through the current density, so the menu
            // matches the box's width.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .background(Color.White)
                    .width(with(density) { textfieldSize.width.toDp() })
            ) {
                // Every option is listed, including those that cannot be chosen; only the click
                // handler below tells them apart.
                suggestions.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = option.name,
                                modifier = Modifier.alpha(if (option.isSelectable) 1f else 0.5f),
                                color = colorResource(R.color.black_600)
                            )
                        },
                        onClick = {
                            if (option.isSelectable) {
                                // The caller is told about the choice before the local state
                                // changes, and both happen in the same click handler.
                                onSelectionChange(option.name)
                                mSelectedText = option.name
                                expanded = false
                            } else {
                                expanded = false // Not selectable: only close the menu
                            }
                        }
                    )
                }
            }
        }
    }
}

// Utility function to select the first selectable option
fun selectFirstSelectableOption(suggestions: List<DropDownOption>): String {
    // Returns the first option that can be chosen, in list order, or "" when none can be chosen or
    // the list is empty.
    return suggestions.firstOrNull { it.isSelectable }?.name ?: ""
}

/**
 * Canada can be chosen, so it stays shown; isEditable is false, so the box is dimmed and no menu
 * is composed.
 */
@Preview(showSystemUi = true)
@Composable
fun AddNetworkDropDownPrevieww() {
    val dropDownOptions = listOf(
        DropDownOption("USA", false),
        DropDownOption("Canada", true),
        DropDownOption("Antigua and Barbuda", true),
        DropDownOption("Guyana", true)

    )

    AddNetworkDropDown(
        label = "wireless",
        suggestions = dropDownOptions,
        selectedText = "Canada",
        onSelectionChange = { newCountry -> Log.v("Hello", newCountry) },
        isEditable = false,
        testIdTitle = "",
        testIdSelectedOption = ""
    )
}
