/*
 * Draws a device badge: a 48dp ring whose online or offline look comes from the status text, with
 * a 32dp device-type icon centered on it. PlaceThingsIcon works out the online flag once and
 * passes it to deviceImage, so the ring and the icon always show the same state. deviceImage maps
 * the integer type to one of eleven icon pairs. The preview shows type 2 online.
 */
package com.bradavo.uitoolkit.compose.basic.places

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R

@Composable
fun PlaceThingsIcon(
    modifier: Modifier = Modifier,
    deviceTypeInt: Int,
    status: String,
) {
    // Only the word "online" counts as online, in any letter case, so "ONLINE" gives true;
    // "active", "on" or an empty string all give the offline ring and the off icon.
    val isOnline = status.equals("online", ignoreCase = true)
    ConstraintLayout(
        modifier = modifier
            .wrapContentHeight()
            .wrapContentWidth()
            .padding(start = 16.dp)
    ) {
        // These references let the icon be positioned relative to the ring instead of to the
        // parent.
        val (imgRing, imgDevice) = createRefs()
        //不同的图标
        Image(
            painter = if (isOnline){
                // The ring is chosen from the same flag that deviceImage receives, so the ring and
                // the icon cannot disagree.
                painterResource(id = R.drawable.v5_ring_online)
            }else{
                painterResource(id = R.drawable.v5_ring_offline)
            },
            contentDescription = null,
            modifier = Modifier
                .height(48.dp)
                .width(48.dp)
                .padding()
                .constrainAs(imgRing) {
                    start.linkTo(parent.start)
                    // The ring is pinned to the layout's start, which already has 16dp start
                    // padding, and sits 5dp below the layout's top.
                    top.linkTo(parent.top, 5.dp)
                }
        )
        Image(
            painter = deviceImage(deviceType = deviceTypeInt, isOnline),

            contentDescription = null,
            modifier = Modifier
                .height(32.dp)
                .width(32.dp)
                .constrainAs(imgDevice) {
                    // Centering on both axes of the 48dp ring leaves 8dp of ring on each side of
                    // the 32dp icon.
                    centerHorizontallyTo(imgRing)
                    centerVerticallyTo(imgRing)
                }
        )

    }
}

@Preview
@Composable
fun preview() {
    // Uses type 2 with status "online", so the preview draws the online ring and the online icon
    // for type 2.
    PlaceThingsIcon(deviceTypeInt = 2, status = "online")
}


// Picks the icon for the device type, in its online or offline variant; unknown types use type 0.
@Composable
fun deviceImage(deviceType: Int, isOnline: Boolean): Painter {
    // painterResource is itself composable, so deviceImage can only be called from inside a
    // composition, as PlaceThingsIcon does.
    return painterResource(
        id = when (deviceType) {
            1 -> {
                if (isOnline) {
                    R.drawable.v5_type1_on
                } else {
                    R.drawable.v5_type1_off
                }
            }
            2 -> {
                if (isOnline) {
                    R.drawable.v5_type2_on
                } else {
                    R.drawable.v5_type2_off
                }
            }
            3 -> {
                if (isOnline) {
                    R.drawable.v5_type3_on
                } else {
                    R.drawable.v5_type3_off
                }
            }
            4 -> {
                if (isOnline) {
                    R.drawable.v5_type4_on
                } else {
                    R.drawable.v5_type4_off
                }
            }
            5 -> {
                if (isOnline) {
                    R.drawable.v5_type5_on
                } else {
                    R.drawable.v5_type5_off
                }
            }
            6 -> {
                if (isOnline) {
                    R.drawable.v5_type6_on
                } else {
                    R.drawable.v5_type6_off
                }
            }
            7 -> {
                if (isOnline) {
                    R.drawable.v5_type7_on
                } else {
                    R.drawable.v5_type7_off
                }
            }
            8 -> {
                if (isOnline) {
                    R.drawable.v5_type8_on
                } else {
                    R.drawable.v5_type8_off
                }
            }
            9 -> {
                if (isOnline) {
                    R.drawable.v5_type9_on
                } else {
                    R.drawable.v5_type9_off
                }
            }
            10 -> {
                if (isOnline) {
                    R.drawable.v5_type10_on
                } else {
                    R.drawable.v5_type10_off
                }
            }
            11 -> {
                if (isOnline) {
                    R.drawable.v5_type11_on
                } else {
                    R.drawable.v5_type11_off
                }
            }
            else -> {
                // Any type outside 1 to 11, such as 0, -1 or 12, ends up here.
                if (isOnline) {
                    R.drawable.v5_type0_on
                } else {
                    R.drawable.v5_type0_off
                }
            }
        }
    )
}
