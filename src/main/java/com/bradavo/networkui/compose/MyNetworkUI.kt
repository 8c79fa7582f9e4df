/*
 * Builds the My Network screen: a scaffold with a header that holds an add menu, a bottom menu
 * with the network entry selected, and a scrolling body. The body shows a heading, a tab bar whose
 * labels come from getTabs, then the rows for the tab given by selectedTab, drawn by
 * GetListOfSelectedTab, with a shortcut grid only on tab 0. The shown tab follows the selectedTab
 * argument, so a caller must pass back the index it receives in onTabSelected for the content to
 * change. Row taps, removals, add-menu picks and footer clicks go to the caller's lambdas, and the
 * only choice kept locally is the sort order of the usage list.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.BottomView
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.basic.HeaderLayoutWithAddPopupMenu
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListItem
import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetWorkGridView
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkItem
import com.bradavo.uitoolkit.compose.basic.mynetwork.ServiceListItem
import com.bradavo.uitoolkit.compose.basic.mynetwork.ServiceListModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.TabBar
import com.bradavo.uitoolkit.compose.basic.usage.UsageHeader
import com.bradavo.uitoolkit.compose.basic.usage.UsageListNew
import com.bradavo.uitoolkit.compose.models.Network
import com.bradavo.uitoolkit.compose.models.NetworkShortcuts
import com.bradavo.uitoolkit.compose.models.PopupMenuItem
import com.bradavo.uitoolkit.compose.models.UsageListItemModel

/**
 * Screen entry point; addMenuItems is the one parameter without a default, and every callback
 * defaults to a no-op, so a caller wires only the events it needs.
 */
@Composable
fun MyNetworkUi(
    primaryColor: Color,
    selectedTab: Int = 0,
    isUsageAvailable: Boolean = false,
    isBradavoDevice: Boolean = true,
    networksList: List<Network> = emptyList(),
    equipmentList: List<EquipmentListModel> = emptyList(),
    serviceList: List<ServiceListModel> = emptyList(),
    usageList: List<UsageListItemModel> = emptyList(),
    date: String = "",
    shortcutsList: List<NetworkShortcuts> = emptyList(),
    isPeopleVisible: Boolean = true,
    isPlacesVisible: Boolean = true,
    addMenuItems: List<PopupMenuItem>,
    onEquipmentSelected: (EquipmentListModel) -> Unit = {},
    onEquipmentRemoved: (EquipmentListModel) -> Unit = {},
    onServiceClicked: (ServiceListModel) -> Unit = {},
    onUsageDeviceSelected: (UsageListItemModel) -> Unit = {},
    onNetworkSelected: (Int) -> Unit = {},
    onShortcutsClicked: (String) -> Unit = {},
    onAddMenuSelected: (String) -> Unit = {},
    onTabSelected: (Int) -> Unit = {},
    onBackClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
    onFooterClick: (BottomMenuItems) -> Unit = {},
) {
    // System bar insets are padded on the scaffold itself, and the bars' own space arrives as
    // innerPadding for the body box below. The add icon shows only for a Bradavo device, and the
    // People and Places footer entries need both their own flag and isBradavoDevice to be true.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars), topBar = {
            HeaderLayoutWithAddPopupMenu(isAddIconVisible = isBradavoDevice,
                testIdBackBtn = stringResource(R.string.my_network_back_lay),
                testIdAddBtn = stringResource(R.string.my_network_add_lay),
                addMenuItems = addMenuItems,
                onAddMenuSelected = onAddMenuSelected,
                onBackClick = onBackClick,
                onAddClick = {
                })
        }, bottomBar = {
            BottomView(
                isPeopleVisible = isPeopleVisible && isBradavoDevice,
                isPlacesVisible = isPlacesVisible && isBradavoDevice,
                selected = BottomMenuItems.NETWORK,
                primaryColor = primaryColor,
                onClick = onFooterClick,
            )
        }, containerColor = Color.White, content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(innerPadding),
                contentAlignment = Alignment.TopStart
            ) {
                // Last tab index reported by the tab bar
                var currentTab by remember { mutableStateOf(0) }
                // Inner white box fills the padded area, so the scrolling column below starts at
                // the top-left under the header.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Every row of the selected list is composed at once inside this scrolling
                    // column, since the lists below use plain loops rather than a lazy list.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Heading info
                        HeadingInfo(title = stringResource(R.string.my_network),
                            infoButton = stringResource(R.string.my_networks_info),
                            testId = stringResource(R.string.my_networks_txt),
                            onClick = onInfoClick)
                        // tab header
                        Spacer(modifier = Modifier.height(26.dp))
                        // The highlighted tab comes from the caller's selectedTab; a tap records
                        // the index in currentTab and then forwards it to onTabSelected. getTabs
                        // decides whether two, three or four labels are shown.
                        TabBar(
                            primaryColor = primaryColor,
                            selectedTab = selectedTab,
                            onTabSelected = {
                                currentTab = it
                                onTabSelected(it)
                            },
                            tabLay = stringResource(R.string.my_networks_lay),
                            tabs = getTabs(isBradavoDevice, isUsageAvailable)
                        )
                        // Gap between the tab bar and the list rows.
                        Spacer(modifier = Modifier.height(16.dp))
                        // Rows are chosen from the selectedTab argument, not from currentTab, so
                        // the list changes only once the caller recomposes with the new index.
                        GetListOfSelectedTab(
                            primaryColor,
                            selectedTab,
                            date,
                            networksList,
                            equipmentList,
                            serviceList,
                            usageList,
                            onEquipmentSelected,
                            onEquipmentRemoved,
                            onServiceClicked,
                            onUsageDeviceSelected,
                            onNetworkSelected
                        )
                        // Shortcuts belong to the Networks tab only; on tabs 1 to 3 shortcutsList
                        // is accepted but not drawn.
                        if (selectedTab == 0 ) {
                            SectionBreakTitle(
                                label = stringResource(R.string.shortcuts),
                                testId = stringResource(R.string.shortcut_label)
                            )
                            // The grid gets shortcutsList exactly as passed, so any repeated
                            // entries are shown repeatedly.
                            NetWorkGridView(primaryColor, shortcutsList, onShortcutsClicked)
                        }
                    }
                }
            }
        })
}

