/*
 * Draws one equipment row: a status ring with a device icon laid over it, then the equipment's
 * name and a coloured status line. The model's status string drives all three visuals. Each
 * private helper compares it, ignoring case, against GOOD, PENDING and EXPIRED, and the text
 * helper also checks "disconnected". Any status that matches none of these falls back to a grey
 * icon, an offline ring and grey text. The preview functions pass sample models through the same
 * public entry point.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

import androidx.compose.foundation.Image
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
import androidx.compose.ui.tooling.preview.Preview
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.EquipmentDetailModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun EquipmentViewConnection(
    primaryColor: Color,
    equipment: EquipmentDetailModel,
    testId: String
) {
    // These tags are read inside composition, since stringResource is composable. Tests can then
    // find the name, the ring image and the status text by tag, while testId tags the whole row.
    val tagName = stringResource(id = R.string.my_networks_equipment_router_name)
    val tagImgLayout = stringResource(id = R.string.my_networks_equipment_img_lay)
    val tagStat = stringResource(id = R.string.my_networks_equipment_status_txt)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
            .semantics { testTag = testId },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 41dp ring and the 22dp icon are both centred in this 42dp box. Because the Icon is
        // declared after the Image, it is drawn on top, so the device icon sits inside the ring.
        Box(modifier = Modifier
            .size(42.dp)
            .align(Alignment.CenterVertically)) {
            Image(
                painterResource(id = getStatusRing(equipment.status)),
                modifier = Modifier
                    .size(41.dp)
                    .align(Alignment.Center)
                    .semantics { testTag = tagImgLayout },
                contentScale = ContentScale.Crop,
                contentDescription = null
            )
            // Color.Unspecified keeps the drawable's own colours, which separate the coloured and
            // grey variants. Without it, Icon would tint the drawable with the current content
            // colour.
            Icon(
                painterResource(id = getEquipmentTypeImage(equipment.status, equipment.type)),
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.Center),
                tint = Color.Unspecified,
                contentDescription = null
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // With weight(1f, fill = false) the column takes only as much of the remaining width as it
        // needs, never more. A very long name, like the one in the first preview, wraps inside
        // that space instead of pushing the row wider than the screen.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .wrapContentHeight()
        ) {
            Text(
                text = equipment.routerName,
                modifier = Modifier.semantics { testTag =  tagName },
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                color = colorResource(id = R.color.black_700),
                fontFamily = openSans
            )

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No colour is passed here, so the span colour that getStatusText builds into the
                // AnnotatedString sets the text colour.
                Text(
                    text = getStatusText(equipment),
                    modifier = Modifier.semantics { testTag = tagStat },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            }
        }
    }
}

/**
 * The type picks the icon family: "ROUTER" in any case gives the router drawables, and any other
 * type gives the mesh drawables. GOOD, EXPIRED and PENDING choose the coloured variant, and every
 * other status chooses grey. For example, ("expired", "AP") gives v5_mesh, and ("disconnected",
 * "AP") gives v5_mesh_grey.
 */
private fun getEquipmentTypeImage(status: String, typeName: String): Int {
    return if (typeName.equals("ROUTER", ignoreCase = true)) {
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
 * Each known status has its own ring. Anything else, including "disconnected" and an empty string,
 * falls to the offline ring, so the ring never points to a missing drawable.
 */
private fun getStatusRing(status: String): Int {
    return if (status.equals("GOOD", ignoreCase = true)) {
        R.drawable.v5_ring_online
    } else if (status.equals("PENDING", ignoreCase = true)) {
        R.drawable.v5_ring_pause
    } else if (status.equals("EXPIRED", ignoreCase = true)) {
        R.drawable.v5_ring_failed
    } else {
        R.drawable.v5_ring_offline
    }
}

/**
 * This is composable only because it reads colour and string resources. The checks run in order,
 * and "disconnected" gets a localized string, while an unmatched status is shown from its raw
 * value.
 */
@Composable
private fun getStatusText(equipmentAttributeModel: EquipmentDetailModel): AnnotatedString {
    return if (equipmentAttributeModel.status.equals("GOOD", ignoreCase = true)) {
        val myOnline = AnnotatedString.Builder().run {
            withStyle(SpanStyle(color = colorResource(id = R.color.online_text_color))) {
                append(stringResource(id = R.string.router_online_v4))
            }
            toAnnotatedString()
        }
        myOnline

    } else if (equipmentAttributeModel.status.equals("PENDING", ignoreCase = true)) {
        val myOnline = AnnotatedString.Builder().run {
            withStyle(SpanStyle(color = colorResource(id = R.color.pause_text_color))) {
                append(stringResource(id = R.string.router_pending_v4))
            }
            toAnnotatedString()
        }
        myOnline

    } else if (equipmentAttributeModel.status.equals("EXPIRED", ignoreCase = true)) {
        val myOnline = AnnotatedString.Builder().run {
            withStyle(SpanStyle(color = colorResource(id = R.color.error_text_color))) {
                append(stringResource(id = R.string.router_expired_v4))
            }
            toAnnotatedString()
        }
        myOnline

    } else if (equipmentAttributeModel.status.equals("disconnected", ignoreCase = true)) {
        val myOnline = AnnotatedString.Builder().run {
            withStyle(SpanStyle(color = colorResource(id = R.color.gray_5))) {
                append(stringResource(id = R.string.disconnected))
            }
            toAnnotatedString()
        }
        myOnline

    } else {
        // Any other status is shown as-is with its first letter capitalised
        var status = equipmentAttributeModel.status
        // The empty check guards status[0], which would throw on an empty string. An empty status
        // yields an empty grey annotated string.
        if (status.isNotEmpty()) {
            // Only the first character changes and the rest is kept as it is, so "offline" becomes
            // "Offline" and "oFFline" becomes "OFFline".
            status = status[0].toString().uppercase() + status.substring(1)
        }
        val myOnline = AnnotatedString.Builder().run {
            withStyle(SpanStyle(color = colorResource(id = R.color.gray_5))) {
                append(status)
            }
            toAnnotatedString()
        }
        myOnline
    }
}

/**
 * The long name checks wrapping, and the lower-case "Good" shows the case-insensitive match: it
 * gets the router icon, the online ring and the online text.
 */
@Composable
@Preview
fun EquipmentViewConnectionPreview() {
    EquipmentViewConnection(
        colorResource(id = R.color.warning_700),
        EquipmentDetailModel(
            "Ajksjdk Rouewe Ajksjdk Roue w e Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe ",
            "eth",
            "",
            "",
            "",
            13,
            "Good",
            "ROUTER"
        ),
        ""
    )
}

@Composable
@Preview
fun EquipmentViewConnectionPreviewNotPrimary() {
    // With "expired" and type "AP", the row shows the coloured mesh icon, the failed ring and the
    // expired string in the error colour.
    EquipmentViewConnection(
        colorResource(id = R.color.warning_700),
        EquipmentDetailModel(
            "Ajksjdk Rouewe",
            "eth",
            "",
            "",
            "",
            1,
            "expired",
            "AP"
        ),
        ""
    )
}

@Composable
@Preview
fun EquipmentViewConnectionPreviewExpired() {
    // With "disconnected", the row shows the grey mesh icon, the offline ring and the localized
    // disconnected text in gray_5.
    EquipmentViewConnection(
        colorResource(id = R.color.warning_700),
        EquipmentDetailModel(
            "Ajksjdk Rouewe",
            "eth",
            "",
            "",
            "",
            0,
            "disconnected",
            "AP"
        ),
        ""
    )
}
