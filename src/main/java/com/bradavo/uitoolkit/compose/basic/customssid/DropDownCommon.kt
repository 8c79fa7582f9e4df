/*
 * Renders a labelled, underlined selector whose tap opens a menu of the given suggestions, and
 * reports each choice through onSelectionChange. Local state holds the shown text, whether the
 * menu is open, and the measured width of the tap row, which sizes the menu to match. Two effects
 * keep the shown text in step with the caller: one adopts a new selectedText if suggestions
 * contains it, the other falls back to the first suggestion when the list changes and lacks the
 * current text. When isEditable is false the row is dimmed and the menu is never composed.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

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
import androidx.compose.material3.Divider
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

import com.bradavo.uitoolkit.compose.uiThemes.openSans

import com.bradavo.uitoolkit.R

@Composable
fun DropDownCommon(
    label: String,
    suggestions: List<String>,
    selectedText: String,
    onSelectionChange: (String) -> Unit,
    isEditable: Boolean, testIdTitle: String, testIdSelectedOption: String
) {
    var expanded by remember { mutableStateOf(false) }
    // remember keeps only the first selectedText, so later changes to the parameter reach this
    // state only through the effect below.
    var mSelectedText by remember { mutableStateOf(selectedText) }
    // Written by onGloballyPositioned on the tap row and read to size the menu; it stays
    // Size.Zero, giving a 0 dp width, until the first layout pass.
    var textfieldSize by remember { mutableStateOf(Size.Zero)
}

    // Runs on first composition and whenever selectedText changes; a value missing from
    // suggestions is ignored and the shown text stays. A valid value is also echoed back through
    // onSelectionChange, so the caller hears it once more, e.g. "Cana" in the preview list shows
    // and reports "Cana".
    LaunchedEffect(selectedText) {
        if (suggestions.contains(selectedText)) {
            mSelectedText = selectedText
            onSelectionChange(selectedText)
        }
    }

    // Falls back to the first suggestion when the current selection is no longer offered
    LaunchedEffect(suggestions) {
        // An empty list leaves the text untouched; with ["USA", "Cana"] and current text "Mexi",
        // "USA" is shown and reported.
        if (!suggestions.isEmpty() && !suggestions.contains(mSelectedText)) {
            mSelectedText = suggestions[0]
            onSelectionChange(mSelectedText)
        }
    }

    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)
                .semantics { testTag = testIdTitle },
            style = TextStyle(
                color = colorResource(id = R.color.blaCK_400),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .onGloballyPositioned { coordinates ->
                    textfieldSize = coordinates.size.toSize()
                }
                .background(Color.Transparent)
                .alpha(if (isEditable) 1f else 0.5f),
        ) {
            Text(
                text = mSelectedText,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 0.dp, top = 0.dp, end = 32.dp, bottom = 0.dp)
                    .semantics { testTag = testIdSelectedOption },
                color = colorResource(id = R.color.black_600)
            )

            Icon(
                painter = painterResource(id = R.drawable.arrow_down_icon),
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
        if (isEditable) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .background(Color.White)
                    .width(with(LocalDensity.current) { textfieldSize.width.toDp() })
            ) {
                suggestions.forEach { label ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = label,
                                color = colorResource(id = R.color.black_600)
                            )
                        },
                        onClick = {
                            onSelectionChange(label)
                            mSelectedText = label
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun DropDownCommonPrevieww() {
    // Preview passes "Cana", which is in the list, so it shows "Cana"; both test tags are empty
    // strings.
    DropDownCommon(
        "wireless", listOf(
            "USA",
            "Cana",
            "Anti",
            "Guya"
        ), "Cana", {}, isEditable = true, "", ""
    )
}
