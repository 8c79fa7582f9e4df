/*
 * Draws a full-width white header with a back icon at the start and, when isAddIconVisible is
 * true, an add icon at the end that opens a dropdown of entries from addMenuItems. One remembered
 * boolean controls the dropdown. Tapping the add box calls onAddClick and then opens the menu.
 * Dismissing the menu or picking an entry closes it, and picking an entry first passes that
 * entry's screen string to onAddMenuSelected. Test tags from the parameters go on the back icon,
 * the add box and each dropdown entry.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.PopupMenuItem
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Every dropdown entry gets the same testIdAddDropdown tag, so a tag lookup finds one node per
 * item in addMenuItems. If addMenuItems is empty, the menu still opens but shows no entries.
 */
@Composable
fun HeaderLayoutWithAddPopupMenu(
    isAddIconVisible: Boolean = false,
    testIdBackBtn: String,
    testIdAddBtn: String = "",
    testIdAddDropdown: String = "",
    addMenuItems: List<PopupMenuItem>,
    onAddMenuSelected: (String) -> Unit = {},
    onBackClick: () -> Unit = {},
    onAddClick: () -> Unit = {}
) {
    // The flag is declared outside the isAddIconVisible branch, so it keeps its last value while
    // the add box is hidden and shown again.
    var expanded by remember { mutableStateOf(false) }

    // The 58dp minimum height matches the 58dp minimum of both tap boxes, so each box spans the
    // header's height at that minimum.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 58.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // --- Back Button Section ---
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 58.dp, minHeight = 58.dp)
                .clickable { onBackClick() }
        ) {
            // Here the test tag is on the icon, not on the clickable Box, while the add button
            // puts its tag on the Box. The null contentDescription leaves the icon without a
            // spoken label.
            Icon(
                painter = painterResource(id = R.drawable.v5_back_btn),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 16.dp)
                    .width(17.dp)
                    .height(17.dp)
                    .semantics { testTag = testIdBackBtn }
            )
        }

        // The weighted spacer takes all leftover width, which pushes the add box to the end edge.
        Spacer(modifier = Modifier.weight(1f))

        // --- Add Button + Dropdown Menu ---
        if (isAddIconVisible) {
            // The click runs onAddClick before it sets expanded, so the caller's callback runs
            // before the menu is asked to open.
            Box(
                modifier = Modifier
                    .defaultMinSize(minWidth = 58.dp, minHeight = 58.dp)
                    .clickable { onAddClick(); expanded = true }
                    .semantics { testTag = testIdAddBtn }
            ) {
                // A 17dp icon with 16dp padding on each side is 49dp wide. That is under the box's
                // 58dp minimum, so the icon sits at the box's start with 9dp left over.
                Icon(
                    painter = painterResource(id = R.drawable.v5_add_btn),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp, end = 16.dp)
                        .width(17.dp)
                        .height(17.dp)
                )

                // --- Popup Menu ---
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .background(Color.White)
                        .wrapContentWidth()
                ) {
                    // The entry shows item.description but sends item.screen to the callback, and
                    // only then closes the menu.
                    addMenuItems.forEach { item ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = item.description,
                                    color = colorResource(R.color.black_600),
                                    fontSize = 16.sp,
                                    fontFamily = openSans,
                                    fontWeight = FontWeight.Normal
                                )
                            },
                            onClick = {
                                onAddMenuSelected(item.screen)
                                expanded = false
                            },
                            modifier = Modifier.semantics { testTag = testIdAddDropdown } // Apply testIdAddDropdown
                        )
                    }
                }
            }
        }
    }
}

/**
 * The add icon is visible, but the menu starts closed, so the preview shows only the header row.
 */
@Preview(showBackground = true)
@Composable
fun PreviewHeaderLayoutWithAddPopupMenu() {
    HeaderLayoutWithAddPopupMenu(
        testIdBackBtn = "",
        isAddIconVisible = true,
        testIdAddBtn = "",
        addMenuItems = listOf(
            PopupMenuItem("Add 1", ""),
            PopupMenuItem("Add 2", "")
        )
    )
}
