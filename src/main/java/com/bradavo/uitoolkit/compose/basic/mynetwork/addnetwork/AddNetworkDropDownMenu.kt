/*
 * Shows a labelled selector for a security type. It has a label, a tappable row with the
 * description whose value matches the selected number, a divider, and a popup menu that lists
 * every suggestion. Remembered state tracks whether the menu is open and the row's measured size,
 * and that size sets the menu's width. Picking an item passes it to the callback and closes the
 * menu. The shown text is worked out again from selectedText on each recomposition. A preview
 * renders it with two sample entries.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.SecurityTypeList
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * selectedText is compared against each entry's value, not its description. isEditable decides
 * whether taps open the menu and whether the row is drawn dimmed.
 */
@Composable
fun AddNetworkDropDownMenu(
    label: String,
    suggestions: List<SecurityTypeList>,
    selectedText: Int,
    onSelectionChange: (SecurityTypeList) -> Unit,
    isEditable: Boolean,
    testId: String = "",
    dropDownIconTestId: String = ""
) {
    // Remembered so it survives recomposition. A tap on an editable row toggles it, and both
    // dismissing and choosing an item set it back to false.
    var expanded by remember { mutableStateOf(false) }

    // Holds the row's size in pixels. It is Size.Zero until the first layout pass reports
    // coordinates, so until then the menu width works out to zero.
    var textFieldSize by remember { mutableStateOf(Size.Zero) }


    // Takes the first suggestion whose value equals selectedText. For example, selectedText 1 with
    // entries (None, 0) and (WPA, 1) gives "WPA". No match, or an empty list, gives empty text. It
    // is recomputed on every composition, so the caller's selectedText decides what appears.
    var mSelectedText = suggestions.firstOrNull { it.value == selectedText }?.description ?: ""

    Column(
        modifier = Modifier.padding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            ),
            modifier = Modifier.padding()
        )
        Spacer(modifier = Modifier.height(15.dp))


        // The whole row is clickable even when not editable, but the click then changes nothing.
        // The row is drawn at half opacity in that case.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    if (isEditable) {
                        expanded = !expanded
                    }
                }
                .onGloballyPositioned { coordinates ->
                    //This value is used to assign to the DropDown the same width
                    textFieldSize = coordinates.size.toSize()
                }

                .background(color = Color.Transparent)
                .alpha(if (isEditable) 1.0f else 0.5f),
            contentAlignment = Alignment.TopStart
        ) {

            // The 32dp end padding keeps long descriptions from running under the 22dp icon
            // aligned at the end.
            Text(
                text = mSelectedText,
                style = TextStyle(
                    color = colorResource(id = R.color.black_600),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = 32.dp)
                    .semantics { testTag = testId }
            )
            Icon(
                painter = painterResource(R.drawable.v5_down_arrow),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(22.dp)
                    .semantics { testTag = dropDownIconTestId },
                tint = colorResource(id = R.color.black_600)
            )

        }
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.light_grey)
        )

        // The menu is composed only when editable, so a read-only selector never shows it,
        // whatever expanded holds.
        if (isEditable) {
            // Density turns the measured pixel width into dp. For example, 720 px at density 2.0
            // becomes 360dp.
            val density = LocalDensity.current
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .background(Color.White)
                    //This width is same as the clickable box above
                    .width(with(density) { textFieldSize.width.toDp() }),

                ) {
                // Adds one item per suggestion, in list order. Each item reuses testId as its test
                // tag, the same tag as the selected text. Tapping an item hands that entry to
                // onSelectionChange and then collapses the menu.
                suggestions.forEach { list ->

                    DropdownMenuItem(
                        text = {
                            Text(
                                text = list.description,
                                color = colorResource(id = R.color.black_600),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans
                            )
                        },
                        onClick = {
                            mSelectedText = list.description
                            onSelectionChange(list)
                            expanded = false
                        },
                        modifier = Modifier
                            .semantics { testTag = testId }
                    )
                }
            }
        }
    }
}


@Preview(showBackground = false)
@Composable
fun AddNetworkDropDownPreview() {
    // With selectedText 1, the row shows the WPA entry's description.
    AddNetworkDropDownMenu(
        label = "Encryption Type",
        suggestions = listOf(
            SecurityTypeList("None", 0),
            SecurityTypeList("WPA", 1)
        ),
        selectedText = 1,
        onSelectionChange = {},
        isEditable = true
    )
}
