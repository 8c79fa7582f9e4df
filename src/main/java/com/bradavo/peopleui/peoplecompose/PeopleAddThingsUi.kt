/*
 * Shows a screen where the user ticks which things to add, with a preview that feeds it sample
 * data. The list lives in local remembered state, is deduplicated by deviceId, and drives a lazy
 * column of checkbox rows. Each tick rewrites that state and reports the change through
 * onPeopleSelection. Cancel and save only call the caller's callbacks, so the caller must collect
 * the selection from onPeopleSelection.
 */
package com.bradavo.peopleui.peoplecompose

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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

import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.people.ThingItemWithCheckbox
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

/**
 * Renders the screen in the IDE preview with fixed sample items and no-op callbacks, so clicks and
 * saves do nothing there.
 */
@Preview(showBackground = true)
@Composable
fun AddThingPreview() {
    // Sample items mix online and paused flags and type codes so the preview shows several row
    // variants.
    val dummyThings = listOf(
        ThingsListItemModel(
            name = "Paul's iPhone",
            type = 1,
            isOnline = true,
            isPaused = false
        ),
        ThingsListItemModel(
            name = "Living Room Light",
            type = 7,
            isOnline = true,
            isPaused = true
        ),
        ThingsListItemModel(
            name = "Kitchen Thermostat",
            type = 8,
            isOnline = false,
            isPaused = false
        ),
        ThingsListItemModel(
            name = "Paul's Android",
            type = 9,
            isOnline = false,
            isPaused = false
        ),
        ThingsListItemModel(
            name = "Paul's School",
            type = 11,
            isOnline = false,
            isPaused = false,
        ),
        ThingsListItemModel(
            name = "Paul's's shop",
            type = 10,
            isOnline = false,
            isPaused = false,
        ),
        ThingsListItemModel(
            name = "Paul complex",
            type = 5,
            isOnline = false,
            isPaused = false,
        ),
    )
    PeopleAddThingsUi(
        primaryColor = colorResource(id = R.color.primary),
        onBackClick = {},
        onSaveClick = {},
        stationList = dummyThings,
        onPeopleSelection = { _, _ -> },
    )
}
/**
 * Keeps its own copy of the list for checkbox state and reports each toggle upward, but never
 * reports the final selection on save. onSaveClick takes no arguments, so a caller that needs the
 * chosen items must accumulate them from onPeopleSelection calls.
 */
@Composable
fun PeopleAddThingsUi(
    primaryColor: Color,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    stationList: List<ThingsListItemModel> = emptyList() ,
    onPeopleSelection: (Boolean, ThingsListItemModel) -> Unit
) {
   // The list is rebuilt from stationList only when the caller passes a different list, so a
   // checkbox change made below is kept across recompositions. Entries sharing a deviceId keep
   // only the first, so two items with the same id show as one row.
   var list by remember(stationList) { mutableStateOf(stationList.distinctBy { it.deviceId }) }
    // Scaffold is padded by the system bars, and its inner padding is applied to the Column below
    // so the content starts beneath the header.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .padding(top = 16.dp),
                        contentAlignment = Alignment.TopStart // Content starts at the top of the Box.
                    ) {
                        // Both header actions pass straight through to the caller's callbacks with
                        // no arguments, so nothing about the checked items is sent on save.
                        MyNetworkEditHeader(
                            cancelText = stringResource(id = R.string.cancel),
                            saveText = stringResource(id = R.string.save_send),
                            primaryColor = primaryColor,
                            cancelTextDescription = stringResource(id = R.string.cancel_btn),
                            saveTextDescription = stringResource(R.string.add_person_save_lay),
                            onBackClick = onBackClick,
                            onSaveClick = onSaveClick,
                        )
                    }
        },
        containerColor = Color.White,
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(18.dp))
                // The heading's onClick is a no-op, so tapping it has no effect.
                HeadingInfo(
                    title = stringResource(R.string.add_thing_s),
                    infoButton = "",
                    testId = stringResource(R.string.add_thing_txt),
                    onClick = { }
                )
                Spacer(modifier = Modifier.height(14.dp))
                // The lazy column fills the remaining height, so long lists scroll here while the
                // header and heading stay fixed.
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // With an empty list no rows are emitted, but the heading still shows.
                    if(list.isNotEmpty()) {
                        // index is the position in the deduplicated state list, not in
                        // stationList, which is why the write below uses the same list.
                        itemsIndexed(list) { index, device ->
                            ThingItemWithCheckbox(
                                primaryColor = primaryColor,
                                thing = device,
                                checked = device.isChecked,
                                onCheckedChange = {
                                    list = list.toMutableList().apply {
                                        // Replaces the item with a copy instead of mutating it,
                                        // and assigns a new list so Compose sees a new value and
                                        // recomposes. For example, ticking row 2 yields a list
                                        // whose third element has isChecked = true. The callback
                                        // then receives the new Boolean and device, the item as it
                                        // was before this change, so its isChecked still holds the
                                        // old value.
                                        this[index] = this[index].copy(isChecked = it)
                                    }
                                    onPeopleSelection(it,device)
                                },
                                testId = stringResource(R.string.add_thing_select)
                            )
                            // Every row, including the last, is followed by an 8 dp gap and then a
                            // divider.
                            Spacer(modifier = Modifier.height(8.dp))
                            CustomDivider()
                        }
                    }
                }
            }
        }
    )
}
