package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.models.Stations
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import com.bradavo.uitoolkit.R

/**
 * Composable function that renders a device list item with status indicators and actions.
 *
 * This component displays station information including:
 * - Device icon with status ring indicator
 * - Device name and online/offline status
 * - Arrow button that triggers the cancel action
 *
 * @param stationInfo The station object containing device information and status
 * @param showDeviceIcons Whether to show the device icon with status ring (default: true)
 * @param selectable Whether clicking the list item invokes [onClick] (default: true)
 * @param testId Test identifier for UI testing of the entire row
 * @param nameTestId Test identifier for the device name text element
 * @param imageTestId Test identifier for the status ring image
 * @param arrowTestId Test identifier for the cancel arrow button
 * @param onClick Callback invoked when the list item is clicked (default: empty lambda)
 * @param onCancelClick Callback invoked when the cancel arrow button is clicked (default: empty lambda)
 */
@Composable
fun PeopleListWithCancelIconFromStation(
    stationInfo: Stations,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true,
    testId: String,
    nameTestId: String,
    imageTestId: String,
    arrowTestId: String,
    onClick: () -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    val deviceStatusTxt: String = stringResource(R.string.people_edit_devices_status_txt)
    // Remembered so the same interaction source survives recomposition instead of being recreated
    // on every pass.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp, horizontal = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null, // No ripple effect when pressed
                onClick = { if (selectable) onClick() }
            )
            .semantics { testTag = testId },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With icons hidden the spacer is skipped too, so the text column starts directly at the
        // row padding.
        if (showDeviceIcons) {
            // The ring and the type icon are both 45.dp and centered, so the type icon is drawn on
            // top of the ring in the same bounds.
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.CenterVertically)
                    .semantics { testTag = imageTestId },
                contentAlignment = Alignment.TopStart,
            ) {
                // Device status ring: online, paused or offline
                Image(
                    painter = painterResource(id = getPeopleListWithCancelIconStatusRing(stationInfo)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(alignment = Alignment.Center),
                    contentScale = ContentScale.Crop
                )

                // Device type icon
                Icon(
                    painter = painterResource(id = getPeopleListWithCancelIconTypeImages(stationInfo)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(alignment = Alignment.Center),
                    tint = Color.Unspecified
                )
            }

            // Keeps a fixed 16.dp gap between the 45.dp icon box and the name column.
            Spacer(modifier = Modifier.width(16.dp))
        }

        // Weight 1 makes the text column take all width left after the icon and arrow, keeping the
        // arrow pinned to the end.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stationInfo.stationName,
                    modifier = Modifier.semantics { testTag = nameTestId },
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            }

            Text(
                text = stringResource(id = getPeopleListWithCancelIconStatusText(stationInfo)),
                modifier = Modifier.semantics { testTag = deviceStatusTxt },
                color = colorResource(id = getPeopleListWithCancelIconTextColor(stationInfo)),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }

        // Only show cancel arrow button if device is not offline
        if (getPeopleListWithCancelIconStatusText(stationInfo) != R.string.things_offline) {
            // The arrow has its own clickable, separate from the row, so tapping it calls
            // onCancelClick and not onClick, and it still fires when selectable is false.
            Icon(
                painter = painterResource(id = R.drawable.v5_right_arrow),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = { onCancelClick() })
                    .padding(start = 8.dp)
                    .semantics { testTag = arrowTestId },
            )
        }
    }
}

/**
 * Determines the appropriate device type icon based on station properties.
 *
 * Online stations get the "on" variant of their type icon, offline stations the "off" variant.
 *
 * @param stationInfo Station information containing type, online status, and network state
 * @return Drawable resource ID for the appropriate device type icon
 */
@Composable
fun getPeopleListWithCancelIconTypeImages(stationInfo: Stations): Int {
    // True when the station is not connected to the network and is either online or not blocked
    val connectedState = !(stationInfo.connected2network || (stationInfo.isOnline == false && stationInfo.isBlocked == true))

    // connectedState is true only when connected2network is false and the station is not both
    // offline and blocked. Example: online, not blocked, connected2network false gives true and
    // the first branch; online, connected2network true gives false, so an online station falls to
    // the blocked or not-blocked branches and still gets the "on" icon. Branch order decides the
    // result, so reordering can change which variant shows.
    return when {
        // Online and connectedState: Show "on" state icon
        stationInfo.isOnline == true && connectedState -> getDrawableResourceForType(stationInfo.stationType, true)

        // Online but blocked/paused: Show "on" state icon
        stationInfo.isOnline == true && stationInfo.isBlocked -> getDrawableResourceForType(stationInfo.stationType, true)

        // Offline and not connectedState: Show "off" state icon
        stationInfo.isOnline == false && !connectedState -> getDrawableResourceForType(stationInfo.stationType, false)

        // Online and not blocked: Show "on" state icon
        stationInfo.isBlocked == false && stationInfo.isOnline == true -> getDrawableResourceForType(stationInfo.stationType, true)

        // Default fallback: Show "off" state icon for any other conditions
        else -> getDrawableResourceForType(stationInfo.stationType, false)
    }
}

/**
 * Maps station type number to appropriate drawable resource based on device state.
 *
 * Each station type has two icon variants: "on" (active/online) and "off" (inactive/offline).
 *
 * @param stationType Numeric type identifier for the device
 * @param isOn Whether to return the "on" state icon (true) or "off" state icon (false)
 * @return Drawable resource ID for the specified device type and state
 */
