/*
 * Draws an equipment status icon: a 48dp ring, picked by isOnline, with a 24dp router image
 * centred on it over a white background. A preview renders it with default arguments.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R

/**
 * The caller's modifier comes first, so the white background and wrap-content sizing are applied
 * after it; isOnline defaults to true.
 */
@Composable
fun ExpiredItemIcon(
    modifier: Modifier = Modifier,
    isOnline: Boolean = true,
) {
    ConstraintLayout(
        modifier = modifier
            .background(Color.White)
            .wrapContentHeight()
            .wrapContentWidth()
    ) {
        // The router's constraints refer to onlineRing, so both refs are created together here.
        val (onlineRing, router) = createRefs()
        // true selects the online ring and false selects the failed ring.
        val painter = painterResource(if (isOnline) R.drawable.v5_ring_online else R.drawable.v5_ring_failed)

        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .height(48.dp)
                .width(48.dp)
                .constrainAs(onlineRing) {
                    // The ring is pinned top-start, so the wrap-content layout takes its 48dp size
                    // from the ring.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                })

        Image(
            painter = painterResource(R.drawable.v5_router),
            contentDescription = null,
            modifier = Modifier
                .height(24.dp)
                .width(24.dp)
                .constrainAs(router) {
                    // Centred on both axes, the 24dp router leaves (48 − 24) / 2 = 12dp of ring on
                    // each side.
                    centerHorizontallyTo(onlineRing)
                    centerVerticallyTo(onlineRing)
                })

    }
}


@Preview
@Composable
fun PreviewEquipment() {
    // isOnline is omitted, so the preview shows the online ring.
    ExpiredItemIcon(modifier = Modifier)
}
