/*
 * Draws one tappable row for a piece of network equipment: a status ring with a type icon on top,
 * the equipment name, coloured status text, an optional remove chip, a connection icon and a
 * trailing arrow. Every visual choice comes from private helpers that compare the status, type and
 * interface strings case-insensitively against fixed words such as GOOD, PENDING, EXPIRED, ROUTER,
 * eth and wifi. Tapping the row or the arrow calls onClick. The remove chip calls onRemoveClick
 * and appears only for pending or expired equipment. Test tags are read from string resources so
 * that tests can look up the same values.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun EquipmentListItem(
    primaryColor: Color, equipment: EquipmentListModel,
    testId: String, onRemoveClick: () -> Unit = {}, onClick: () -> Unit,
) {
    // These tags are resolved from resources on each composition, so a test that looks nodes up by
    // the same resource strings stays in step with the UI if the strings change.
    val routerNameTestId = stringResource(R.string.my_networks_equipment_router_name)
    val equipmentImgTestId = stringResource(R.string.my_networks_equipment_img_lay)
    val equipmentStatusTestId = stringResource(R.string.my_networks_equipment_status_txt)
    val arrowIconTestId = stringResource(R.string.arrow)

    // Remembering the source keeps the same instance across recompositions; together with
    // indication = null below, the row reacts to taps without drawing a ripple.
    val source = remember {
        MutableInteractionSource()
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp)
            .clickable(
                interactionSource = source, indication = null, enabled = true
            ) {
                onClick()
            }
            .semantics {
                // The caller's testId tags the whole row; the previews pass an empty string.
                this.testTag = testId
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 42dp box stacks its children centred: the 41dp ring image first, then the 22dp type
        // icon drawn over it.
        Box(
            modifier = Modifier
                .size(42.dp)
                .align(Alignment.CenterVertically)
        ) {
            // getStatusRing maps the status to one of four ring drawables, with offline as the
            // fallback for any unknown status.
            Image(
                painter = painterResource(id = getStatusRing(equipment.status)),
                contentDescription = null, // Set content description if needed
                modifier = Modifier
                    .size(41.dp)
                    .align(Alignment.Center)
                    .semantics {
                        this.testTag = equipmentImgTestId
                    },
                contentScale = ContentScale.Crop
            )

            // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
            // current content colour.
            Icon(
                painter = painterResource(id = getEquipmentTypeImage(equipment.status, equipment.type)),
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.Center),
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives this column whatever width the fixed-size icons and spacers leave, so a
        // long name wraps here instead of pushing the connection icon and arrow out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = equipment.routerName,
                modifier = Modifier.semantics {
                    this.testTag = routerNameTestId
                },
                color = colorResource(R.color.black_700),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // getStatusText returns an AnnotatedString whose colour comes from span styles,
                // which is why no color argument is passed here.
                Text(
                    text = getStatusText(equipment),
                    modifier = Modifier.semantics {
                        this.testTag = equipmentStatusTestId
                    },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
                // Because ignoreCase is true, "expired" or "Pending" also shows the chip; every
                // other status, GOOD included, omits it.
                if (
                    equipment.status.equals("PENDING", ignoreCase = true)
                    || equipment.status.equals("EXPIRED", ignoreCase = true)
                ) {
                    // The chip has its own clickable, which keeps the default indication, unlike
                    // the row and the arrow, and calls onRemoveClick, which defaults to a no-op.
                    Box(
                        modifier = Modifier
                            .padding(start = 7.dp)
                            .wrapContentHeight()
                            .background(
                                colorResource(R.color.gray_1), RoundedCornerShape(15.dp)
                            )
                            .clickable { onRemoveClick() }
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                painter = painterResource(id = R.drawable.v5_delete_equipment),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 10.dp, end = 5.dp, top = 5.dp, bottom = 5.dp)
                                    .size(12.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = stringResource(R.string.remove),
                                modifier = Modifier.padding(top = 5.dp, end = 10.dp, bottom = 5.dp),
                                color = colorResource(R.color.black_600),
                                fontSize = 12.sp,
                                fontFamily = openSans
                            )
                        }
                    }
                }
            }
        }
        // This call can emit nothing at all, for example for a ROUTER or an empty interface, in
        // which case the 10dp spacer follows the text column directly.
        GetConnectionTypeIcon(primaryColor, equipment)
        Spacer(modifier = Modifier.width(10.dp))
        // The arrow gets its own remembered source, also without indication, and forwards to the
        // same onClick as the row.
        val arrowSource = remember {
            MutableInteractionSource()
        }
        Icon(painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
                .clickable(
                    interactionSource = arrowSource, indication = null, enabled = true
                ) {
                    onClick()
                }
                .semantics {
                    this.testTag = arrowIconTestId
                },
            tint = Color.Unspecified)
    }
}

/**
 * Emits nothing unless the type is not ROUTER and the interface is non-empty. Then it adds a 5dp
 * spacer and an icon for "eth" or "wifi". Any other non-empty interface, such as "lte", produces
 * only the spacer. For both kinds, a GOOD status gives the connected look tinted with
 * primaryColor; any other status gives an untinted disconnected drawable.
 */
