/*
 * Renders a device list screen: a scaffold whose top bar shows a heading with the device count,
 * plus an add icon and a filter dropdown only when isBradavoDevice is true, a bottom menu bar, and
 * a lazy list of grouped items. The dropdown writes an index into local remembered state, and that
 * index picks which of the four grouped maps the list draws. Each non-empty group gets a section
 * title followed by its rows, and tapping a row passes that row's deviceId to onThingSelected. A
 * preview feeds one sample grouping into all four maps.
 */
package com.bradavo.thingsui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.thingsui.R
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.BottomView
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.thingsKit.SortByDropDown
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsListNew
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

/**
 * Each map is keyed by a group label with the rows of that group as values; the caller does all
 * grouping, and the map's own iteration order decides the order of sections on screen.
 */
@Composable
fun ThingsUi(
    primaryColor:Color,
    isBradavoDevice:Boolean = true,
    isPeopleVisible:Boolean = true,
    deviceCount: Int,
    onAddClick: () -> Unit,
    thingsList: Map<String, List<ThingsListItemModel>>,
    typeThingsList: Map<String, List<ThingsListItemModel>>,
    peopleThingsList: Map<String, List<ThingsListItemModel>>,
    placesThingsList: Map<String, List<ThingsListItemModel>>,
    onThingSelected: (deviceId: String) -> Unit = {},
    onFooterClick: (footerItem: BottomMenuItems) -> Unit = {}
) {

    // Held with remember, so the chosen filter lasts across recompositions for as long as this
    // call stays in composition, starting at 0.
    var selectedFilterOption by remember { mutableStateOf(0) }
    // Any index outside 0 to 3 falls back to thingsList; for example, if the dropdown reports 2,
    // the list shows peopleThingsList.
    val currentThingsList = when (selectedFilterOption) {
        0 -> thingsList
        1 -> typeThingsList
        2 -> peopleThingsList
        3 -> placesThingsList
        else -> thingsList
    }

    // The system bar insets are applied to the whole scaffold, so the top and bottom bars sit
    // inside the status and navigation bars.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top gap above the heading row, applied in both device modes.
                Spacer(Modifier.height(16.dp))

                // The heading takes weight(1f), so it fills the width left over and pushes the add
                // icon to the end; with deviceCount 4 the title reads as the things string
                // followed by " (4)".
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Heading Info
                    HeadingInfo(
                        title = stringResource(id = R.string.things_v4) + " ($deviceCount)",
                        modifier = Modifier.weight(1f),
                        infoButton = "",
                        testId = stringResource(id = R.string.things_count_txt),
                        onClick = {

                        }
                    )

                    //visible for bradavo devices only
                    if (isBradavoDevice) {
                        // End Icon
                        Icon(
                            painter = painterResource(R.drawable.plus),
                            contentDescription = "End Icon",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onAddClick
                                ),
                            tint = Color.Unspecified
                        )
                    }
                }

                //visible for bradavo device only
                if (isBradavoDevice) {
                    // Sort by dropdown
                    SortByDropDown(onClick = {
                        selectedFilterOption = it
                    })
                }

                // Applied whether or not the dropdown is shown, so the gap under the heading stays
                // the same for non-Bradavo devices.
                Spacer(Modifier.height(10.dp))
            }
        },

        bottomBar = {
            BottomView(isPeopleVisible && isBradavoDevice,isBradavoDevice, BottomMenuItems.THINGS, primaryColor,onFooterClick)

        }, containerColor = Color.White, content = {

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
                    .background(Color.White)
            ) {

                // Items are added without keys, so the list tracks rows by position and a change
                // in the selected map rebuilds them by index.
                LazyColumn {
                    // Sections appear in the map's entry order; with maps built by groupBy, that
                    // is the order in which each key first appears in the source list.
                    for (entry in currentThingsList.entries) {
                        // Empty groups get no header, and items(0) below adds no rows, so an empty
                        // group leaves nothing on screen.
                        if(!entry.value.isEmpty()) {
                            item {
                                // Only an empty key maps to the unassigned label; a key of spaces
                                // is shown as it is.
                                val sectionHeader = if (entry.key.isEmpty()) {
                                    stringResource(R.string.unassigned)
                                } else {
                                    entry.key
                                }
                                SectionBreakTitle(
                                    sectionHeader, ""
                                )
                            }
                        }
                        // Each row is addressed by its index into the group's list, and the row
                        // body reads the item through that index.
                        items(entry.value.size) { thing ->
                            ThingsListNew(
                                thing = entry.value[thing],
                                selectable = isBradavoDevice, testId = stringResource(id = R.string.things_lay)
                            ){
                                // The click lambda reads the item at this index from the list
                                // captured when the row was composed.
                                onThingSelected.invoke(entry.value[thing].deviceId)
                            }
                            // A divider follows every row, including the last row of each group.
                            BandwidthDivider()
                        }
                    }

                }

            }
        })

}

/**
 * Preview with the system UI shown, using fixed sample rows and no-op callbacks.
 */
@Preview(showSystemUi = true)
@Composable
fun ThingsUiPreview(){

    // All four sample rows share one name and an empty deviceId and differ only in type, so
    // grouping by type gives four one-row sections keyed "1", "2", "3", "0" in that order.
    val thingsl = listOf(
        ThingsListItemModel(
            name = "Psadj",
            deviceId = "", macAddr = "",
            type = 1, isOnline = true, isPaused = false
        ),
        ThingsListItemModel(
            name = "Psadj",
            deviceId = "", macAddr = "",
            type = 2, isOnline = true, isPaused = true
        ),
        ThingsListItemModel(
            name = "Psadj",
            deviceId = "", macAddr = "",
            type = 3, isOnline = true, isPaused = true
        ),
        ThingsListItemModel(
            name = "Psadj",
            deviceId = "", macAddr = "",
            type = 0, isOnline = false
        )
    )

    // The same grouping is passed for every filter, so changing the dropdown in the preview does
    // not change what the list shows.
    ThingsUi(
        primaryColor = colorResource(id = R.color.primary),
        onAddClick = {},
        thingsList = thingsl.groupBy {
            // The key is the type as a string, so no key is empty and no unassigned header appears
            // in the preview.
            it.type.toString()
        },
        typeThingsList = thingsl.groupBy {
            it.type.toString()
        },
        peopleThingsList = thingsl.groupBy {
            it.type.toString()
        },
        placesThingsList = thingsl.groupBy {
            it.type.toString()
        },
        deviceCount = 4,
        isBradavoDevice = true,
    )

}
