/*
 * Lays out network shortcuts in a grid of up to four cells per row, where each cell is an item
 * that passes its shortcut's navigation target to a click callback. The row count comes from
 * rounding the item count up to whole rows. Each row then walks four column slots, placing an item
 * where the flat index exists and a weighted spacer otherwise. The previews render the grid with
 * one to five shortcuts.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.NetworkShortcuts

@Composable
fun NetWorkGridView(
    primaryColor: Color = colorResource(R.color.primary),
    shortcutItems: List<NetworkShortcuts>,
    onItemClick: (String) -> Unit = {},
) {
    val maxItemsPerRow = 4
    val totalItems = shortcutItems.size

    // Calculate number of rows needed.
    val rows = (totalItems + maxItemsPerRow - 1) / maxItemsPerRow

    // With five items, rows = (5 + 3) / 4 = 2, and an empty list gives zero rows and an empty
    // Column.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(4.dp)
    ) {
        for (row in 0 until rows) {
            // The arrangement depends on the total item count, not on the row, so with five items
            // both rows use SpaceBetween.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = if(shortcutItems.size >= maxItemsPerRow) Arrangement.SpaceBetween else Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                for (col in 0 until maxItemsPerRow) {
                    // Maps the grid position to a list position, so row 1, column 0 gives index 4,
                    // the fifth shortcut.
                    val index = row * maxItemsPerRow + col
                    if (index < totalItems) {
                        // Every cell gets the same testId string resource, and each takes weight 1
                        // so the filled slots in a row share its width.
                        NetworkGridComposeItem(
                            primaryColor = primaryColor,
                            label = stringResource(shortcutItems[index].title),
                            icon = shortcutItems[index].icon,
                            modifier = Modifier.weight(1f),
                            testId = stringResource(R.string.txt_1_1),
                        ) {
                            // Reports the shortcut's navigateTo value, not its list index.
                            onItemClick(shortcutItems[index].navigateTo)
                        }
                    } else {
                        // Add empty space for alignment on the last incomplete row.
                        if (row > 0 || (totalItems == 1)) { // Check for rows > 0 or totalItems == 1
                            // With five items, the second row gets one item and three spacers, so
                            // the item keeps a quarter width. With two or three items there are no
                            // spacers, so those items share the full width.
                            Box(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Five items give a full first row and a second row with one item padded by spacers.
 */
@Preview
@Composable
fun GridPreview() {
    NetWorkGridView(
        shortcutItems = mutableListOf(
            NetworkShortcuts.BANDWIDTH,
            NetworkShortcuts.ROUTER_MAP,
            NetworkShortcuts.SECURITY,
            NetworkShortcuts.PRIORITY,
            NetworkShortcuts.RESTRICTIONS
        )
    )
}

@Preview
@Composable
fun GridPreview4() {
    NetWorkGridView(
        shortcutItems = mutableListOf(
            NetworkShortcuts.BANDWIDTH,
            NetworkShortcuts.ROUTER_MAP,
            NetworkShortcuts.SECURITY,
            NetworkShortcuts.PRIORITY,
        )
    )
}

@Preview
@Composable
fun GridPreview3() {
    NetWorkGridView(
        shortcutItems = mutableListOf(
            NetworkShortcuts.BANDWIDTH,
            NetworkShortcuts.ROUTER_MAP,
            NetworkShortcuts.SECURITY,
        )
    )
}

@Preview
@Composable
fun GridPreview2() {
    NetWorkGridView(
        shortcutItems = mutableListOf(
            NetworkShortcuts.BANDWIDTH,
            NetworkShortcuts.ROUTER_MAP,
        )
    )
}

@Preview
@Composable
fun GridPreview1() {
    // A single item hits the totalItems == 1 case, so three spacers keep it at a quarter of the
    // width.
    NetWorkGridView(
        shortcutItems = mutableListOf(
            NetworkShortcuts.SECURITY,
        )
    )
}
