/*
 * Draws one clickable equipment row: a status ring with a device-type icon on top of it, the
 * router name, a colored status label, and a trailing connection icon for equipment that is not a
 * router. The status string chooses the ring, whether the device icon is colored or grey, the
 * label's text and color, and the connection icon variant, and every comparison ignores case. A
 * tap calls the caller's onClick without a ripple. Test tags read from string resources are
 * attached to the row, the ring image, the name and the status label.
 */
package com.bradavo.uitoolkit.compose.basic.places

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
import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import java.util.Locale

@Composable
fun EquipmentListItemPlace(
    primaryColor: Color,
    equipment: EquipmentListModel,
    testId: String,
    onRemoveClick: () -> Unit = {},
    onClick: () -> Unit
) {

    // The tag values are resolved from resources during composition, so UI tests can look them up
    // from the same strings.
    val equipmentRouterNameTestId = stringResource(R.string.my_networks_equipment_router_name)
    val equipmentImgTestId = stringResource(R.string.my_networks_equipment_img_lay)
    val equipmentStatusTestId = stringResource(R.string.my_networks_equipment_status_txt)

    // Remembered so that one interaction source lasts across recompositions. Passing it with
    // indication = null turns off the press ripple while keeping the click.
    val interactionSource = remember { MutableInteractionSource() }

    // Padding comes before clickable in the chain, so the touch area is the content inside the
    // 16dp/10dp padding, not the padded edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick.invoke()
            }
            .semantics {
                this.testTag = testId
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 42dp box stacks its children. The 41dp ring is drawn first and the 22dp type
        // icon is drawn over its center.
        Box(
            modifier = Modifier
                .size(42.dp)
                .align(Alignment.CenterVertically)
        ) {
            // Crop scales the ring drawable to fill 41dp, so the ring's edge does not shift
            // between status variants.
            Image(
                painter = painterResource(id = getStatusRing(equipment.status)),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(41.dp)
                    .align(Alignment.Center)
                    .semantics {
                        testTag = equipmentImgTestId
                    }
            )

            // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
            // local content color. The grey variants therefore rely on their own artwork.
            Icon(
                painter = painterResource(getEquipmentTypeImage(equipment.status, equipment.type)),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.Center)
            )

        }

        Spacer(Modifier.width(16.dp))
        // weight(1f) gives this column the width left after the box, the spacers and the
        // connection icon. A long name wraps here instead of pushing the trailing icon off the
        // row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Text(
                text = equipment.routerName,
                color = colorResource(R.color.black_700),
                fontSize = 16.sp,
                fontFamily = openSans,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.semantics {
                    testTag = equipmentRouterNameTestId
                }
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                // No color is passed here because getStatusText puts the color in a span over the
                // whole string.
                Text(
                    text = getStatusText(equipment),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    modifier = Modifier.semantics {
                        testTag = equipmentStatusTestId
                    }
                )
            }
        }
        // Sits after the weighted column so the icon lands at the trailing edge. It may emit
        // nothing at all.
        GetConnectionTypeIcon(primaryColor = primaryColor, equipment)
        Spacer(Modifier.width(10.dp))
    }
}

/**
 * Emits nothing when the type is "ROUTER" in any case or when the interface is empty. Otherwise it
 * adds a 5dp spacer, even when the interface is neither eth nor wifi, and then a 26dp icon. A GOOD
 * status selects the connected drawable tinted with primaryColor, and any other status selects the
 * disconnected drawable untinted. Example: type "AP", interface "WiFi", status "good" draws
 * signal_bg with wifi_connect_icon tinted on top of it. The same item with status "pending" draws
 * only wifi_disconnect_icon in its own colors.
 */
@Composable
private fun GetConnectionTypeIcon(primaryColor: Color, equipment: EquipmentListModel) {
    if (!equipment.type.equals("ROUTER", ignoreCase = true)) {
        if (equipment.`interface`.isNotEmpty()) {
            Spacer(Modifier.width(5.dp))
            if (equipment.`interface`.equals("eth", ignoreCase = true)) {
                val ethernetIcon = if (equipment.status.equals("GOOD", ignoreCase = true)) {
                    R.drawable.ethernet_connection_icon
                } else {
                    R.drawable.ethernet_disconnection_icon
                }
                Icon(
                    painter = painterResource(ethernetIcon),
                    contentDescription = null,
                    tint = if (equipment.status.equals(
                            "GOOD",
                            ignoreCase = true
                        )
                    ) primaryColor else Color.Unspecified,
                    modifier = Modifier.size(26.dp)
                )
            } else if (equipment.`interface`.equals("wifi", ignoreCase = true)) {
                val wifiIcon = if (equipment.status.equals("GOOD", ignoreCase = true)) {
                    R.drawable.wifi_connect_icon
                } else {
                    R.drawable.wifi_disconnect_icon
                }
                // Box draws children in order, so the signal background must come before the wifi
                // icon to sit beneath it.
                Box(modifier = Modifier.size(26.dp)) {
                    if (equipment.status.equals("GOOD", ignoreCase = true)) {
                        Icon(
                            painter = painterResource(R.drawable.signal_bg),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier.size(26.dp)
                        )
                    }
                    Icon(
                        painter = painterResource(wifiIcon),
                        contentDescription = null,
                        tint = if (equipment.status.equals(
                                "GOOD",
                                ignoreCase = true
                            )
                        ) primaryColor else Color.Unspecified,
                        modifier = Modifier.size(26.dp)
                    )
                }
            }
        }
    }
}

