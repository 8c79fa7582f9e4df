/*
 * Draws one tappable row for a piece of network equipment. The row shows a status ring with a
 * device icon, the device name, a "connected to" line and an icon for the connection type.
 * RouterSectionNew builds the layout and hands each visual choice to private helpers. The helpers
 * compare the equipment's status, type and interface strings without regard to case. Only
 * getPlacementRouterItem reads the routers list, to find the upstream device's name. The three
 * previews render single rows with an empty routers list.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.ConnectedToRouter
import com.bradavo.uitoolkit.compose.models.RouterMap
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The whole row carries testId as its test tag and calls onClick when tapped anywhere; indication
 * = null means the tap shows no ripple.
 */
@Composable
fun RouterSectionNew(
    primaryColor: Color,
    equipment: RouterMap,
    routers: List<RouterMap>,
    testId: String,
    isFirstRouter: Boolean = false,
    isLastRouter: Boolean = false,
    onClick: () -> Unit
) {

    // The tag strings come from string resources, so UI tests can find the name, ring image and
    // status text by the same resource values.
    val equipmentNameTestId =
        androidx.compose.ui.res.stringResource(R.string.my_networks_equipment_router_name)
    val equipmentImgTestId =
        androidx.compose.ui.res.stringResource(R.string.my_networks_equipment_img_lay)
    val equipmentStatusTestId =
        androidx.compose.ui.res.stringResource(R.string.router_status_txt)

    // IntrinsicSize.Min makes the row as tall as its tallest child needs at minimum, so children
    // that fill height line up with the 46dp icon box.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .semantics { testTag = testId },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The Box stacks the 23dp type icon on top of the 46dp ring, both centered, so the device
        // picture sits inside the ring.
        Box(
            modifier = Modifier
                .size(46.dp)
                .align(Alignment.CenterVertically)
        ) {
            Image(
                painter = painterResource(id = getStatusRing(equipment.status)),
                contentDescription = null,
                modifier = Modifier
                    .size(46.dp)
                    .align(Alignment.Center)
                    .semantics {
                        testTag = equipmentImgTestId
                    },
                contentScale = ContentScale.Crop
            )

            // Color.Unspecified leaves the drawable's own colors untinted, so the grey and colored
            // variants from getEquipmentTypeImage show as drawn.
            Icon(
                painter = painterResource(id = getEquipmentTypeImage(equipment.status, equipment.type)),
                contentDescription = null,
                modifier = Modifier.size(23.dp).align(Alignment.Center),
                tint = Color.Unspecified
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives this column whatever width is left after the icon box, the spacers and
        // the connection icon, so a long name ellipsizes instead of pushing the icon off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Text(
                text = equipment.routerName,
                color = colorResource(R.color.black_700),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                modifier = Modifier.semantics {
                    testTag = equipmentNameTestId
                }
            )

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This Text sets no color, so the gray_5 span inside the returned AnnotatedString
                // decides the color.
                Text(
                    text = getPlacementRouterItem(equipment, routers), // Helper function to get "Connected to..."
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    modifier = Modifier.semantics {
                        testTag = equipmentStatusTestId
                    }
                )
            }
        }

        // Connection type icon
        GetConnectionTypeIconForRouter(primaryColor ,equipment)
        Spacer(modifier = Modifier.width(10.dp))

    }
}
/**
 * Picks the icon from connectedTo.interface. For "eth" or "wifi" it draws an icon, and for a null
 * connectedTo or any other interface only the spacer appears, because String?.equals returns false
 * for a null receiver.
 */
@Composable
private fun GetConnectionTypeIconForRouter(
    primaryColor: Color,
    map: RouterMap
) {
    // This composable has no layout of its own, so the Spacer and icon are emitted straight into
    // the caller's Row, adding 5dp before the icon.
    Spacer(modifier = Modifier.width(5.dp))
    when {
        map.connectedTo?.`interface`.equals("eth", true) -> {
            // Status GOOD gives the connected drawable tinted with primaryColor; any other status
            // gives the disconnection drawable in its own colors.
            Icon(
                painter = painterResource(id = if (map.status.equals("GOOD", true)) R.drawable.ethernet_connection_icon else R.drawable.ethernet_disconnection_icon),
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = if (map.status.equals("GOOD", true)) primaryColor else Color.Unspecified
            )
        }

        map.connectedTo?.`interface`.equals("wifi", true) -> {
            Box(
                modifier = Modifier.size(26.dp)
            ) {
                // Only a GOOD Wi-Fi link gets the signal background; it is drawn first so the
                // Wi-Fi icon drawn after it lands on top in the same 26dp Box.
                if (map.status.equals("GOOD", true))
                    Icon(
                        painter = painterResource(id = R.drawable.signal_bg),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        tint = Color.Unspecified
                    )
                Icon(
                    painter = painterResource(id = if (map.status.equals("GOOD", true)) R.drawable.wifi_connect_icon else R.drawable.wifi_disconnect_icon),
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = if (map.status.equals("GOOD", true)) primaryColor else Color.Unspecified
                )
            }

        }
    }
}


