/*
 * Renders a full-screen device picker: every entry of currentDevices becomes a row with a
 * checkbox, ticked when selectedDevices contains that entry. The composable keeps no selection
 * state of its own. A checkbox tap only reports the device and its new state through
 * onCheckedChanged, so the tick changes on screen only when the caller passes back an updated
 * selectedDevices. The header's cancel and save taps go straight to their callbacks, and a preview
 * supplies three sample devices with one selected.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.priorities.model.PriorityDeviceModel
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.priority.DeviceListWithCheckboxCancelIcon

/**
 * The callbacks default to no-ops, but the two device lists have no defaults and come after them,
 * so callers usually pass the lists by name.
 */
@Composable
fun DevicePriorityAddDeviceUi(
    primaryColor: Color,
    onCheckedChanged: (PriorityDeviceModel, Boolean) -> Unit = { _, _ -> },
    onCancelClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    selectedDevices: List<PriorityDeviceModel>,
    currentDevices: List<PriorityDeviceModel>
) {
    // System bar insets pad the whole scaffold so the header sits clear of the status and
    // navigation bars. The scaffold's content padding is then applied inside the scrolling column,
    // so the first row starts below the header.
    Scaffold(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderWithCancelSave(
                primaryColor = primaryColor,
                isSaveVisible = true,
                testId = stringResource(R.string.cancel_txt),
                onCancelClick = onCancelClick,
                onSaveClick = onSaveClick
            )
        }, containerColor = Color.White
    ) { it ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeadingInfo(
                title = stringResource(R.string.add_devices_s),
                infoButton = "",
                testId = stringResource(R.string.traffic_priority_txt)
            )

            // Rows follow the order of currentDevices, and an empty list leaves only the heading.
            // A device in selectedDevices that is not in currentDevices gets no row.
            currentDevices.forEach { deviceModel ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 18.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The checked state comes from selectedDevices.contains, which uses
                        // PriorityDeviceModel's equality. A null name is shown as empty text. The
                        // cancel icon is hidden, and its remove callback does nothing.
                        DeviceListWithCheckboxCancelIcon(
                            primaryColor = primaryColor,
                            name = deviceModel.name ?: "",
                            type = deviceModel.type,
                            checked = selectedDevices.contains(deviceModel),
                            testIdParentLay = stringResource(R.string.device_priority_lay),
                            showCancelIcon = false,
                            showCheckBoxIcon = true,
                            nameTestId = stringResource(R.string.device_priority_name_txt),
                            imageTestId = stringResource(
                                R.string.device_priority_img
                            ),
                            cancelTestId = stringResource(R.string.people_edit_device_delete_lay),
                            checkBoxTestId = stringResource(R.string.select_checkbox),
                            onRemoveDeviceClick = {},
                            onCheckBoxClick = { newCheckedState ->
                                onCheckedChanged(
                                    deviceModel,
                                    newCheckedState
                                )
                            }
                        )

                    }
                    // A divider follows every row, including the last one.
                    BandwidthDivider()
                }
            }
        }
    }
}

@Preview(showBackground = true, heightDp = 800)
@Composable
fun PreviewDevicePriorityAddDeviceUi() {
    // The selection below is the same instance as the third list entry, so contains finds it and
    // only the last row renders ticked.
    val currentPriorityDeviceList = listOf(
        PriorityDeviceModel(1, "Dswe", "Redmi"),
        PriorityDeviceModel(3, "ergserg", "Realme"),
        PriorityDeviceModel(2, "sdhdsgfbdf", "Mac mini")
    )


    // The callbacks are left at their no-op defaults, so taps in the preview change nothing.
    DevicePriorityAddDeviceUi(
        primaryColor = colorResource(id = com.bradavo.uitoolkit.R.color.danger),
        selectedDevices = listOf(currentPriorityDeviceList[2]),
        currentDevices = currentPriorityDeviceList
    )
}
