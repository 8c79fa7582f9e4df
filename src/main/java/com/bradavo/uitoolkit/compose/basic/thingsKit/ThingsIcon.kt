/*
 * Draws a device icon: a 48dp status ring with a 32dp device picture centred on top of it. The
 * ring is chosen from the online and paused flags. The device picture is chosen from the type
 * number and the online state. ThingsIcon lays out both images in a ConstraintLayout and asks
 * deviceImage for the picture, while preview renders one offline case.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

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
fun ThingsIcon(
    modifier: Modifier = Modifier,
    type: Int,
    isOnline: Boolean,
    isPaused: Boolean
) {
    ConstraintLayout(modifier = modifier
        .wrapContentHeight()
        .wrapContentWidth()
        .padding(start = 16.dp)
    ) {
        val (onlineRing, deviceIcon) = createRefs()

        // Paused is checked only together with online, so a paused device that is offline still
        // gets the offline ring; for example isPaused=true with isOnline=false gives
        // v5_ring_offline.
        Image(
            painter = if (isPaused && isOnline){
                painterResource(id = R.drawable.v5_ring_pause)
            }else if (isOnline){
                painterResource(id = R.drawable.v5_ring_online)
            }else{
                painterResource(id = R.drawable.v5_ring_offline)
            },
            contentDescription = null,
            modifier = Modifier
                .height(48.dp)
                .width(48.dp)
                .padding()
                .constrainAs(onlineRing) {

                    start.linkTo(parent.start)
                    // The 5dp top margin moves only the ring, but the device picture moves with it
                    // because it is centred on the ring rather than on the parent.
                    top.linkTo(parent.top, margin = 5.dp)
                }
        )





        Image(
            painter =  deviceImage(type,isOnline),
            contentDescription = null,
            modifier = Modifier
                .height(32.dp)
                .width(32.dp)
                .constrainAs(deviceIcon) {

                    // Centring on both axes keeps the 32dp picture 8dp inside each edge of the
                    // 48dp ring.
                    centerHorizontallyTo(onlineRing)
                    centerVerticallyTo(onlineRing)
                }
        )
    }
}

@Composable
@Preview
fun preview(){
    // Type 3 while offline resolves to v5_type3_off on the offline ring.
    ThingsIcon(type = 3, isOnline = false, isPaused = false)
}


@Composable
fun deviceImage(deviceTypeInt: Int,status:Boolean): Painter {
    // Types 1 to 11 each get their own pair of drawables, and any other value, including 0 or a
    // negative number, falls back to the type0 pair; status true picks the _on variant.
    val id = when(deviceTypeInt){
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
    // painterResource is composable, so deviceImage can only be called during composition, as
    // ThingsIcon does.
    return painterResource(id = id)
}