@Composable
private fun GetConnectionTypeIcon(primaryColor: Color, equipment: EquipmentListModel) {
    if (!equipment.type.equals(
            "ROUTER", ignoreCase = true
        ) && equipment.`interface`.isNotEmpty()
    ) {
        Spacer(modifier = Modifier.width(5.dp))
        val connected = R.drawable.ethernet_connection_icon

        val disConnected = R.drawable.ethernet_disconnection_icon

        // For eth, the status picks the drawable and the tint together: GOOD gives the connected
        // icon in primaryColor, anything else gives the disconnected icon in its own colours.
        if (equipment.`interface`.equals("eth", ignoreCase = true)) {
            Icon(
                painter = painterResource(id = if (equipment.status.equals(
                        "GOOD",
                        ignoreCase = true
                    )
                ) connected else disConnected),
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = if (equipment.status.equals(
                        "GOOD",
                        ignoreCase = true
                    )
                ) primaryColor else Color.Unspecified
            )
        } else if (equipment.`interface`.equals("wifi", ignoreCase = true)) {
            // For wifi the icons are layered in a 26dp box, with the optional background drawn
            // first so the bars sit on top of it.
            Box(
                modifier = Modifier.size(26.dp)
            ) {
                var signalBackGround = R.drawable.signal_bg
                // The signal background is drawn only while the status is GOOD; the disconnect
                // icon is shown alone.
                if (equipment.status.equals("GOOD", ignoreCase = true)) {
                    Icon(
                        painter = painterResource(id = signalBackGround),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        tint = Color.Unspecified
                    )
                }

                // When the status is GOOD, the bar drawable comes from the placement rating;
                // otherwise the wifi disconnect icon is always used, whatever the rating.
                val signalBars = when (equipment.status.equals("GOOD", ignoreCase = true)) {
                    true -> {
                        getSignalBars(equipment.satPlacementRating)
                    }
                    false -> {
                        R.drawable.wifi_disconnect_icon
                    }
                }

                Icon(
                    painter = painterResource(id = signalBars),
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = if (equipment.status.equals(
                            "GOOD",
                            ignoreCase = true
                        )
                    ) primaryColor else Color.Unspecified
                )
            }
        }
    }
}

/**
 * Maps the rating to a drawable: 2 gives signalover03, 3, 11 and 12 give signalover02, 13 gives
 * signalover01, and any other value, for example 0 or 1, gives wifi_connect_icon.
 */
@Composable
private fun getSignalBars(satPlacementRating: Int): Int =
    when (satPlacementRating) {
        2  -> R.drawable.signalover03
        3, 11, 12  -> R.drawable.signalover02
        13  -> R.drawable.signalover01
        else  -> R.drawable.wifi_connect_icon
    }

/**
 * Picks router artwork for type ROUTER and mesh artwork for any other type. The grey variant is
 * used unless the status is GOOD, EXPIRED or PENDING. For example, a "disconnected" router gets
 * v5_router_grey, while an "expired" AP gets the coloured v5_mesh.
 */
private fun getEquipmentTypeImage(status: String, type: String) =
    if (type.equals(
            "ROUTER",
            ignoreCase = true
        )
    ) if (!status.equals(
            "GOOD",
            ignoreCase = true
        ) && !status.equals("EXPIRED", ignoreCase = true) && !status.equals(
            "PENDING", ignoreCase = true
        )
    ) R.drawable.v5_router_grey else R.drawable.v5_router else if (!status.equals(
            "GOOD",
            ignoreCase = true
        ) && !status.equals("EXPIRED", ignoreCase = true) && !status.equals(
            "PENDING",
            ignoreCase = true
        )
    ) R.drawable.v5_mesh_grey else R.drawable.v5_mesh

