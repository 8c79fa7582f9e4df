/*
 * Shows a screen for picking devices to add to a place. A header with cancel and save actions sits
 * above a scrolling list of device rows, and each row has a checkbox. The incoming stationList is
 * copied once into local state, so a toggle repaints right away, and each toggle is also reported
 * to the caller through onPeopleSelection. Back and save only forward the click and carry no
 * selection data, so a caller must track the selected set from the per-toggle callbacks. A preview
 * renders the screen from sample devices.
 */
package com.bradavo.placesui.compose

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.placesui.R
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.places.DevicePlaceWithThings
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel

/**
 * primaryColor and showIcon pass through unchanged to the header and to every row. With the
 * default empty stationList, only the header and heading are drawn, with no rows.
 */
@Composable
fun PlaceAddThingsUi(
    primaryColor: Color,
    showIcon: Boolean,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    stationList: List<DeviceThingsModel> = emptyList(),
    onPeopleSelection: (Boolean,  DeviceThingsModel) -> Unit
) {

    // Rebuilt only when the caller passes a different stationList, so a local isChecked change is
    // kept across recompositions.
    // distinctBy keeps the first entry for each deviceId and preserves order.
    val deviceList = remember(stationList) { mutableStateOf(stationList.distinctBy { it.deviceId }) }


    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Box(
                modifier = Modifier.padding(horizontal = 15.dp).padding(top = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // onSaveClick is invoked with no arguments, so the current checked states in
                // deviceList never leave this composable through save.
                MyNetworkEditHeader(
                    cancelText = stringResource(R.string.cancel),
                    saveText = stringResource(R.string.save_send),
                    primaryColor = primaryColor,
                    cancelTextDescription = stringResource(R.string.cancel_btn),
                    saveTextDescription = stringResource(R.string.Place_deta_edt_done_txt),
                    onBackClick = onBackClick,
                    onSaveClick = { onSaveClick() }
                )
            }
        },
        containerColor = Color.White,
        content = { padding ->
            Column (modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                Spacer(modifier = Modifier.height(18.dp))



                HeadingInfo(
                    title = stringResource(R.string.add_thing_s),
                    infoButton = "",
                    testId = stringResource(R.string.Place_deta_things_title_txt),
                    onClick = {}
                )

                Spacer(modifier = Modifier.height(14.dp))
                // This inner column owns the scroll state, so the header and heading stay fixed
                // while only the rows scroll. rememberScrollState keeps the offset across
                // recompositions.
                Column(modifier = Modifier.fillMaxSize().verticalScroll(
                    rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                        // Each row's callback captures its own index and the model from this pass.
                        // A toggle writes a new list with one copied item instead of mutating in
                        // place, so the state holds an unequal value and triggers recomposition.
                        // The model sent to onPeopleSelection is the captured, pre-toggle one:
                        // unticking a checked row sends false together with a model whose
                        // isChecked is still true.
                        deviceList.value.forEachIndexed { index, model ->
                        DevicePlaceWithThings(
                            primaryColor = primaryColor,
                            deviceThing = model,
                            checked = model.isChecked,
                            showIcons =  showIcon,
                            onCheckedChange = { checked ->
                                // Update only that item (immutable)
                                val updated = deviceList.value.toMutableList()
                                updated[index] = updated[index].copy(isChecked = checked)
                                deviceList.value = updated
                                onPeopleSelection(checked,model)
                            },
                            testId = ""
                        )
                        // The spacer and divider follow every row, including the last one.
                        Spacer(modifier = Modifier.height(8.dp))
                        CustomDivider()
                    }

                }

            }
        }
    )
}

@Preview(showBackground = true,)
@Composable
fun PlaceAddThingsUiPreview(){

    // Five sample devices with varied names, types and statuses, one of them offline, fill the
    // rows in the preview.
    val sampleList = listOf(
        DeviceThingsModel(
            deviceId = "",
            name = "Paul's iPhone",
            status = "Online",
            type = 1
        ),DeviceThingsModel(
            deviceId = "",
            name = "Living Room Light",
            status = "Online",
            type = 7
        ),
        DeviceThingsModel(
            deviceId = "",
            name = "Kitchen Thermostat",
            status = "Online",
            type = 8
        ),
        DeviceThingsModel(
            deviceId = "",
            name = "Paul's Android",
            status = "Online",
            type = 9
        ),
        DeviceThingsModel(
            deviceId = "",
            name = "Paul's School",
            status = "Offline",
            type = 11
        ))

    // Arguments are positional: the primary color, showIcon set to true, and no-op back and save
    // handlers. The selection callback ignores both of its values.
    PlaceAddThingsUi(colorResource(R.color.primary),
        true,
        {},
        {},
        stationList = sampleList,
        onPeopleSelection = { _, _ -> })
}
