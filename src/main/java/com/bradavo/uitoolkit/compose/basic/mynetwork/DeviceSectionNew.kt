/*
 * Renders one row of a device list: an image for the device's numeric type, the device name, and
 * an ethernet or wifi icon picked from the device's interface text. DeviceSectionNew lays out the
 * row. It calls deviceImg to turn the type number into a drawable id, and
 * GetConnectionTypeIconForDeviceFromStatus to draw the trailing connection icon. The whole row is
 * one click target with no visual click feedback, and it carries a test tag. Three previews render
 * the row with sample data.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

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
import com.bradavo.uitoolkit.compose.models.RouterMapDevice
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun DeviceSectionNew(
    primaryColor: Color,
    routerMapDevice: RouterMapDevice,
    testId: String,
    isDeviceFound: Boolean = false,
    isLastDevice: Boolean = false,
    onClick: () -> Unit
) {
    // The source is remembered so it survives recomposition. It is paired with indication = null
    // below, so a tap runs onClick without drawing a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // This resolved string is not shown on screen. It is only used as the test tag on the name
    // text, so tests can find the name by that tag.
    val deviceNameText = stringResource(R.string.device_name_txt)
    // height(IntrinsicSize.Min) makes the row as tall as the minimum intrinsic height of its
    // children. This lets the 45dp image box and the text column centre against each other.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics { testTag = testId }
    ) {
        // The box is fixed at 45dp, and its icon is also 45dp, so the image always fills the box.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .size(45.dp)
                .align(Alignment.CenterVertically)
        ) {
            // true is passed to deviceImg on every call, so this row always shows the "on" variant
            // of the type image.
            Icon(
                painter = painterResource(id = deviceImg(routerMapDevice.type, true)),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.Center)
            )
        }
        Spacer(modifier = Modifier.width(6.dp))
        // weight(1f) gives the column all the width left after the image, the spacers and the
        // trailing icon. A long name therefore wraps here instead of pushing the connection icon
        // off the row.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Text(
                text = routerMapDevice.name,
                color = colorResource(id = R.color.black_700),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
                modifier = Modifier.semantics { testTag = deviceNameText }
            )
        }
        // The status argument is always true, so the icon shown is the connected variant tinted
        // with primaryColor. Only ifType decides whether it is the ethernet icon, the wifi icon or
        // no icon at all.
        GetConnectionTypeIconForDeviceFromStatus(
            primaryColor,
            true,
            routerMapDevice.ifType,
        )
        Spacer(modifier = Modifier.width(10.dp))
    }
}

/**
 * Always emits a 5dp spacer, then at most one 26dp icon. The icon is chosen by a case-insensitive
 * substring match that checks "eth" before "wifi". For example, "ETH0" gives ethernet, "eth-wifi"
 * also gives ethernet, and "lte" gives only the spacer.
 */
@Composable
fun GetConnectionTypeIconForDeviceFromStatus(
    primaryColor: Color,
    isDeviceConnectedStatusBool: Boolean,
    deviceConnectedStr: String
) {
    Spacer(
        modifier = Modifier
            .width(5.dp)
    )
    if (deviceConnectedStr.contains("eth", ignoreCase = true)) {
        Icon(
            painter = painterResource(
                id = if (isDeviceConnectedStatusBool) {
                    R
                        .drawable.ethernet_connection_icon
                } else {
                    R
                        .drawable.ethernet_disconnection_icon
                }
            ),
            contentDescription = null,
            tint = if (isDeviceConnectedStatusBool) {
                // The connected icon is tinted with the caller's colour.
                primaryColor
            } else {
                // Unspecified applies no tint, so the disconnected drawable keeps its own colours.
                Color.Unspecified
            },
            modifier = Modifier
                .size(26.dp)
        )
    } else if (deviceConnectedStr.contains("wifi", ignoreCase = true)) {
        Icon(
            painter = painterResource(
                id = if (isDeviceConnectedStatusBool) R
                    .drawable.wifi_connect_icon else R
                    .drawable.wifi_disconnect_icon
            ),
            contentDescription = null,
            tint = if (isDeviceConnectedStatusBool) {
                primaryColor
            } else {
                Color
                    .Unspecified
            },
            modifier = Modifier
                .size(26.dp)
        )
    }
}


/**
 * Maps type numbers 1 to 11 to their own drawable pair. Any other value, including 0, negative
 * numbers and 12 or above, falls back to the type0 pair. status picks the on or off drawable:
 * deviceImg(3, false) returns v5_type3_off, and deviceImg(12, true) returns v5_type0_on.
 */
fun deviceImg(deviceTypeInt: Int, status: Boolean): Int {
    return when (deviceTypeInt) {
        1 -> if (status) R.drawable.v5_type1_on else R.drawable.v5_type1_off
        2 -> if (status) R.drawable.v5_type2_on else R.drawable.v5_type2_off
        3 -> if (status) R.drawable.v5_type3_on else R.drawable.v5_type3_off
        4 -> if (status) R.drawable.v5_type4_on else R.drawable.v5_type4_off
        5 -> if (status) R.drawable.v5_type5_on else R.drawable.v5_type5_off
        6 -> if (status) R.drawable.v5_type6_on else R.drawable.v5_type6_off
        7 -> if (status) R.drawable.v5_type7_on else R.drawable.v5_type7_off
        8 -> if (status) R.drawable.v5_type8_on else R.drawable.v5_type8_off
        9 -> if (status) R.drawable.v5_type9_on else R.drawable.v5_type9_off
        10 -> if (status) R.drawable.v5_type10_on else R.drawable.v5_type10_off
        11 -> if (status) R.drawable.v5_type11_on else R.drawable.v5_type11_off
        else -> if (status) R.drawable.v5_type0_on else R.drawable.v5_type0_off
    }
}


/**
 * Preview whose first constructor argument is a long repeated string and whose last argument is
 * empty.
 */
@Preview(showBackground = true)
@Composable
fun DeviceSectionPreviewNew() {
    DeviceSectionNew(
        primaryColor = colorResource(id = R.color.warning_700),
        routerMapDevice = RouterMapDevice(
            "Ajksjdk Rouewe Ajksjdk Roue w e Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe Ajksjdk Rouewe ",
            "eth",
            "",
            "Testing",
            0,
            0,
            ""
        ),
        testId = "",
        isDeviceFound = false,
        isLastDevice = false,
        onClick = {},
    )
}

/**
 * Differs from the first preview by a short first argument, "eth" as the last argument, and
 * isDeviceFound set to true.
 */
@Preview(showBackground = true)
@Composable
fun DeviceSectionNotPrimaryNew() {
    DeviceSectionNew(
        primaryColor = colorResource(id = R.color.warning_700),
        routerMapDevice = RouterMapDevice(
            "Ajksjdk Rouewe",
            "eth",
            "",
            "Test",
            0,
            0,
            "eth"
        ),
        testId = "",
        isDeviceFound = true,
        isLastDevice = false,
        onClick = {},
    )
}

/**
 * Uses the same device data as the previous preview, with isDeviceFound false and isLastDevice
 * true.
 */
@Preview(showBackground = true)
@Composable
fun getDeviceItemPreviewExpiredNew() {
    DeviceSectionNew(
        primaryColor = colorResource(id = R.color.warning_700),
        routerMapDevice = RouterMapDevice(
            "Ajksjdk Rouewe",
            "eth",
            "",
            "Device",
            0,
            0,
            "eth"
        ),
        testId = "",
        isDeviceFound = false,
        isLastDevice = true,
        onClick = {},
    )
}