private fun getDrawableResourceForType(stationType: Int, isOn: Boolean): Int {
    // Types 1 through 11 map to their own icons; zero, negative or any other value falls to the
    // type0 pair, so an unknown type never fails to resolve a drawable.
    return when (stationType) {
        1 -> if (isOn) R.drawable.v5_type1_on else R.drawable.v5_type1_off
        2 -> if (isOn) R.drawable.v5_type2_on else R.drawable.v5_type2_off
        3 -> if (isOn) R.drawable.v5_type3_on else R.drawable.v5_type3_off
        4 -> if (isOn) R.drawable.v5_type4_on else R.drawable.v5_type4_off
        5 -> if (isOn) R.drawable.v5_type5_on else R.drawable.v5_type5_off
        6 -> if (isOn) R.drawable.v5_type6_on else R.drawable.v5_type6_off
        7 -> if (isOn) R.drawable.v5_type7_on else R.drawable.v5_type7_off
        8 -> if (isOn) R.drawable.v5_type8_on else R.drawable.v5_type8_off
        9 -> if (isOn) R.drawable.v5_type9_on else R.drawable.v5_type9_off
        10 -> if (isOn) R.drawable.v5_type10_on else R.drawable.v5_type10_off
        11 -> if (isOn) R.drawable.v5_type11_on else R.drawable.v5_type11_off
        else -> if (isOn) R.drawable.v5_type0_on else R.drawable.v5_type0_off // Default/unknown type
    }
}

/**
 * Determines the appropriate status ring (surrounding circle) based on device state.
 *
 * - Pause ring: online but blocked, or online but not connected to the network
 * - Online ring: online and connected
 * - Offline ring: offline
 *
 * @param stationInfo Station information containing online status, blocked state, and network connectivity
 * @return Drawable resource ID for the appropriate status ring image
 */
@Composable
fun getPeopleListWithCancelIconStatusRing(stationInfo: Stations): Int {
    // Blocked is tested first, so a blocked station never reaches the connected2network check;
    // blocked and online gives the pause ring, blocked and offline the offline ring.
    return when {
        // Explicitly blocked/paused state
        stationInfo.isBlocked -> {
            // This matches the status text and text color helpers branch for branch, so ring,
            // label and color stay consistent; a change in one needs the same change in the
            // others.
            if (stationInfo.isOnline) R.drawable.v5_ring_pause else R.drawable.v5_ring_offline
        }

        // Online but not connected to the network
        stationInfo.isOnline == true && !stationInfo.connected2network -> R.drawable.v5_ring_pause

        // Online and connected
        stationInfo.isOnline == true -> R.drawable.v5_ring_online

        // Offline
        stationInfo.isOnline == false -> R.drawable.v5_ring_offline

        // Default fallback for edge cases
        else -> R.drawable.v5_ring_offline
    }
}

/**
 * Determines the status text to display based on device connectivity and state.
 *
 * - Online paused for blocked online devices and online devices not connected to the network
 * - Offline paused for blocked offline devices
 * - Online/Offline otherwise
 *
 * @param stationInfo Station information containing online status, blocked state, and network connectivity
 * @return String resource ID for the appropriate status text
 */
@Composable
fun getPeopleListWithCancelIconStatusText(stationInfo: Stations): Int {
    // The cancel arrow's visibility depends on this result being exactly things_offline, so
    // changing a branch here also changes whether the arrow appears.
    return when {
        // Blocked devices show as "paused"
        stationInfo.isBlocked -> {
            // A blocked station always reads as paused, even when offline, so it never yields
            // things_offline; the cancel arrow is therefore shown for every blocked station.
            if (stationInfo.isOnline) R.string.online_paused else R.string.offline_paused
        }

        // Online but not connected to the network
        stationInfo.isOnline == true && stationInfo.connected2network == false -> R.string.online_paused

        // Online and connected
        stationInfo.isOnline == true -> R.string.things_online

        // Standard offline status
        stationInfo.isOnline == false -> R.string.things_offline

        // Default fallback for edge cases
        else -> R.string.things_offline
    }
}

/**
 * Determines the appropriate text color based on device status.
 *
 * - Pause color for paused states (blocked online, or online but not connected to the network)
 * - Online color for normal online status
 * - Gray for offline status
 *
 * @param stationInfo Station information containing online status, blocked state, and network connectivity
 * @return Color resource ID for the appropriate text color
 */
@Composable
fun getPeopleListWithCancelIconTextColor(stationInfo: Stations): Int {
    // Same branch order as the status text, so paused labels get pause_text_color and both offline
    // and offline-paused get gray_5.
    return when {
        // Blocked devices: pause color when online, gray when offline
        stationInfo.isBlocked -> {
            if (stationInfo.isOnline) R.color.pause_text_color else R.color.gray_5
        }

        // Online but not connected to the network gets the pause color
        stationInfo.isOnline == true && stationInfo.connected2network == false -> R.color.pause_text_color

        // Online and connected devices get the online color
        stationInfo.isOnline == true -> R.color.online_text_color

        // Offline devices get gray color
        stationInfo.isOnline == false -> R.color.gray_5

        // Default fallback for edge cases
        else -> R.color.gray_5
    }
}

/**
 * Preview function rendering the component with sample data.
 */
@Preview
@Composable
fun PreviewPeopleListWithCancelIconFromStation() {
    // Sample is type 1, online and not blocked; the seven positional arguments rely on the
    // Stations constructor order, so a change there needs this call updated.
    PeopleListWithCancelIconFromStation(
        stationInfo = Stations("", "Sample Station", 1, true, false, false, ""),
        showDeviceIcons = true,
        selectable = true,
        testId = "SampleTestId",
        nameTestId = "",
        imageTestId = "",
        arrowTestId = "",
        onClick = {},
        onCancelClick = {}
    )
}
