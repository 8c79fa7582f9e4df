/*
 * Renders a router status header: a ring image picked by the online flag, a router icon centered
 * on that ring, the router name to the ring's right, and a status line under the name whose text
 * and color follow the same flag. Every child is placed through ConstraintLayout references rather
 * than rows or columns, so the name and status position themselves off the ring and each other. A
 * preview renders the online state with a sample name.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.satThings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Shows the router's name and its online/offline status next to a
 * status ring with a router icon centered inside it.
 */
@Composable
fun SatThingsProfile(
    modifier: Modifier=Modifier,
    routername: String,
    isOnline: Boolean,
) {
    ConstraintLayout(
        modifier= modifier
            .fillMaxWidth()
            .fillMaxHeight()
    ){
        // Both branches of the flag bind largeicon, so the router icon and name always have a ring
        // to anchor to.
        val (largeicon,routericon,profiletext,statustext)=createRefs()
        // The online ring sits 5 dp below the top while the offline ring sits flush, so the ring
        // and its centered icon move 5 dp between states but the name stays pinned to the top.
        if (isOnline) {
            Image(
                painter = painterResource(R.drawable.v5_ring_online),
                contentDescription = null,
                modifier = Modifier.height(48.dp)
                    .width(48.dp).constrainAs(largeicon) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top, margin = 5.dp)

                    },
            )
        } else {
            Image(
                painter = painterResource(R.drawable.v5_ring_failed),
                contentDescription = null,
                modifier = Modifier.height(48.dp)
                    .width(48.dp).constrainAs(largeicon) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)

                    },
            )
        }
        // Centering on both axes of the 48 dp ring leaves 13 dp of ring on each side of this 22 dp
        // icon, since (48 - 22) / 2 = 13.
        Image(
            painter = painterResource(R.drawable.v5_router),
            contentDescription = null,
            modifier = Modifier.height(22.dp)
                .width(22.dp).constrainAs(routericon) {
                    centerHorizontallyTo(largeicon)
                    centerVerticallyTo(largeicon)
                }
        )
        Text(
            text = routername,
            modifier = Modifier.wrapContentWidth()
                .constrainAs(profiletext) {
                    top.linkTo(parent.top)
                    // With the 48 dp ring plus this 20 dp margin, the name starts 68 dp from the
                    // parent's start.
                    start.linkTo(largeicon.end, margin = 20.dp)
                },
            color= colorResource(R.color.black_600),
            fontSize = 32.sp,
            fontWeight = FontWeight.W700,
            fontFamily = openSans
        )

        Text(
            text = if(isOnline){
                stringResource(R.string.things_online)
            }else{
                stringResource(R.string.things_offline)
            },

            modifier = Modifier.wrapContentWidth()
                .constrainAs(statustext){
                    // Hanging the status from the name's bottom and start keeps it aligned under a
                    // name of any length or height.
                    top.linkTo(profiletext.bottom)
                    start.linkTo(profiletext.start)
                },
            color=if(isOnline){colorResource(R.color.online_text_color)}
            else{colorResource(R.color.gray_5)},
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans

        )


    }
}




@Preview(showBackground = true)
@Composable
fun SatPreview() {

    // Only the online ring, label and color appear here.
    SatThingsProfile(routername = "Demo Router", isOnline = true)
}
