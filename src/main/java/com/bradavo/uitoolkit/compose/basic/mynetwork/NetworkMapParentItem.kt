/*
 * Draws one router row for a network map and maps router and station records to display values.
 * The row shows a status ring with a device-type icon on top, then the router name and a connected
 * or disconnected line. All of its visuals hang on one flag: whether the router status equals
 * "GOOD", ignoring case. The three station helpers share one branch order: blocked first, then
 * online but not connected to the network, then online, else offline. Because of that order, ring,
 * text and color always agree for a given station. Every helper except the private drawable lookup
 * is @Composable, so it can be called only during composition.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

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
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.RouterMap
import com.bradavo.uitoolkit.compose.models.Stations
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Clicks use clickable with a null indication, so no ripple is drawn. When selectable is false the
 * row still receives the click, but onClick is skipped.
 */
@Composable
fun NetworkMapParentItem(
    networkMap: RouterMap,
    showDeviceIcons: Boolean = true,  // Show or hide device icons
    selectable: Boolean = true,        // Determine if item is selectable
    testId: String,                     // Test ID for UI automation
    onClick: () -> Unit = {},           // Callback for item click
    onCancelClick: () -> Unit = {}      // Callback for cancel click
) {
    // This resolved string is never displayed. It becomes the test tag of the status line below,
    // so UI tests locate that line by this localized text.
    val connectedToString = stringResource(id = R.string.people_edit_devices_status_txt)
    // The check ignores case, so "good" or "Good" also count as online. Any other value is treated
    // as offline, including "Online" as used in the preview.
    val isGood = networkMap.status.equals("GOOD", ignoreCase = true)

    // Main container for the row
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)  // Padding applied
            .clickable(
               interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { if (selectable) onClick() }
            )
            .semantics(mergeDescendants = false) {
                // The whole row is tagged with testId. mergeDescendants = false keeps child
                // semantics, such as the status line's tag, separately addressable.
                testTag = testId
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon section based on the showDeviceIcons flag
        if (showDeviceIcons) {
            // Ring and type icon are both 45dp and centered in this box. The icon is declared
            // second, so it draws over the ring.
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.CenterVertically),  // Properly align the box
                contentAlignment = Alignment.TopStart
                ) {

                // The ring and type images follow networkMap.status: online only when it is "GOOD".
                Image(
                    painter = painterResource(id = if (isGood) R.drawable.v5_ring_online else R.drawable.v5_ring_offline),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),  // Center the image inside the Box
                    contentScale = ContentScale.Crop
                )

                // Overlay the device type icon
                Icon(
                    painter = painterResource(id = getDrawableResourceForType(1, isGood)),
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),  // Align the overlay icon within the Box
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }

            // Add some space between the icon and text
            Spacer(modifier = Modifier.width(16.dp))
        }

        // With weight(1f) the column takes whatever width is left after the icon box and the 16dp
        // spacer. When icons are hidden it takes the full padded width.
        Column(
            modifier = Modifier
                .weight(1f)  // Ensure the Column takes available space
                .wrapContentHeight()       // Only take up as much height as needed
        ) {

                Row(
                    verticalAlignment = Alignment.CenterVertically  // Vertically center the name
                ) {
                    Text(
                        text = networkMap.routerName,
                        color = colorResource(id = R.color.black_600),
                        fontSize = 16.sp,  // Font size for the station name
                        fontWeight = FontWeight.Normal,
                        fontFamily = openSans
                    )
                }
                    Text(
                        text = stringResource(id = if (isGood) R.string.connected_to_internet_v4 else R.string.disconnected),
                        modifier = Modifier.semantics(mergeDescendants = false) {
                            // The tag comes from connectedToString, not from the displayed text,
                            // so it stays the same whether the row shows connected or
                            // disconnected.
                            testTag = connectedToString
                        },
                        color = colorResource(id = R.color.grey_400),
                        fontSize = 15.sp,  // Font size for the connectedTo text
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )


        }

    }
}

/**
 * Returns the status string unchanged, with no mapping: a status of "GOOD" comes back as "GOOD".
 */
@Composable
fun getNetworkMapTypeImages(networkMap: RouterMap): String {
    return networkMap.status
}