/**
 * Returns the tab labels in order, and a label's position is the index the tab bar works with, so
 * index 0 is always Networks and index 1 always Equipment.
 */
@Composable
private fun getTabs(isBradavoDevice: Boolean, isUsageAvailable: Boolean) = when {
    // A non-Bradavo device gets only two tabs, Networks and Equipment. The tab bar then never
    // reports index 2 or 3, so services and usage can't be reached.
    !isBradavoDevice -> listOf(
        stringResource(R.string.networks), stringResource(R.string.equipment)
    )

    // The Usage tab is added as index 3 only for a Bradavo device with usage available. The indices
    // must stay in step with the when branches in GetListOfSelectedTab.
    isUsageAvailable -> listOf(
        stringResource(R.string.networks),
        stringResource(R.string.equipment),
        stringResource(R.string.services),
        stringResource(R.string.usage)
    )

    else -> listOf(
        stringResource(R.string.networks),
        stringResource(R.string.equipment),
        stringResource(R.string.services)
    )
}


/**
 * Draws the rows for one tab index, 0 to 3; for any other index the when below matches nothing and
 * no rows appear. Every callback receives the model of the tapped row, except networks, which pass
 * the row's position.
 */
@Composable
private fun GetListOfSelectedTab(
    primaryColor: Color,
    selectedTab: Int,
    date: String,
    networksList: List<Network>,
    equipmentList: List<EquipmentListModel>,
    serviceList: List<ServiceListModel>,
    usageList: List<UsageListItemModel>,
    onEquipmentSelected: (EquipmentListModel) -> Unit,
    onEquipmentRemoved: (EquipmentListModel) -> Unit,
    onServiceClicked: (ServiceListModel) -> Unit,
    onUsageDeviceSelected: (UsageListItemModel) -> Unit,
    onNetworkSelected: (Int) -> Unit
) {
    // Usage sort choice kept across recompositions; it starts false, so usage rows first appear in
    // download order.
    var option by remember { mutableStateOf(false) }
    // Sorting an ArrayList is done in place, so usageList is copied first and the caller's list
    // keeps its order.
    var list: ArrayList<UsageListItemModel> = ArrayList()
    list.addAll(usageList)

    // Descending by download: downloads of 5, 20 and 10 come out as 20, 10, 5.
    if (list.size > 1) {
        list.sortByDescending { it.download }
    }
    // Branch numbers must match the label positions built in getTabs.
    when (selectedTab) {
        // Networks tab: one row per network, each followed by a divider.
        0 -> Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            networksList.forEachIndexed { index, item ->
                NetworkItem(item, stringResource(R.string.my_networks_lay)) {
                    // Reports the row's position in networksList, so the second network reports 1;
                    // the caller must map it back to the same list.
                    onNetworkSelected(index)
                }
                DividerView()
            }
        }

        // Equipment tab: rows with both a remove action and a row click.
        1 -> Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            for (model in equipmentList) {
                // The remove and row-click actions each capture this loop's model, so a tap on the
                // third row reports the third item.
                EquipmentListItem(primaryColor, model, stringResource(R.string.my_networks_equipment_lay),
                    onRemoveClick = {
                        onEquipmentRemoved(model)
                    }, onClick = {
                        onEquipmentSelected(model)
                    })
                // A divider follows every row, the last one included.
                DividerView()
            }
        }

        // Services tab: each row's test id is the service_row_item string with the row index
        // appended, so the second service's id ends in 1.
        2 -> Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            serviceList.forEachIndexed { index, model ->
                ServiceListItem(
                    stringResource(R.string.service_row_item) + index,
                    stringResource(R.string.my_networks_services_name_txt),
                    stringResource(R.string.my_networks_services_status_txt),
                    model
                ) {
                    // Passes the whole service model, not its index.
                    onServiceClicked(model)
                }
                DividerView()
            }
        }

        // Usage tab: a header with the date, then every usage entry in the sort order chosen in
        // the header.
        3 -> Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header reports a value through this lambda; 1 switches to upload order and any
            // other value returns to download order.
            UsageHeader (date){
                option = it == 1
            }
            // Both branches rebuild the sorted copy from usageList on each recomposition and
            // differ only in the sort key.
            if (option) {
                list = ArrayList()
                list.addAll(usageList)

                if (list.size > 1) {
                    // Descending by upload: uploads of 3, 9 and 1 come out as 9, 3, 1.
                    list.sortByDescending { it.upload }
                }


                // Each row is drawn from a new model built from eight fields of the entry, while
                // the click reports the entry from the sorted copy.
                list.forEach { model ->
                    UsageListNew(
                        UsageListItemModel(
                            name = model.name,
                            routerName = model.routerName,
                            type = model.type,
                            isOnline = model.isOnline,
                            download = model.download,
                            upload = model.upload,
                            uploadPercentage = model.uploadPercentage,
                            downloadPercentage = model.downloadPercentage,
                        ),
                        testId = "",
                    ) {
                        // Reports the entry as it appears in the sorted copy.
                        onUsageDeviceSelected(model)
                    }
                }
            } else {
                // Download order is the default, since option starts false.
                list = ArrayList()
                list.addAll(usageList)

                if (list.size > 1) {
                    // Same descending download sort as the copy built before the when.
                    list.sortByDescending { it.download }
                }

                list.forEach { model ->
                    UsageListNew(
                        UsageListItemModel(
                            name = model.name,
                            routerName = model.routerName,
                            type = model.type,
                            isOnline = model.isOnline,
                            download = model.download,
                            upload = model.upload,
                            uploadPercentage = model.uploadPercentage,
                            downloadPercentage = model.downloadPercentage,
                        ),
                        testId = "",
                    ) {
                        // Reports the entry as it appears in the sorted copy.
                        onUsageDeviceSelected(model)
                    }
                }
            }
        }
    }

}


