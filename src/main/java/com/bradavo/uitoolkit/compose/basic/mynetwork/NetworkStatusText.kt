/*
 * Draws one row of a network list: a status ring with a type icon on the left, then the network
 * name and a status line, then a trailing arrow. NetworkItem reads the Network's flags and passes
 * them to four selector functions, which map those flags to string, drawable and colour resource
 * ids. Every selector checks the primary flag before the others, so a primary network's result
 * depends only on whether it is online. Test tags come from string resources, and both the row and
 * the arrow call the same onClick.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.Network
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun NetworkItem(
    network: Network,
    testId: String,
    onClick: () -> Unit,
) {
    // The tags are read here, up front, because stringResource is composable and cannot be called
    // inside the non-composable semantics lambdas below.
    val networkNameTag = stringResource(R.string.my_networks_name_txt)
    val primaryStatusTag = stringResource(R.string.primary_network_status)
    val secondaryStatusTag = stringResource(R.string.secondary_network_status)
    val myNetworkImgTag = stringResource(R.string.my_networks_img)
    val arrowIconTag = stringResource(R.string.arrow)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
            .clickable(onClick = onClick)
            .semantics {
                // The caller's testId tells the rows apart, while the tags on the inner parts are
                // the same in every row.
                testTag = testId
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left circular icon
        Box(
            modifier = Modifier
                .size(42.dp)
                .align(Alignment.CenterVertically)
        ) {
            // The ring is 41dp and the icon is 36dp, both centred in a 42dp box, so the ring shows
            // as a border around the icon.
            Image(
                painter = painterResource(
                    getStatusRing(
                        network.isPrimary,
                        network.isExpired,
                        network.isLater,
                        network.online
                    )
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(41.dp)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )

            // Color.Unspecified keeps the drawable's own colours; without it, Icon would tint the
            // drawable with the current content colour.
            Icon(
                painter = painterResource(getWifiTypeImg(network.isPrimary, network.type,  network.isExpired, network.isLater, network.online)),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.Center)
                    .semantics {
                        testTag = myNetworkImgTag
                    },
                tint = Color.Unspecified
            )
        }

        Spacer(Modifier.width(16.dp))

        // Column for text
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            // Network name + primary tag on the same line
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    buildAnnotatedString {
                        append(network.name)

                        // The suffix needs both flags, so a primary network with showPrimaryTag
                        // false shows only its name; the suffix is a space, then the primary
                        // string in parentheses, at 12sp in gray.
                        if (network.isPrimary && network.showPrimaryTag) {
                            append(" ")

                            withStyle(
                                SpanStyle(
                                    color = Color.Gray,
                                    fontSize = 12.sp
                                )
                            ) {
                                append("(${stringResource(R.string.primary)})")
                            }
                        }
                    },
                    modifier = Modifier.semantics { testTag = networkNameTag },
                    color = colorResource(R.color.black_700),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            }

            // Status text
            Text(
                text = stringResource(getStatusText(network)),
                modifier = if(network.isPrimary) {
                    // The tag depends on isPrimary, so tests can tell a primary network's status
                    // line from the others.
                    Modifier.semantics { testTag = primaryStatusTag }
                }else{
                    Modifier.semantics {
                        testTag = secondaryStatusTag
                    }
                },
                color = colorResource(
                  getStatusTextColor(network)
                ),
                fontFamily = openSans
            )
        }

        // The arrow has its own clickable, so a tap on it and a tap anywhere else in the row both
        // end in onClick.
        Icon(
            painter = painterResource(R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(18.dp).clickable(
                    onClick = onClick
                ).semantics {
                    testTag = arrowIconTag
                },
            tint = Color.Unspecified
        )
    }
}

/**
 * Traces: primary and offline gives things_offline; non-primary and expired gives
 * router_expired_v4 even when online; non-primary, not expired and later gives things_offline even
 * when online is true.
 */
@StringRes
fun getStatusText(network: Network) = if (network.isPrimary) {
    if (network.online) R.string.things_online else R.string.things_offline
} else if (network.isExpired) {
    R.string.router_expired_v4
} else if (network.isLater) {
    R.string.things_offline
}else{
    if (network.online) R.string.things_online else R.string.things_offline
}

/**
 * The branch order matches getStatusText, so the ring agrees with the text; for example,
 * non-primary with isExpired true and on true gives v5_ring_failed.
 */
fun getStatusRing(primary: Boolean, isExpired: Boolean, isLater: Boolean, on: Boolean) = if (primary) {
    if (on) R.drawable.v5_ring_online else R.drawable.v5_ring_offline
} else if (isExpired) {
    R.drawable.v5_ring_failed
} else if (isLater) {
    R.drawable.v5_ring_offline
} else {
    if (on) R.drawable.v5_ring_online else R.drawable.v5_ring_offline
}

@DrawableRes
private fun getWifiTypeImg(primary: Boolean, type: Int, isExpired: Boolean, isLater: Boolean, on: Boolean) = if (primary) {
    if (on) R.drawable.v5_primary_network else R.drawable.v5_primary_network_off
} else {
    // Example: primary false, type 2, isLater true and on true fail this check and fall through to
    // v5_wfh_network_off.
    if (!isExpired && !isLater) {
        if (on) {
            when (type) {
                1 -> {
                    R.drawable.v5_guest_network
                }

                2 -> {
                    R.drawable.v5_wfh_network
                }

                else -> {
                    R.drawable.v5_custom
                }
            }
        } else {
            when (type) {
                1 -> {
                    R.drawable.v5_guest_network_off
                }

                2 -> {
                    R.drawable.v5_wfh_network_off
                }

                else -> {
                    R.drawable.v5_custom_off
                }
            }
        }
    } else {
        // Expired or later networks get the same images as the offline branch above, whatever the
        // online flag says.
        when (type) {
            1 -> {
                R.drawable.v5_guest_network_off
            }

            2 -> {
                R.drawable.v5_wfh_network_off
            }

            else -> {
                R.drawable.v5_custom_off
            }
        }
    }
}

@ColorRes
private fun getStatusTextColor(network: Network) = if (network.isPrimary) {
    if (network.online) R.color.online_text_color else R.color.gray_5
} else if (network.isExpired) {
    R.color.error_text_color
} else if (network.isLater) {
    R.color.gray_5
}else{
    if (network.online) R.color.online_text_color else R.color.gray_5
}


@Preview(showBackground = true)
@Composable
fun NetworkItemPreview() {
    // Because the primary flag wins, this preview shows the online ring and things_online even
    // though isExpired and isLater are true; the long repeated name fills the weighted text
    // column.
    NetworkItem(
        Network("Maple HomeMaple HomeMaple HomeMaple HomeMaple Home", isPrimary = true, isExpired = true, isLater = true, online = true, type = 0, ssidName = ""), ""
    ) {}
}

@Preview(showBackground = true)
@Composable
fun NetworkItemPreviewNotPrimary() {
    // The Network fields are passed by position, so their meaning follows the constructor's
    // parameter order; the empty test id gives the row no distinct tag.
    NetworkItem(Network("Maple HomeMaple HomeMaple HomeMaple HomeMaple Home", false, false, false, false, true, 0, ""), ""
    ) {}
}

@Preview(showBackground = true)
@Composable
fun NetworkItemPreviewExpired() {
    // Like the preview above, this one passes the Network fields by position and uses a short
    // name, for comparison with the long-name previews.
    NetworkItem(
        Network("Maple HomeM", true, false, true, false, true, 0, ""), ""
    ) {}
}
