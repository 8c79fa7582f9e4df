/*
 * Draws a tappable field that shows a caller-supplied value, with a down-arrow and an underline,
 * and opens a menu of three localized choices under it. The shown text is not stored here: the
 * caller passes it in as apiSelect and updates it from the onSelectedChange callback. The only
 * local state is whether the menu is open and the measured size of the field, which sets the
 * menu's width. One shared interaction source with no indication means none of the tap targets
 * show a ripple.
 */
package com.bradavo.uitoolkit.compose.basic.people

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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * dropDownId is the test tag for the field and also for every menu item, so a test that looks up
 * that tag can match more than one node once the menu is open.
 */
@Composable
fun TimeLimitsPopUpDropDownMenu(
    dropDownId: String,
    dropDownText: String,
    apiSelect: String,
    dropDownIconTestID: String,
    onSelectedChange: (String) -> Unit,
) {
    // Set back to false by a tap outside the menu (onDismissRequest) or by choosing an item, and
    // flipped by a tap on the field or the icon.
    var expanded by remember { mutableStateOf(false) }

    // Built again on each recomposition from string resources, so the labels follow the current
    // locale. The chosen label text itself goes to onSelectedChange, so callers receive localized
    // strings, not keys.
    val list = listOf(
        stringResource(id = R.string.none),
        stringResource(id = R.string.everyday),
        stringResource(id = R.string.custom_new)
    )
    // Pixel size of the field, written in onGloballyPositioned. It stays Size.Zero until the field
    // has first been laid out.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    val source = remember {
        MutableInteractionSource()
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
    ) {
        // A tap anywhere on the full-width row toggles the menu.
        Box(modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = {
                    expanded = !expanded
                }
            )
            .onGloballyPositioned { coordinates ->
                textfieldSize = coordinates.size.toSize()
            }
            .background(Color.Transparent)
            .semantics {
                testTag = dropDownId
            }
        ) {

            // The 32.dp end padding keeps long text clear of the 21.dp-wide icon at the right. The
            // explicit color argument takes precedence over the color inside style.
            Text(
                text = apiSelect, modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(end = 32.dp)
                    .testTag(dropDownText),
                color = gray_Text,
                style = TextStyle(
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ),
            )

            // The icon has its own clickable inside the clickable Box. The inner handler consumes
            // the tap, so one tap on the icon toggles the menu once, not twice.
            Icon(
                painter = painterResource(id = R.drawable.v5_down_arrow),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .height(35.dp)
                    .width(21.dp)
                    .padding(top = 5.dp, bottom = 5.dp)
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = {
                            expanded = !expanded
                        }
                    )
                    .semantics {
                        testTag = dropDownIconTestID
                    },
                tint = colorResource(id = R.color.black_600)
            )
        }
        Spacer(modifier = Modifier.height(6.dp))

        // Drawn 6.dp below the field as its underline.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth(), thickness = 1.dp,
            color = colorResource(id = R.color.grey_3)
        )
        // The menu width converts the measured pixel width to dp through the current density. For
        // example, 1050 px at density 2.625 gives 400.dp, so the menu matches the field.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(Color.White)
                .width(with(LocalDensity.current) { textfieldSize.width.toDp() })
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = {}
                ),
        ) {
            // Each item reports its label and then closes the menu. Nothing here marks which item
            // matches apiSelect.
            list.forEach { label ->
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
                        onSelectedChange(label)
                        expanded = false
                    },
                    modifier = Modifier.semantics {
                        testTag = dropDownId
                    }
                )
            }
        }
    }
}

/**
 * With an empty apiSelect, the preview shows only the arrow and the underline.
 */
@Composable
@Preview(showBackground = true)
fun TimeLimitsPopUpDropDownMenuPreview() {
    TimeLimitsPopUpDropDownMenu(
        dropDownId = "time_limits_dropdown",
        dropDownText = "Selected Time",
        apiSelect = "",
        dropDownIconTestID = "",
        onSelectedChange = {}
    )
}