/**
 * Picks the router drawable when deviceType is "ROUTER" in any case and the mesh drawable for
 * every other type. GOOD, EXPIRED and PENDING keep the colored version, and any other status,
 * "disconnected" included, uses the grey one. Example: ("expired", "AP") returns v5_mesh, and
 * ("offline", "router") returns v5_router_grey.
 */
private fun getEquipmentTypeImage(status: String, deviceType: String): Int {
    return if (deviceType.equals("ROUTER", ignoreCase = true)) {
        if (status.equals("GOOD", ignoreCase = true) || status.equals(
                "EXPIRED",
                ignoreCase = true
            ) || status.equals("PENDING", ignoreCase = true)
        ) {
            R.drawable.v5_router
        } else {
            R.drawable.v5_router_grey
        }
    } else {
        if (status.equals("GOOD", ignoreCase = true) || status.equals(
                "EXPIRED",
                ignoreCase = true
            ) || status.equals("PENDING", ignoreCase = true)
        ) {
            R.drawable.v5_mesh
        } else {
            R.drawable.v5_mesh_grey
        }
    }
}

/**
 * Maps the three known statuses to online, pause and failed rings. Anything else, including
 * "disconnected" or an empty string, falls through to the offline ring.
 */
private fun getStatusRing(status: String): Int {
    return when {
        status.equals("GOOD", ignoreCase = true) -> R.drawable.v5_ring_online
        status.equals("PENDING", ignoreCase = true) -> R.drawable.v5_ring_pause
        status.equals("EXPIRED", ignoreCase = true) -> R.drawable.v5_ring_failed
        else -> R.drawable.v5_ring_offline
    }
}

/**
 * Composable because it resolves colors and strings from resources. GOOD, PENDING, EXPIRED and
 * "disconnected" each produce a localized label in their own color. Any other status is shown as
 * its raw text in gray_5 with only the first character uppercased. Locale.ROOT keeps that casing
 * the same on every device locale. Example: "rebooting" becomes "Rebooting", and an empty status
 * gives an empty label.
 */
@Composable
private fun getStatusText(equipment: EquipmentListModel): AnnotatedString {
    return if (equipment.status.equals("GOOD", ignoreCase = true)) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.online_text_color),
                )
            ) {
                append(stringResource(R.string.router_online_v4))
            }
        }
    } else if (equipment.status.equals("PENDING", ignoreCase = true)) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.pause_text_color),
                )
            ) {
                append(stringResource(R.string.router_pending_v4))
            }
        }
    } else if (equipment.status.equals("EXPIRED", ignoreCase = true)) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.error_text_color),
                )
            ) {
                append(stringResource(R.string.router_expired_v4))
            }
        }
    } else if (equipment.status.equals("disconnected", ignoreCase = true)) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.gray_5),
                )
            ) {
                append(stringResource(R.string.disconnected))
            }
        }
    } else {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.gray_5),
                )
            ) {
                append(
                    equipment.status.replaceFirstChar {
                        it.uppercase(Locale.ROOT)
                    })
            }
        }
    }
}

/**
 * Builds a fixed three-part label in one AnnotatedString: the online text in the online color, a
 * dot at 0.8em in warning_700, and the "placed too far" text in warning_700. It reads no equipment
 * data, so it always returns the same content for the current resources.
 */
@Composable
fun getPlacement(): AnnotatedString {
    return buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = colorResource(R.color.online_text_color),
            )
        ) {
            append(
                stringResource(R.string.router_online_v4)
            )
        }
        // Two spaces go before the dot and one after it, so the dot sits closer to the warning
        // text than to the online label.
        append(" ")
        append(" ")
        withStyle(
            style = SpanStyle(
                color = colorResource(R.color.warning_700),
                fontSize = 0.8.em
            )
        ) {
            append(
                stringResource(R.string.placement_dot)
            )
        }
        append(" ")
        withStyle(
            style = SpanStyle(
                color = colorResource(R.color.warning_700),
            )
        ) {
            append(
                stringResource(R.string.placed_too_far)
            )
        }
    }
}

/**
 * Uses a very long name at a 56dp preview height to show how the weighted column handles text that
 * cannot fit on one line.
 */
@Preview(heightDp = 56)
@Composable
fun EquipmentItemPreview() {
    EquipmentListItemPlace(
        primaryColor = colorResource(R.color.warning_700),
        equipment = EquipmentListModel(
            "Ajksjdk Rouewe Ajksjdk Roue w e Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe ",
            "eth",
            "",
            "",
            13,
            "Good",
            "ROUTER"
        ),
        "",
        onClick = {},
    )
}

/**
 * Differs from the previous preview in its name, number and status-related strings ("expired" with
 * "AP"), so the non-router branches can be compared.
 */
@Preview(heightDp = 56)
@Composable
fun EquipmentPreviewNotPrimary() {
    EquipmentListItemPlace(
        primaryColor = colorResource(R.color.warning_700),
        equipment = EquipmentListModel(
            "Ajksjdk Rouewe",
            "eth",
            "",
            "",
            1,
            "expired",
            "AP"
        ),
        "",
        onClick = {},
    )
}

/**
 * Same item with "disconnected" in place of "expired". This reaches the grey mesh icon, the
 * offline ring and the disconnected label.
 */
@Preview(heightDp = 56)
@Composable
fun EquipmentPreviewExpired() {
    EquipmentListItemPlace(
        primaryColor = colorResource(R.color.warning_700),
        equipment = EquipmentListModel(
            "Ajksjdk Rouewe",
            "eth",
            "",
            "",
            0,
            "disconnected",
            "AP"
        ),
        "",
        onClick = {},
    )
}