/**
 * Preview of the Equipment tab (selectedTab 1) with six sample items; the last leaves
 * satPlacementRating unset, so it takes the model's default.
 */
@Preview(name = "Light Mode", showSystemUi = false)
@Composable
fun MyNetworkUiPreview() {
    // Shortcut list with repeated entries; since the preview opens on tab 1, the grid is not
    // drawn.
    val list = listOf(NetworkShortcuts.BANDWIDTH,
        NetworkShortcuts.PRIORITY,
        NetworkShortcuts.BANDWIDTH,
        NetworkShortcuts.RESTRICTIONS,
        NetworkShortcuts.PRIORITY
    )
    // Two add-menu entries with empty second arguments, enough to fill the header's popup.
    val addMenuItems = listOf(
        PopupMenuItem("Add 1",""),
        PopupMenuItem("Add 2",""),
    )
    // isUsageAvailable is true, so the tab bar gets four labels, Networks through Usage.
    MyNetworkUi(
        primaryColor = colorResource(R.color.primary),
        selectedTab = 1,
        isUsageAvailable = true,
        equipmentList = listOf(
            EquipmentListModel(
                routerName = "Automation's Router",
                `interface` = "",
                satPlacementRating = 0,
                status = "GOOD",
                type = "ROUTER"
            ),
            EquipmentListModel(
                routerName = "Automation's Sat",
                `interface` = "wifi",
                satPlacementRating = 13,
                status = "GOOD",
                type = "AP"
            ),
            EquipmentListModel(
                routerName = "Automation's Sat2",
                `interface` = "wifi",
                satPlacementRating = 12,
                status = "GOOD",
                type = "AP"
            ),
            EquipmentListModel(
                routerName = "Automation's Sat3",
                `interface` = "",
                satPlacementRating = 13,
                status = "EXPIRED",
                type = "AP"
            ),


            EquipmentListModel(
                routerName = "Automation's Sat4",
                `interface` = "",
                satPlacementRating = 13,
                status = "PENDING",
                type = "AP"
            ),
            EquipmentListModel(
                routerName = "Automation's Sat5",
                `interface` = "wifi",
                status = "GOOD",
                type = "AP"
            ),
        ),
        shortcutsList = list,
        addMenuItems=addMenuItems
    )
}

