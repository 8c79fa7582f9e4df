/*
 * Renders one equipment row: a status ring with an equipment-type icon on the left, the name and a
 * colored status line in the middle, and an optional connection icon on the right. Each drawable,
 * text and color is chosen by case-insensitive string matches on the model's status, type and
 * interface, plus the Int satPlacementRating. The private helpers are pure lookups, so the row is
 * recomputed from the model on each recomposition. The GOOD status is the only one that shows
 * signal bars or a placement warning.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.satThings

import androidx.compose.foundation.Image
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.EquipmentDetailModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import java.util.Locale

/**
 * Entry point for one row; the two test ids are attached as semantics test tags to the name text
 * and the status text.
 */
@Composable
fun ViewEquipmentStatusComponent(
    primaryColor: Color,
    equipment: EquipmentDetailModel,
    testIdForEquipmentName: String,
    testIdForStatus: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The 49dp box is slightly larger than the 48dp ring so the ring is not clipped; children
        // are drawn in order, so the type icon sits on top of the ring.
        Box(modifier = Modifier
            .size(49.dp)
            .align(Alignment.CenterVertically)) {

            Image(
                painter = painterResource(id = getStatusRing(equipment.status)),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )

            // Color.Unspecified keeps the drawable's own colors, so the full-color and grey
            // variants from getEquipmentTypeImage show as drawn.
            Icon(
                painter = painterResource(id = getEquipmentTypeImage(equipment.status, equipment.type)),
                contentDescription = null,
                modifier = Modifier
                    .size(26.dp)
                    .align(Alignment.Center),
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the column all width left after the ring, spacer and connection icon,
        // so a long name wraps here instead of pushing the connection icon off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                text = equipment.routerName,
                modifier = Modifier.semantics { testTag = testIdForEquipmentName },
                color = colorResource(R.color.black_600),
                fontSize = 30.sp,
                fontWeight = FontWeight.W700,
                fontFamily = openSans,
                )


            // The status text may be a multi-span AnnotatedString, such as the online label plus a
            // placement warning from getPlacement.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = getStatusText(equipment),
                    modifier = Modifier.semantics { testTag = testIdForStatus },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    )
            }
        }
        // Placed last in the Row so the connection icon sits at the right end; it may draw nothing
        // at all.
        GetConnectionTypeIcon(primaryColor, equipment)
    }
}

/**
 * Draws nothing for routers or an empty interface; for an interface other than eth or wifi only
 * the 5dp spacer appears.
 */
@Composable
fun GetConnectionTypeIcon(primaryColor: Color, equipment: EquipmentDetailModel) {
    if (!equipment.type.equals("ROUTER", ignoreCase = true) && equipment.`interface`.isNotEmpty()) {
        Spacer(modifier = Modifier.width(5.dp))

        if (equipment.`interface`.equals("eth", ignoreCase = true)) {
            // The primary-color tint is applied only with GOOD status; the disconnected icon keeps
            // its own colors.
            val iconRes =
                if (equipment.status.equals("GOOD", ignoreCase = true)) R.drawable.ethernet_connection_icon else R.drawable.ethernet_disconnection_icon
            val iconTint =
                if (equipment.status.equals("GOOD", ignoreCase = true)) primaryColor else Color.Unspecified

            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(26.dp),
                tint = iconTint
            )
        } else if (equipment.`interface`.equals("wifi", ignoreCase = true)) {
            // Layers a signal background under a foreground icon in the same 26dp box; with
            // non-GOOD status only the disconnect icon is drawn, untinted.
            Box(modifier = Modifier.size(26.dp)) {
                // Background icon when status is GOOD
                if (equipment.status.equals("GOOD", ignoreCase = true)) {
                    Icon(
                        painter = painterResource(id = R.drawable.signal_bg),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        tint = Color.Unspecified
                    )
                }
                val foregroundIconTint =
                    if (equipment.status.equals("GOOD", ignoreCase = true)) primaryColor else Color.Unspecified
                // Example: status "good" and rating 2 gives signalover03 tinted with primaryColor;
                // status "offline" gives wifi_disconnect_icon whatever the rating.
                val foregroundIconRes = if (equipment.status.equals("GOOD", ignoreCase = true)) {
                    getSignalBars(equipment.satPlacementRating)
                } else {
                    R.drawable.wifi_disconnect_icon
                }
                // Foreground signal bars icon
                Icon(
                    painter = painterResource(id = foregroundIconRes),
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = foregroundIconTint
                )
            }
        }

    }
}


/**
 * Maps the rating to a drawable; ratings 3, 11 and 12 share signalover02, and any unlisted value,
 * including 0, falls back to wifi_connect_icon.
 */
@Composable
private fun getSignalBars(rating: Int) = when (rating) {
    2 -> R.drawable.signalover03
    3 -> R.drawable.signalover02
    13 -> R.drawable.signalover01
    11, 12 -> R.drawable.signalover02

    else -> R.drawable.wifi_connect_icon
}

/**
 * Returns the full-color icon for GOOD, EXPIRED or PENDING and the grey one for any other status;
 * any type other than ROUTER, in any letter case, gets the mesh icon.
 */