private fun getStatusRing(status: String): Int {
    // Checked in order: GOOD gives online, PENDING gives pause, EXPIRED gives failed, and anything
    // else, including an empty status, gives offline.
    return if (status.equals("GOOD", ignoreCase = true)) R.drawable.v5_ring_online else if (status.equals(
            "PENDING", ignoreCase = true
        )
    ) R.drawable.v5_ring_pause else if (status.equals(
            "EXPIRED", ignoreCase = true
        )
    ) R.drawable.v5_ring_failed else R.drawable.v5_ring_offline
}

@Composable
private fun getStatusText(equipment: EquipmentListModel) =
    if (equipment.status.equals("GOOD", ignoreCase = true)) {
        val placementRate = equipment.satPlacementRating
        if (placementRate != 13 && placementRate != 3) buildAnnotatedString {
            withStyle(style = SpanStyle(color = colorResource(R.color.online_text_color))) {
                append(stringResource(R.string.router_online_v4))
            }
        }
        else
            getPlacement()
    } else if (equipment.status.equals(
            "PENDING", ignoreCase = true
        )
    ) buildAnnotatedString {
        withStyle(style = SpanStyle(color = colorResource(R.color.pause_text_color))) {
            append(stringResource(R.string.router_pending_v4))
        }
    } else if (equipment.status.equals(
            "EXPIRED", ignoreCase = true
        )
    ) buildAnnotatedString {
        withStyle(style = SpanStyle(color = colorResource(R.color.error_text_color))) {
            append(stringResource(R.string.router_expired_v4))
        }
    } else if (equipment.status.equals(
            "disconnected", ignoreCase = true
        )
    ) {
        buildAnnotatedString {
            withStyle(style = SpanStyle(color = colorResource(R.color.gray_5))) {
                append(stringResource(R.string.disconnected))
            }
        }
    } else buildAnnotatedString {
        withStyle(style = SpanStyle(color = colorResource(R.color.gray_5))) {
            // For an unrecognised status, the raw value is shown in grey with its first character
            // upper-cased, so "offline" becomes "Offline". An empty status yields empty text.
            append(equipment.status.replaceFirstChar {
                it.uppercase()
            })
        }
    }

@Composable
fun getPlacement(): AnnotatedString {
    return buildAnnotatedString {
        withStyle(style = SpanStyle(color = colorResource(R.color.online_text_color))) {
            append(stringResource(R.string.router_online_v4))
        }
        // Two separate appends put two plain spaces between the online label and the dot.
        append(" ")
        append(" ")
        withStyle(
            style = SpanStyle(
                color = colorResource(R.color.warning_700), fontSize = 0.8.em
            )
        ) {
            append(stringResource(R.string.placement_dot))
        }
        append(" ")
        withStyle(
            style = SpanStyle(
                color = colorResource(R.color.warning_700)
            )
        ) {
            append(stringResource(R.string.placed_too_far))
        }
    }
}

@Preview
@Composable
fun EquipmentItemPreview() {
    // The very long name exercises the weighted text column's wrapping. onRemoveClick is left at
    // its no-op default, and an empty testId is passed.
    EquipmentListItem(colorResource(R.color.warning_700), EquipmentListModel(
        "Ajksjdk Rouewe Ajksjdk Roue w e Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe ",
        "eth",
        "",
        "",
        13,
        "Good",
        "ROUTER"), "", onClick = {})
}

@Preview
@Composable
fun EquipmentPreviewNotPrimary() {
    EquipmentListItem(colorResource(R.color.warning_700), EquipmentListModel(
        "Ajksjdk Rouewe", "eth",
        "",
        "",
        1,
        "expired",
        "AP"), "", onClick = {})
}

@Preview
@Composable
fun EquipmentPreviewExpired() {
    EquipmentListItem(colorResource(R.color.warning_700), EquipmentListModel(
        "Ajksjdk Rouewe", "eth",
        "",
        "",
        0,
        "disconnected",
        "AP"), "", onClick = {})
}
