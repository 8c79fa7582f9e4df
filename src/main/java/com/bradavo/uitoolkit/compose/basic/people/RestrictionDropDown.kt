/*
 * Renders a restriction selector: a label and down-arrow row over a grey divider, with a dropdown
 * menu listing four restriction options taken from string resources. Tapping the row toggles a
 * remembered expanded flag. Choosing an item passes its label to onSelectedChange and closes the
 * menu, while dismissing only closes it. The row's measured pixel size is kept in state and
 * converted to dp so the menu matches the row's width. The row shows only dropDownText, so the
 * caller must pass the chosen label back in for the selection to appear.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Divider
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
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun RestrictionDropDown(
    dropDownId: String,
    dropDownText: String,
    onSelectedChange: (String) -> Unit,
    testId: String,

    ) {
    // Remembered so the open or closed state survives recomposition; it starts closed.
    var expanded by remember { mutableStateOf(false) }
    // Rebuilt from resources on each recomposition, so the labels follow the current locale, and
    // the callback receives these translated strings rather than resource ids.
    var suggestions = listOf(
        stringResource(id = R.string.no_restriction),
        stringResource(id = R.string.child),
        stringResource(id = R.string.preteen),
        stringResource(id = R.string.teen)
    )
    // Holds Size.Zero until the first layout pass. This is harmless because the menu cannot open
    // before the row has been placed and clicked.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    Column(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 0.dp)
    ) {
        // The whole full-width box is the click target, not just the text or the icon. Its
        // placement callback updates textfieldSize after each layout, and that change recomposes
        // the menu width.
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
            // The 32 dp end padding keeps long text from running under the 21 dp wide icon
            // anchored at CenterEnd.
            Text(
                text = dropDownText,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 0.dp, top = 0.dp, end = 32.dp, bottom = 0.dp),
                style = TextStyle(
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )
            Icon(
                painter = painterResource(R.drawable.v5_down_arrow),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .height(35.dp)
                    .width(21.dp)
                    .padding(horizontal = 0.dp, vertical = 5.dp),
                tint = colorResource(id = R.color.black_600)
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.light_grey)
        )
        // A tap outside the menu or a back press ends in onDismissRequest, which closes the menu
        // without calling onSelectedChange.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(Color.White)
                .width(LocalDensity.current.run { textfieldSize.width.toDp() })
        ) {
            // Every item gets the same testTag, testId, so tests must tell items apart by their
            // text.
            suggestions.forEach { label ->
                DropdownMenuItem(
                    text = {
                        Text(
                            label,
                            color = colorResource(id = R.color.black_600),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans
                        )
                    },
                    onClick = {
                        onSelectedChange(label)
                        expanded = false
                    },
                    modifier = Modifier.semantics { testTag = testId }
                )
            }
        }
    }
}

/**
 * Uses a no-op callback, so choosing an item in the preview changes nothing on screen.
 */
@Preview
@Composable
fun RestrictionDropDownPreview() {
    RestrictionDropDown(
        dropDownId = "restriction_dropdown",
        dropDownText = stringResource(id = R.string.no_restriction),
        onSelectedChange = { _ -> },
        testId = ""
    )
}
