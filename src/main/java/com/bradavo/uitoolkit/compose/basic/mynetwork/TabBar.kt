package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bradavo.uitoolkit.compose.tabs.CustomTab

/**
 * The My Networks tab row (Networks, Equipment, Services, Usage): CustomTab under the name the
 * page calls it by. tabLay is the row's test tag.
 */
@Composable
fun TabBar(primaryColor: Color, selectedTab: Int, onTabSelected: (Int) -> Unit, tabLay: String, tabs: List<String>) {
    CustomTab(
        primaryColor = primaryColor,
        selectedItemIndex = selectedTab,
        items = tabs,
        testTabId = tabLay,
        onClick = onTabSelected
    )
}
