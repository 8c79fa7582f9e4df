/*
 * Draws one device row in a place's device list. The row can show a status ring with a type icon,
 * then the device name, a status line and a blocking switch. PlaceDeviceList passes its
 * PlaceDeviceThings to four helper functions. They turn the isOnline and blocked flags, and the
 * type number, into drawable, string and color resource ids. The row then resolves those ids with
 * painterResource, stringResource and colorResource. The row keeps no state of its own: the caller
 * must hold the switch state, pass it in as isChecked and apply changes received through
 * onCheckChanged.
 */
package com.bradavo.uitoolkit.compose.basic.places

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.CommonSwitchButton
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**

Place Device List

@param stationInfo The device information to be displayed.

@param showDeviceIcons : Flag indicating whether to show device icons.

@param selectable : Flag indicating whether the item is selectable.

@param testId :Unique test identifier for automated testing.

@param nameTestId :Test identifier for the device name.

@param imageTestId :Test identifier for the device image.

@param ipAddress The optional IP address of the device.

@param onClick : Lambda to handle click events when the item is  clicked

@param isChecked : Flag indicating whether the item is checked for selection.

@param onCheckChanged : Lambda to handle changes in the checked state. */

@Composable
fun PlaceDeviceList(
    stationInfo: PlaceDeviceThings,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true,
    testId: String,
    nameTestId: String,
    imageTestId: String,
    ipAddress:String? = "",
    onClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
    isChecked: Boolean,
    onCheckChanged: (Boolean) -> Unit
) {
    // The status test tag is read from a string resource, so every row gets the same status tag,
    // unlike the per-row tags passed in as parameters.
    val statusTestId = stringResource(R.string.people_edit_devices_status_txt)

    // The whole row is clickable with no ripple, because indication is null. Taps call onClick
    // only when selectable is true and do nothing otherwise. The interaction source is remembered
    // so the same instance survives recomposition.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { if (selectable) onClick() },
            )
            .semantics {
                testTag = testId
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showDeviceIcons) {
            // The ring and the type icon are both 45dp and centered in this box, so the icon is
            // drawn on top of the ring. The Image is declared first, which places it underneath.
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.CenterVertically)
                    .semantics {
                        testTag = imageTestId
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = getPeopleListWithCancelIconStatusRing(stationInfo)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )

                // Color.Unspecified keeps the drawable's own colors instead of tinting the icon
                // with the current content color.
                Icon(
                    painter = painterResource(id = getPeopleListWithCancelIconTypeImages(stationInfo)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    tint = Color.Unspecified
                )
            }
            // The spacer sits inside the if, so when icons are hidden the name starts directly at
            // the row's 16dp padding.
            Spacer(modifier = Modifier.width(16.dp))
        }
        // weight(1f) gives the text column all width the icons leave free, which pushes any switch
        // to the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {

                Text(
                    text = stationInfo.name,
                    modifier = Modifier
                        .semantics {

                            testTag = nameTestId
                        },
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            }

            // The status text and its color come from the same two flags. For example, a blocked
            // offline device gets offline_paused in gray_5.
            Text(
                text = stringResource(id = getPeopleListWithCancelIconStatusText(stationInfo)),
                modifier = Modifier
                    .semantics {
                        testTag = statusTestId
                    },
                color = colorResource(id = getPeopleListWithCancelIconTextColor(stationInfo)),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }

        // The switch appears only for a device that is both blockable and online and whose address
        // differs from the ipAddress argument. An offline device gets no switch even if it is
        // blocked. The switch position is set entirely by isChecked.
        if (stationInfo.isBlockable && stationInfo.isOnline && ipAddress != stationInfo.ipAddress) {
            CommonSwitchButton(
                modifier = Modifier.padding(0.dp),
                isChecked = isChecked,
                testId = "",
                onCheckedChange = { onCheckChanged(it) }
            )
        }
    }
}

@Composable
fun getPeopleListWithCancelIconTypeImages(stationInfo: PlaceDeviceThings): Int {
    return if (stationInfo.isOnline && (stationInfo.isBlockable.not() && (stationInfo.isOnline || stationInfo.isBlockable || (stationInfo.blocked.not())))) {
        getDrawableResourceForType(stationInfo.type, isOnline = true)
    } else if (stationInfo.isOnline && stationInfo.blocked) {
        getDrawableResourceForType(stationInfo.type, isOnline = true)
    } else if (stationInfo.isOnline.not() && (stationInfo.isBlockable.not() && (stationInfo.isOnline || stationInfo.isBlockable || (stationInfo.blocked.not())))) {
        getDrawableResourceForType(stationInfo.type, isOnline = false)
    } else if (stationInfo.blocked.not() && stationInfo.isOnline) {
        getDrawableResourceForType(stationInfo.type, isOnline = true)
    } else
        getDrawableResourceForType(stationInfo.type, isOnline = false)
}

/**
 * Types 1 to 11 map to their own on/off pair. Any other value, including 0 and negatives, falls
 * back to the type0 pair.
 */
private fun getDrawableResourceForType(stationType: Int, isOnline: Boolean): Int {
    return when (stationType) {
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


/**
 * This preview device is blocked, online and type 1. It therefore shows the pause ring, the type1
 * online icon and online_paused in pause_text_color.
 */
@Preview
@Composable
fun PreviewPeopleListWithCancelIconFromStation() {
    PlaceDeviceList(
        stationInfo = PlaceDeviceThings(
            macAddr = "",
            isBlockable = true,

            blocked = true,
            isOnline = true,
            name = "Sample Station",
            ipAddress = "ewe", type = 1
        ),
        showDeviceIcons = true, selectable = true,
        testId = "SampleTestId",
        nameTestId = "",
        imageTestId = "",
        onClick = {},
        onCancelClick = {}, isChecked = false, onCheckChanged = {})
}

/**
 * Blocked takes precedence over online. A blocked online device gets the pause ring, while every
 * offline device gets the offline ring whether blocked or not. isBlockable is not consulted here.
 */
@Composable
fun getPeopleListWithCancelIconStatusRing(stationInfo: PlaceDeviceThings): Int {
    return if (stationInfo.blocked) {
        if (stationInfo.isOnline) {
            R.drawable.v5_ring_pause
        } else {
            R.drawable.v5_ring_offline
        }
    } else if (!stationInfo.blocked && stationInfo.isOnline) {
        R.drawable.v5_ring_online
    } else {
        R.drawable.v5_ring_offline
    }
}


/**
 * Follows the same four-way split as the ring. Unlike the ring, offline devices are told apart
 * here: offline_paused when blocked and things_offline when not.
 */
@Composable
fun getPeopleListWithCancelIconStatusText(stationInfo: PlaceDeviceThings): Int {
    return if (stationInfo.blocked) {
        if (stationInfo.isOnline)
            R.string.online_paused
        else
            R.string.offline_paused
    } else {
        if (stationInfo.blocked.not() && stationInfo.isOnline)
            R.string.things_online
        else
            R.string.things_offline
    }
}

/**
 * The colors mirror the status text, but both offline states share gray_5. Only the two online
 * states get their own colors.
 */
@Composable
fun getPeopleListWithCancelIconTextColor(stationInfo: PlaceDeviceThings): Int {
    return if (stationInfo.blocked) {
        if (stationInfo.isOnline)
            R.color.pause_text_color
        else
            R.color.gray_5
    } else {
        if (stationInfo.blocked.not() && stationInfo.isOnline)
            R.color.online_text_color
        else
            R.color.gray_5
    }
}
