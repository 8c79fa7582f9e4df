/*
 * Draws a full-width white row of text tabs, one per item, each marked selected when its index
 * matches selectedItemIndex. The caller owns the selection. A tap only reports the index through
 * onClick, and the highlight moves only when the caller passes a new selectedItemIndex back in.
 * Both previews close this loop by keeping the index in remembered state.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.tabs.MyTabItem
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@kotlin.OptIn(ExperimentalFoundationApi::class)
@Composable
fun ThingsCustomTab(
    primaryColor: Color,
    selectedItemIndex: Int,
    items: List<String>,
    modifier: Modifier = Modifier,
    testTabId : String,
    onClick: (Int) -> Unit
) {
    // These are fixed tags for the first two positions, looked up by index below. A third item,
    // such as "Day" in the first preview, finds no entry and gets an empty tag.
    val textMap = mapOf(0 to stringResource(id = R.string.networkTxt), 1 to stringResource(
        id = R.string.my_networks_equipment_txt))
    // The white background comes after the padding, so only the inner area between the 16dp side
    // insets is painted.
    Box(
        modifier
            .clip(RoundedCornerShape(2.dp))
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 0.dp,
                bottom = 0.dp
            )
            .background(Color.White),
    )
    {
        val textMeasurer = rememberTextMeasurer()
        val maxWid = items.map { text ->
            textMeasurer.measure(
                text = text, style = TextStyle(fontSize = 15.sp, fontFamily = openSans)
            ).size.width
        }.maxOrNull() ?: 0

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            items.forEachIndexed { index, item ->
                val stackCount = textMap[index] ?: ""
                // Weight 1f splits the row evenly, so with three items each tab gets a third of
                // the width. If selectedItemIndex matches no index, no tab is drawn selected.
                MyTabItem(
                    selected = index == selectedItemIndex,
                    onItemClick = { onClick(index) },
                    underlineIndicatorWidth = 11.dp,
                    title = item,
                    modifier = Modifier.weight(1f),
                    modifierTag = stackCount,
                    primaryColor = primaryColor
                )
            }
        }
    }
}

@Composable
@ExperimentalFoundationApi
@Preview
fun ThingsCustomTabPreview() {
    // This starts at 2, so the third tab, "Day", opens selected. Tapping a tab writes its index
    // here and recomposes the tab row.
    var selectedIndex by remember {
        mutableIntStateOf(2)
    }
    ThingsCustomTab (
        selectedItemIndex = selectedIndex,
        items = listOf("Minutes", "Hour", "Day"),
        testTabId = "",
        primaryColor = colorResource(id = R.color.primary),
        onClick = {
            selectedIndex = it
        },
    )
}

@Composable
@ExperimentalFoundationApi
@Preview
fun ThingsCustomTab1() {
    // With two items, both positions find a tag in textMap, and the first tab starts selected.
    var selectedIndex by remember {
        mutableIntStateOf(0)
    }
    ThingsCustomTab (
        selectedItemIndex = selectedIndex,
        items = listOf("Minutes", "Hour"),
        testTabId = "",
        primaryColor = colorResource(id = R.color.primary),
        onClick = {
            selectedIndex = it
        },
    )
}
