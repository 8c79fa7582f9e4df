/*
 * Renders one device entry in a list, either as a tappable row or as a constrained block followed
 * by a divider. The row overload gets its status ring, type icon, status label and label color
 * from the helper functions below. Each helper treats the device as online only when its status
 * equals "online", ignoring case. The only state kept is a remembered interaction source. The
 * previews at the end call the block overload, because they pass no testId.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Divider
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
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun ThingsListPlace(
    deviceThing: DeviceThingsModel,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true,
    testId: String,
    onClick: () -> Unit = {}
) {
    // Remembered so the same source survives recomposition; paired with a null indication below,
    // taps show no ripple.
    val source = remember { MutableInteractionSource() }

    // The whole row is the tap target. When selectable is false, the tap is still consumed but
    // onClick is not called. The testTag lets UI tests find the row by testId.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .clickable(
                indication = null,
                interactionSource = source,
                onClick = {
                    if (selectable)
                        onClick()
                }
            )
            .semantics { testTag = testId },

        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // With icons hidden, no ring, icon or spacer is added, and the text column starts at the
        // row's padded edge.
        if (showDeviceIcons) {
            val thingsStatus = getThingsStatusRingForPlace(deviceThing)
            // Uses the same case-insensitive match as the other helpers, so a status of "Online"
            // selects the on variant.
            val thingIcon = getThingTypeImageForPlace(
                deviceThing.type,
                deviceThing.status.equals("online", ignoreCase = true)
            )

            // Box stacks its children in order. The ring is drawn first and the type icon over it,
            // both 45dp and centred.
            Box(modifier = Modifier
                .size(45.dp)
                .align(Alignment.CenterVertically)
            ) {
                Image(
                    painter = painterResource(id = thingsStatus),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )

                // Icon image drawn on top of the background
                Icon(
                    painter = painterResource(id = thingIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),    // Center the foreground image
                    tint = Color.Unspecified,
                )
            }

            Spacer(modifier = Modifier.width(16.dp))
        }

        // weight(1f) gives this column all the width left after the icon and spacer, so long text
        // wraps inside it instead of widening the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = deviceThing.name,
                    fontFamily = openSans,
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp,
                    color = colorResource(id = R.color.black_600)
                )
            }

            // The label and its color come from two helpers that apply the same test, so they
            // always agree.
            val thingsStatusText = getThingsStatusTextForPlace(deviceThing)
            Text(
                text = stringResource(id = thingsStatusText),
                fontFamily = openSans,
                fontWeight = FontWeight.W400,
                fontSize = 15.sp,
                color = colorResource(id = getThingsStatusTextColorForPlace(deviceThing))
            )
        }
    }
}


/**
 * Block overload, with no click handler or testId. It places the icon and text with
 * ConstraintLayout, then a spacer and a divider below them.
 */
@Composable
fun ThingsListPlace(
    modifier: Modifier = Modifier, deviceThing: DeviceThingsModel
) {
    // The caller's modifier reaches only the ConstraintLayout; this Column always starts from a
    // fresh Modifier.
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Box {
            ConstraintLayout(modifier.fillMaxWidth().wrapContentHeight()) {
                val (icon, text) = createRefs()

                PlaceThingsIcon(
                    modifier = Modifier
                        .wrapContentWidth()
                        .constrainAs(icon) {
                            // The icon is pinned to the layout's top-start corner.
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        }, deviceTypeInt = deviceThing.type, status = deviceThing.status
                )

                PlaceThingsListTextViews(
                    Modifier.constrainAs(text) {
                        // The text starts 12dp after the icon's end and shares the top edge, so
                        // its position follows the icon's measured width.
                        start.linkTo(icon.end, margin = 12.dp)
                        top.linkTo(parent.top)
                    }, name = deviceThing.name, online = deviceThing.status
                )
            }
        }

        Spacer(
            modifier = Modifier.height(10.dp)
        )

        // Its 4dp vertical padding adds to the 10dp spacer above to separate entries.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            color = colorResource(R.color.black_200)
        )

    }
}

// Maps a device type code to its icon, in the online or offline variant
@Composable
fun getThingTypeImageForPlace(type: Int, online: Boolean): Int {

    // Types 1 to 11 each have their own pair. Any other value, such as 0, a negative number or 12,
    // falls through to the type0 pair. For example, type 7 with online false gives v5_type7_off.
    return when (type) {
        1 -> if (online) R.drawable.v5_type1_on else R.drawable.v5_type1_off
        2 -> if (online) R.drawable.v5_type2_on else R.drawable.v5_type2_off
        3 -> if (online) R.drawable.v5_type3_on else R.drawable.v5_type3_off
        4 -> if (online) R.drawable.v5_type4_on else R.drawable.v5_type4_off
        5 -> if (online) R.drawable.v5_type5_on else R.drawable.v5_type5_off
        6 -> if (online) R.drawable.v5_type6_on else R.drawable.v5_type6_off
        7 -> if (online) R.drawable.v5_type7_on else R.drawable.v5_type7_off
        8 -> if (online) R.drawable.v5_type8_on else R.drawable.v5_type8_off
        9 -> if (online) R.drawable.v5_type9_on else R.drawable.v5_type9_off
        10 -> if (online) R.drawable.v5_type10_on else R.drawable.v5_type10_off
        11 -> if (online) R.drawable.v5_type11_on else R.drawable.v5_type11_off
        else -> {
            if (online) R.drawable.v5_type0_on else R.drawable.v5_type0_off
        }
    }
}

@Composable
fun getThingsStatusRingForPlace(deviceThing: DeviceThingsModel): Int {
    // Any status other than a case-insensitive "online", such as "offline" or an unknown value,
    // gets the offline ring.
    return if (deviceThing.status.equals("online", ignoreCase = true)) {
        R.drawable.v5_ring_online
    } else {
        R.drawable.v5_ring_offline
    }
}

@Composable
fun getThingsStatusTextForPlace(deviceThing: DeviceThingsModel): Int {
    // Returns a string resource id, which the caller resolves with stringResource.
    return if (deviceThing.status.equals("online", ignoreCase = true)) {
        R.string.things_online
    } else {
        R.string.things_offline
    }
}

@Composable
fun getThingsStatusTextColorForPlace(deviceThing: DeviceThingsModel) :Int {
    // Returns a color resource id for colorResource; non-online statuses use gray_5.
    return if (deviceThing.status.equals("online", ignoreCase = true)) {
        R.color.online_text_color
    } else {
        R.color.gray_5
    }
}


////Preview Functions
@Preview
@Composable
fun PreviewListPlace() {
    // No testId is passed, so this call resolves to the block overload, whose modifier has a
    // default.
    ThingsListPlace(
        deviceThing = DeviceThingsModel(
            name = "Jordan's iPhone",
            status = "Online",
            type = 2
        )
    )
}

@Preview
@Composable
fun PreviewListPlaceOffline() {
    // Uses the same status value as the preview above with type 7, so only the type icon differs.
    ThingsListPlace(
        deviceThing = DeviceThingsModel(
            name = "Jordan's iPhone",
            status = "Online",
            type = 7
        )
    )
}