/**
 * Preview of the Services tab (selectedTab 2) with two services, one enabled and one disabled.
 */
@Preview(showSystemUi = false)
@Composable
fun MyNetworkUiPreviewForService() {
    // Passed through, but not drawn, because shortcuts appear only on tab 0.
    val list = listOf(NetworkShortcuts.BANDWIDTH,
        NetworkShortcuts.PRIORITY,
        NetworkShortcuts.BANDWIDTH,
        NetworkShortcuts.RESTRICTIONS,
        NetworkShortcuts.PRIORITY
    )
    // Same sample add-menu entries as the first preview.
    val addMenuItems = listOf(
        PopupMenuItem("Add 1",""),
        PopupMenuItem("Add 2",""),
    )
    // With selectedTab 2, the two service rows get test ids ending in 0 and 1.
    MyNetworkUi(
        primaryColor = colorResource(R.color.primary),
        selectedTab = 2,
        isUsageAvailable = true,
        serviceList = listOf(
            ServiceListModel(
                serviceName = "ProtectIQ",
                status = "Enabled"
            ),
            ServiceListModel(
                serviceName = "ExperienceIQ",
                status = "Disabled"
            )
        ),
        shortcutsList = list,
        addMenuItems=addMenuItems
    )
}


/**
 * Preview of a non-Bradavo device, which gets two tabs, no add icon, and no People or Places
 * footer entries.
 */
@Preview(name = "For Non-COS Device", showSystemUi = false)
@Composable
fun MyNetworkUiPreview2() {
    // Add-menu entries are still required, although the add icon is not visible for a non-Bradavo
    // device.
    val addMenuItems =listOf(
        PopupMenuItem("Add 1",""),
        PopupMenuItem("Add 2",""),
    )
    // With isBradavoDevice false, the footer is hidden and only two tabs show. The default
    // selectedTab of 0 shows the Networks tab with its shortcuts.
    MyNetworkUi(
        primaryColor = colorResource(R.color.primary),
        isBradavoDevice = false,
        shortcutsList = listOf(NetworkShortcuts.BANDWIDTH),
        addMenuItems=addMenuItems
    )
}