fun getEquipmentTypeImage(status: String, type: String): Int {
    return if (type.equals("ROUTER", ignoreCase = true)) {
        if (status.equals("GOOD", ignoreCase = true) ||
            status.equals("EXPIRED", ignoreCase = true) ||
            status.equals("PENDING", ignoreCase = true)
        ) {
            R.drawable.v5_router
        } else {
            R.drawable.v5_router_grey
        }
    } else {
        if (status.equals("GOOD", ignoreCase = true) ||
            status.equals("EXPIRED", ignoreCase = true) ||
            status.equals("PENDING", ignoreCase = true)
        ) {
            R.drawable.v5_mesh
        } else {
            R.drawable.v5_mesh_grey
        }
    }
}

/**
 * Unlike getStatusText, there is no separate case for "disconnected"; it and any unknown status
 * get the offline ring.
 */
private fun getStatusRing(currentStatus: String): Int {
    return when {
        currentStatus.equals("GOOD", ignoreCase = true) -> R.drawable.v5_ring_online
        currentStatus.equals("PENDING", ignoreCase = true) -> R.drawable.v5_ring_pause
        currentStatus.equals("EXPIRED", ignoreCase = true) -> R.drawable.v5_ring_failed
        else -> R.drawable.v5_ring_offline
    }
}

/**
 * Builds the colored status line; each branch is a single styled span except GOOD with a rating of
 * 13 or 3.
 */
@Composable
private fun getStatusText(equipment: EquipmentDetailModel): AnnotatedString {
    return if (equipment.status.equals("GOOD", ignoreCase = true)) {
        when (equipment.satPlacementRating) {
            // Only these two ratings add the placement warning; rating 3 also draws signalover02
            // and 13 draws signalover01 in the connection icon.
            13, 3 -> getPlacement()
            else -> buildAnnotatedString {
                withStyle(SpanStyle(color = colorResource(R.color.online_text_color))) {
                    append(stringResource(id = R.string.router_online_v4))
                }
            }
        }


    }
    else if (equipment.status.equals("PENDING", ignoreCase = true)) {
        buildAnnotatedString {
            withStyle(SpanStyle(color = colorResource(R.color.pause_text_color))) {
                append(stringResource(id = R.string.router_pending_v4))
            }
        }
    }
    else if(equipment.status.equals("EXPIRED", ignoreCase = true)){
        buildAnnotatedString {
            withStyle(SpanStyle(color = colorResource(R.color.error_text_color))) {
                append(stringResource(id = R.string.router_expired_v4))
            }
        }
    }
    else if(equipment.status.equals("disconnected", ignoreCase = true)){
        buildAnnotatedString {
            withStyle(SpanStyle(color = colorResource(R.color.gray_5))) {
                append(stringResource(id = R.string.disconnected))
            }
        }
    }
    else {
        // Any other status is shown with its first letter capitalized
        buildAnnotatedString {
            withStyle(SpanStyle(color = colorResource(R.color.gray_5))) {
                var status = equipment.status
                if (status.isNotEmpty()) {
                    // Locale.ROOT keeps the result independent of the device language; "offline"
                    // becomes "Offline" and an empty status appends nothing.
                    status = status.replaceFirstChar { it.uppercase(Locale.ROOT) }
                }
                append(status)
            }
        }
    }
}

/**
 * Produces "online label", two spaces, a dot at 0.8em in the warning color, one space, then the
 * placed-too-far message in the same warning color.
 */
@Composable
fun getPlacement(): AnnotatedString {
    return buildAnnotatedString {
        /** Router Online  */
        withStyle(SpanStyle(color = colorResource(R.color.online_text_color))) {
            append(stringResource(id = R.string.router_online_v4))
        }
        // The two appends make two separate spaces between the online label and the dot.
        append(" ")
        append(" ")
        /** Dot   */
        withStyle(SpanStyle(color = colorResource(R.color.warning_700), fontSize = 0.8.em)) {
            append(stringResource(R.string.placement_dot))
        }
        append(" ")
        withStyle(SpanStyle(color = colorResource(R.color.warning_700))) {
            append(stringResource(id = R.string.placed_too_far))
        }

    }
}

/**
 * Preview with a long name to show wrapping inside the weighted column.
 */
@Preview
@Composable
fun ViewEquipmentStatusPreview() {
    ViewEquipmentStatusComponent(
        primaryColor = colorResource(R.color.primary),
        equipment = EquipmentDetailModel("TEst ksad ksad ksad ksad ksad ksad ksad ksad ksad ksad ksad ksad", "wifi", "", "", "", 0, "GOOD", "ROUTER"),
        testIdForEquipmentName = "",
        testIdForStatus = ""
    )
}



/**
 * Second preview passes a different type string and Int value to the model, so the row shows a
 * different combination of icons and status text.
 */
@Preview
@Composable
fun ViewEquipmentStatusPreview2() {
    ViewEquipmentStatusComponent(
        primaryColor = colorResource(R.color.primary),
        equipment = EquipmentDetailModel("TEst kjsdkdsj kjsdkdsj kjsdkdsj kjsdkdsj kjsdkdsj", "wifi", "", "", "", 13, "GOOD", "AP"),
        testIdForEquipmentName = "",
        testIdForStatus = ""
    )
}