@Composable
fun getRouterStatusText(
    networkMap: RouterMap,
    v4RoutersEntities: List<RouterMap>,
    filteredName: String
): String {
    // Only a "GOOD" status, case ignored, builds a "Connected to" sentence. Every other status
    // returns the localized disconnected string.
    return when {
        networkMap.status.equals("GOOD", ignoreCase = true) -> {
            // isBlank also treats a whitespace-only filteredName as empty, so it falls back to the
            // list.
            if (filteredName.isBlank()) {
                // With status "good", filteredName "" and a list whose first routerName is "Home",
                // the result is "Connected to Home". With an empty list it is "Connected to
                // Internet".
                val routerName = v4RoutersEntities.firstOrNull()?.routerName ?: "Internet"
                "Connected to $routerName"
            } else {
                "Connected to $filteredName"
            }
        }
        else -> stringResource(R.string.disconnected)
    }
}

/**
 * Types 1 through 11 each have their own on and off drawable pair. Any other number, including 0
 * or a negative value, falls to the type0 pair. isOn chooses the on or off variant.
 */
private fun getDrawableResourceForType(stationType: Int, isOn: Boolean): Int {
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
        else -> if (isOn) R.drawable.v5_type0_on else R.drawable.v5_type0_off
    }
}

@Composable
fun getPeopleListWithCancelIconStatusRing(stationInfo: Stations): Int {
    // Blocked is checked before everything else. A blocked station never gets the online ring: it
    // gets the pause ring when online and the offline ring when not.
    return if (stationInfo.isBlocked) {
        when (stationInfo.isOnline) {
            true -> R.drawable.v5_ring_pause
            else -> R.drawable.v5_ring_offline
        }
    } else if (stationInfo.isOnline && !stationInfo.connected2network) {
        // Example: isBlocked false, isOnline true, connected2network false gives the pause ring,
        // the same as a blocked online station.
        R.drawable.v5_ring_pause
    } else if (stationInfo.isOnline) {
        R.drawable.v5_ring_online
    } else {
        R.drawable.v5_ring_offline
    }
}

/**
 * This follows the same branch order as the ring helper. A blocked offline station therefore gets
 * offline_paused text next to an offline ring.
 */
@Composable
fun getPeopleListWithCancelIconStatusText(stationInfo: Stations): Int {
    return when {
        stationInfo.isBlocked -> {
            when (stationInfo.isOnline) {
                true -> R.string.online_paused
                else -> R.string.offline_paused
            }
        }
        // Online but not connected to the network reads as online_paused, matching the pause ring.
        stationInfo.isOnline && !stationInfo.connected2network -> R.string.online_paused
        stationInfo.isOnline -> R.string.things_online
        else -> R.string.things_offline
    }
}

/**
 * Every paused case (online and blocked, or online but not connected) uses pause_text_color. Every
 * offline case, blocked or not, uses gray_5.
 */
@Composable
fun getPeopleListWithCancelIconTextColor(stationInfo: Stations): Int {
    return when {
        stationInfo.isBlocked -> {
            when (stationInfo.isOnline) {
                true -> R.color.pause_text_color
                else -> R.color.gray_5
            }
        }
        stationInfo.isOnline && !stationInfo.connected2network -> R.color.pause_text_color
        stationInfo.isOnline -> R.color.online_text_color
        else -> R.color.gray_5
    }
}




/**
 * The sample status "Online" is not "GOOD". The preview therefore shows the offline ring, the
 * type1 off icon and the disconnected text.
 */
@Preview(showBackground = true)
@Composable
fun PreviewPeopleListWithCancelIconFromStation() {
    // Create a sample RouterMap object for the preview
    val sampleStation = RouterMap(
        routerName = "Sample Station",     // Name of the station
        status = "Online",              // Status of the station
        type = "",
        routerId = ""
    )

    // Directly render the parent composable for preview
    NetworkMapParentItem(
        networkMap = sampleStation,
        showDeviceIcons = true,
        selectable = true,
        testId = "SampleTestId",
        onClick = {}, // No operation for preview
        onCancelClick = {} // No operation for preview
    )
}
