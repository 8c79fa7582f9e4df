package com.bradavo.uitoolkit.compose.basic.places

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel

/**
 * Composable function for displaying a device with a checkbox and things information.
 *
 * @param primaryColor The primary color of the checkbox.
 * @param deviceThing The [DeviceThingsModel] representing the device's information.
 * @param checked The initial checked state of the checkbox.
 * @param showIcons Boolean to control whether icons should be shown.
 * @param onCheckedChange Callback invoked when the checkbox's checked state changes.
 * @param testId The test identifier assigned to the composable's semantics.
 */
@Composable
fun DevicePlaceWithThings(
    primaryColor: Color,
    deviceThing: DeviceThingsModel,
    checked: Boolean,
    showIcons: Boolean,
    onCheckedChange: (Boolean) -> Unit, // Callback for checked state changes
    testId: String
) {
    // Remember and manage the checked state
    val checkedState = remember { mutableStateOf(checked) }
    // Build the modifier with fillMaxWidth, testing semantics, and clickable behavior.
    val modifier = Modifier
        .fillMaxWidth()
        .semantics {
            // The tag is set on the whole clickable row, so tests that look up testId act on the
            // row, not on the Checkbox itself.
            this.testTag = testId
        }
        .clickable(
            enabled = true,
            onClick = {
                checkedState.value = !checkedState.value
                onCheckedChange(checkedState.value)
            }
        )
    // Main row containing the checkbox and thing information
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checkbox for toggling device selection
        Checkbox(
            checked = checkedState.value,
            onCheckedChange = { isChecked ->
                checkedState.value = isChecked
                onCheckedChange(isChecked)
            },
            modifier = Modifier
                .size(24.dp)
                .padding(start = 24.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = primaryColor,
                uncheckedColor = colorResource(R.color.light_grey)
            )
        )

        // A box containing the things list that contains device information.
        Box(
            modifier = Modifier.padding(start = 14.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Display a list of things associated with the device
            val editDeviceLay = stringResource(R.string.people_edit_device_lay)
            // The trailing lambda toggles the same local state as the row click, so tapping the
            // things list flips the checkbox and reports the new value exactly like tapping the
            // row or the checkbox.
            ThingsListPlace(deviceThing, showIcons, testId = editDeviceLay) {
                // Flip first, then report the value just stored, so the callback always receives
                // the state the checkbox now shows.
                checkedState.value = !checkedState.value
                onCheckedChange(checkedState.value)
            }
        }
    }
}

// Preview for the DevicePlaceWithThings composable function
@Composable
fun DevicePlaceWithThingsPreview() {
    // Sample DeviceThingsModel for the preview
    val deviceThing = DeviceThingsModel(
        deviceId = "12345",
        ifType = "WiFi",
        macAddr = "00:1A:2B:3C:4D:5E",
        name = "Alex's iPhone",
        status = "Online",
        subType = 1,
        type = 1
    )
    // Checked state shared with the previewed composable
    val checked = remember { mutableStateOf(true) }
    // Get the primary color from the resources
    val primaryColor = colorResource(id = R.color.success)
    // The parent feeds checked.value back in, but DevicePlaceWithThings only reads checked as the
    // initial value of its remembered state; later changes to that parameter do not reset it, and
    // the two stay in step only because every toggle also goes through onCheckedChange.
    DevicePlaceWithThings(
        primaryColor = primaryColor,
        deviceThing = deviceThing,
        checked = checked.value,
        showIcons = false,
        onCheckedChange = { newChecked ->
            checked.value = newChecked
        },
        testId = "device_place_checkbox"
    )
}
