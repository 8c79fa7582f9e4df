/*
 * Renders one device row for a list: an optional status ring with a type icon, the device name
 * with a status line, and, on selectable rows, a connection icon at the end. ThingsDeviceDetails
 * reads a ThingsListItemModel and passes every visual choice to the helper functions below. Each
 * helper maps model flags or raw values to a drawable, string or color resource id. The helpers
 * are marked @Composable, so they can only be called during composition. The previews show four
 * online and paused combinations.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/*
* Device details View UI
* */
@Composable
fun ThingsDeviceDetails(
    primaryColor: Color,
    thing: ThingsListItemModel,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true,
    ifType: String,
    testId: String,
    onClick: () -> Unit = {}
) {
    // The remembered interaction source keeps one instance across recompositions, and indication =
    // null removes the press ripple. Taps are still accepted on a non-selectable row but are then
    // ignored.
    val mainModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 10.dp)
        .clickable(interactionSource = remember {
            MutableInteractionSource()
        }, indication = null) {
        if (selectable) {
            onClick()
        }
    }
        .semantics {
            // The test tag lets UI tests find this row by testId.
            testTag = testId
        }
    Row(
        modifier = mainModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When icons are hidden, both the 52dp box and the 16dp spacer are skipped, so the text
        // starts at the row's own padding.
        if (showDeviceIcons) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // The ring and the type icon are both 52dp and centred. The icon is the later
                // child of the Box, so it is drawn over the ring.
                Image(
                    painter = painterResource(id = getThingsDetailsStatusRing(thing)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(52.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )

                // The type icon depends on isOnline only, not isPaused. Color.Unspecified keeps
                // the drawable's own colours instead of tinting it.
                Icon(
                    painter = painterResource(
                        id = getThingDetailsTypeImage(
                            thing.type,
                            thing.isOnline
                        )
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(52.dp)
                        .align(Alignment.Center), tint = Color.Unspecified
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        // weight(1f) gives the column all the width left over, which keeps the connection icon at
        // the far end and lets a long name ellipsize on one line.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = thing.name,
                    color = colorResource(id = R.color.black_600),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSans,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The status text and its colour come from the same isPaused/isOnline pair, so they
            // always describe the same state.
            Text(
                text = stringResource(id = getThingsDetailsStatusText(thing = thing)),
                color = colorResource(id = getThingsDetailsStatusTextColor(thing)),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }
        //Wifi
        if (selectable) {
            // The connection icon receives !isPaused as isOnline, so it follows the paused flag
            // rather than connectivity. A paused device gets the untinted disconnect drawable, and
            // any other device gets a primaryColor tint.
            Icon(
                painter = painterResource(
                    id = getWifiImage(
                        isOnline = !thing.isPaused,
                        isMissingPerfData = thing.isMissingPerfData, ifType = ifType, signal = thing.signalStrength
                    )
                ),
                contentDescription = null,
                modifier = Modifier.size(29.dp),
                tint = if (thing.isPaused) Color.Unspecified else primaryColor
            )
        }

    }
}

@Composable
fun getThingDetailsTypeImage(type: Int, isOnline: Boolean): Int {
    // Types 1 to 11 each have their own on/off pair. Any other value, including 0 or a negative
    // number, falls back to the type0 pair.
    return when (type) {
        1 -> if (isOnline) R.drawable.v5_type1_on else R.drawable.v5_type1_off
        2 -> if (isOnline) R.drawable.v5_type2_on else R.drawable.v5_type2_off
        3 -> if (isOnline) R.drawable.v5_type3_on else R.drawable.v5_type3_off
        4 -> if (isOnline) R.drawable.v5_type4_on else R.drawable.v5_type4_off
        5 -> if (isOnline) R.drawable.v5_type5_on else R.drawable.v5_type5_off
        6 -> if (isOnline) R.drawable.v5_type6_on else R.drawable.v5_type6_off
        7 -> if (isOnline) R.drawable.v5_type7_on else R.drawable.v5_type7_off
        8 -> if (isOnline) R.drawable.v5_type8_on else R.drawable.v5_type8_off
        9 -> if (isOnline) R.drawable.v5_type9_on else R.drawable.v5_type9_off
        10 -> if (isOnline) R.drawable.v5_type10_on else R.drawable.v5_type10_off
        11 -> if (isOnline) R.drawable.v5_type11_on else R.drawable.v5_type11_off
        else -> if (isOnline) R.drawable.v5_type0_on else R.drawable.v5_type0_off
    }
}

@Composable
fun getWifiImage(isOnline: Boolean, isMissingPerfData: Boolean, ifType: String, signal: String?): Int {
    // A null or non-numeric signal becomes null here.
    val signalStrength = signal?.toIntOrNull()
    // The substring check puts ethernet ahead of every other case, whatever the signal or
    // perf-data flags are.
    return if (ifType.contains("eth")) {
        return if (isOnline) R.drawable.ethernet_connection_icon else R.drawable.ethernet_disconnection_icon
    } else if (isMissingPerfData && ifType.contains("wifi")) {
        R.drawable.signalover04
    } else if (isOnline) {
        // The five ranges cover every Int, so only a null signalStrength reaches else, because
        // `in` on a nullable Int is false for null. For example, "-75" falls in -79..-70 and gives
        // signalover02, "-67" gives signalover03, and anything from -66 upward gives signalover04.
        when {
            signalStrength in -50..Int.MAX_VALUE -> R.drawable.signalover04 // strong signal
            signalStrength in -66..-51 -> R.drawable.signalover04          // Good signal
            signalStrength in -69..-67 -> R.drawable.signalover03          //Fair signal
            signalStrength in -79..-70 -> R.drawable.signalover02         //weak signal
            signalStrength in Int.MIN_VALUE..-80 -> R.drawable.signalover01      //very weak signal
            else -> R.drawable.wifi_connect_icon // Default, no signal
        }
    } else {
        // A non-ethernet interface that is not online, and has no wifi perf-data gap, shows the
        // disconnect icon.
        R.drawable.wifi_disconnect_icon
    }
}

@Composable
fun getThingsDetailsStatusRing(thing: ThingsListItemModel): Int {
    // The pause ring appears only when a device is both paused and online. Either offline state,
    // paused or not, gets the offline ring.
    return if (!thing.isPaused && thing.isOnline) {
        R.drawable.v5_ring_online
    } else if (!thing.isPaused && !thing.isOnline) {
        R.drawable.v5_ring_offline
    } else if (thing.isPaused && thing.isOnline) {
        R.drawable.v5_ring_pause
    } else {
        R.drawable.v5_ring_offline
    }
}

@Composable
fun getThingsDetailsStatusText(thing: ThingsListItemModel): Int {
    // Each of the four isPaused/isOnline combinations maps to its own string.
    return if (!thing.isPaused && thing.isOnline) {
        R.string.things_online
    } else if (!thing.isPaused) {
        R.string.things_offline
    } else if (thing.isOnline) {
        R.string.online_paused
    } else {
        R.string.offline_paused
    }
}

@Composable
fun getThingsDetailsStatusTextColor(thing: ThingsListItemModel): Int {
    // Both offline states share gray_5, so only the online states get a colour of their own.
    return if (!thing.isPaused && thing.isOnline) {
        R.color.online_text_color
    } else if (!thing.isPaused) {
        R.color.gray_5
    } else if (thing.isOnline) {
        R.color.pause_text_color
    } else {
        R.color.gray_5
    }
}

@Preview
@Composable
fun ThingsDevicePreview1() {
    // This preview shows an online, unpaused type 4 device. With an empty ifType, neither the eth
    // nor the wifi check matches, so the bars depend on the model's signal value.
    ThingsDeviceDetails(
        Color.Red,
        ThingsListItemModel(
            deviceId = "",
            name = "Sam's iPhone ",
            type = 4,
            isOnline = true,
            isPaused = false
        ), selectable = true, ifType = "", testId = ""
    )
}

@Preview
@Composable
fun ThingsDevicePreview2() {
    // A paused but online device shows the pause ring, the online_paused text and the untinted
    // disconnect icon.
    ThingsDeviceDetails(
        Color.Red,
        ThingsListItemModel(
            deviceId = "",
            name = "Sam's iPhone",
            type = 1,
            isOnline = true,
            isPaused = true
        ), ifType = "", testId = ""
    )
}

@Preview
@Composable
fun ThingsDevicePreview3() {
    // This device is offline but not paused, so the connection icon is still treated as online:
    // "-75" gives signalover02 while the ring and the text show offline.
    ThingsDeviceDetails(
        Color.Red,
        ThingsListItemModel(
            deviceId = "",
            name = "Sam's iPhone",
            type = 3,
            isOnline = false,
            isPaused = false,
            signalStrength = "-75"
        ), ifType = "", testId = ""
    )
}

@Preview
@Composable
fun ThingsDevicePreview4() {
    // selectable = false hides the connection icon and makes taps do nothing. Paused and offline
    // gives the offline ring and the offline_paused text.
    ThingsDeviceDetails(
        Color.Red,
        ThingsListItemModel(
            deviceId = "",
            name = "Sam's iPhone",
            type = 2,
            isOnline = false,
            isPaused = true
        ), selectable = false, ifType = "", testId = ""
    )
}