/**
 * It is composable because it reads string and color resources. Example: status "good" with
 * connectedTo.routerId "456" and a router "Hall" whose routerId is "456" gives connected_to_v4 + "
 * Hall". With no match it gives connected_to_v4 followed by connected_to_internet_v4.
 */
@Composable
fun getPlacementRouterItem(router: RouterMap, routers: List<RouterMap>): AnnotatedString {
    val baseValue: String = if (router.status.equals("GOOD", true)) {
        // A null connectedTo or an empty routerId skips the lookup and shows only the internet
        // label.
        if (router.connectedTo?.routerId.isNullOrEmpty().not()) {
            // find returns the first router whose routerId matches, so any later duplicates are
            // ignored.
            val r = routers.find { it.routerId == router.connectedTo?.routerId }
            "${stringResource(id = R.string.connected_to_v4)} ${
                r?.routerName ?: stringResource(
                    id = R.string.connected_to_internet_v4
                )
            }"
        } else {
            stringResource(id = R.string.connected_to_internet_v4)
        }
    } else {
        // Every status other than GOOD, including PENDING and EXPIRED, reads as disconnected here.
        stringResource(id = R.string.disconnected)
    }

    // One span covers the whole string, so all of the text takes the gray_5 color.
    val customSpan = SpanStyle(color = colorResource(id = R.color.gray_5))

    val textWithCustomStyle = buildAnnotatedString {
        withStyle(customSpan) {
            append(baseValue)
        }
    }
    return textWithCustomStyle
}

/**
 * A type of ROUTER (any case) selects router art, and every other type selects mesh art. GOOD,
 * EXPIRED and PENDING get the colored version and anything else the grey one, so ("expired",
 * "mesh") gives v5_mesh.
 */
private fun getEquipmentTypeImage(status: String, type: String): Int =
    if (type.equals("ROUTER", true)) {
        if (status.equals("GOOD", true) || status.equals(
                "EXPIRED",
                true
            ) || status.equals("PENDING", true)
        )
            R.drawable.v5_router else R.drawable.v5_router_grey
    } else {
        if (status.equals("GOOD", true) || status.equals(
                "EXPIRED",
                true
            ) || status.equals("PENDING", true)
        )
            R.drawable.v5_mesh else R.drawable.v5_mesh_grey
    }

/**
 * Statuses are checked in order; any status not listed, including an empty one, falls through to
 * the offline ring. EXPIRED gets the failed ring here but a colored device icon in
 * getEquipmentTypeImage.
 */
private fun getStatusRing(status: String): Int {
    return if (status.equals("GOOD", true)) {
        R.drawable.v5_ring_online
    } else if (status.equals("PENDING", true)) {
        R.drawable.v5_ring_pause
    } else if (status.equals("EXPIRED", true)) {
        R.drawable.v5_ring_failed
    } else {
        R.drawable.v5_ring_offline
    }
}

/**
 * With an empty routers list the lookup for "456" fails, so the text reads connected_to_v4 plus
 * the internet label, next to a tinted Ethernet icon.
 */
@Preview(showBackground = true)
@Composable
fun RouterItemPreviewNew() {
    RouterSectionNew(
        primaryColor = colorResource(R.color.warning_700),
        equipment = RouterMap(
            routerName = "Router Name Example",
            status = "GOOD",
            type = "ROUTER",
            routerId = "123",
            connectedTo = ConnectedToRouter(
                `interface` = "eth",
                routerId = "456",
                routerMac = "00:11:22:33:44:55",
            )
        ),
        routers = emptyList(),
        testId = "",
        isFirstRouter = false,
        isLastRouter = false,
        onClick = {}
    )
}

/**
 * GOOD over Wi-Fi draws the signal background under the tinted Wi-Fi icon.
 */
@Preview(showBackground = true)
@Composable
fun RouterItemPreviewWithWiFiNew() {
    RouterSectionNew(
        primaryColor = colorResource(R.color.online_text_color),
        equipment = RouterMap(
            routerName = "Router WiFi Example",
            status = "GOOD",
            type = "ROUTER",
            routerId = "789",
            connectedTo = ConnectedToRouter(
                `interface` = "wifi",
                routerId = "101",
                routerMac = "00:11:22:33:44:66",
            )
        ),
        routers = emptyList(),
        testId = "",
        isFirstRouter = true,
        isLastRouter = false,
        onClick = {}
    )
}

/**
 * PENDING gives the pause ring, a colored router icon, the disconnected text and the Ethernet
 * disconnection icon.
 */
@Preview(showBackground = true)
@Composable
fun RouterItemPreviewWithPendingStatusNew() {
    RouterSectionNew(
        primaryColor = colorResource(R.color.warning_700),
        equipment = RouterMap(
            routerName = "Router Pending Example",
            status = "PENDING",
            type = "ROUTER",
            routerId = "112",
            connectedTo = ConnectedToRouter(
                `interface` = "eth",
                routerId = "131",
                routerMac = "00:11:22:33:44:77",
            )
        ),
        routers = emptyList(),
        testId = "",
        isFirstRouter = false,
        isLastRouter = true,
        onClick = {}
    )
}
