/*
 * Draws one row of an equipment list as a white, full-width ConstraintLayout that is at least 70dp
 * tall. The row holds an icon on the left and the router name and status beside it. It also has
 * two right-arrow images near the right edge and a 1dp gray divider along the bottom. The only
 * data used is routerName and status from NetworkEquipment.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R

@Composable
fun EquipmentListView(networkData: NetworkEquipment){

    // heightIn(min = 70.dp) with wrapContentHeight lets the row grow when its content is taller,
    // but it never shrinks below 70dp.
    ConstraintLayout(modifier = Modifier
        .background(Color.White)
        .heightIn(min = 70.dp)
        .wrapContentHeight()
        .fillMaxWidth()
    ) {

        // createRefs returns one reference for each of the five children, and each constrainAs
        // below uses a different one.
        val (leftCenter, center, rightCenter, rightArrow, bottomLine) = createRefs()

        //Left Center
        ExpiredItemIcon(Modifier.constrainAs(leftCenter) {
            start.linkTo(parent.start, margin = 16.dp)
            // Tying both top and bottom to the parent centres the icon vertically, as it does for
            // the text and both images.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        })

        //Center
        EquipmentTextView(Modifier.constrainAs(center) {
            // The text starts at the icon's end with no margin, and nothing constrains its end
            // side.
            start.linkTo(leftCenter.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }, networkData.routerName, networkData.status)


        //Right
        Image(painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier.height(27.dp).width(27.dp).constrainAs(rightCenter) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // A 50dp end margin puts this 27dp image left of the 24dp one at 16dp, leaving 50
                // - 16 - 24 = 10dp between them.
                end.linkTo(parent.end, margin = 50.dp)
            }
        )

        // End
        Image(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier.height(24.dp).width(24.dp).constrainAs(rightArrow) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end, margin = 16.dp)
            },
            colorFilter = ColorFilter.tint(Color.Black)
        )

        //Bottom Line
        HorizontalDivider(modifier = Modifier
            .fillMaxWidth()
            .constrainAs(bottomLine) {
                // Anchoring to the parent bottom keeps the divider on the row's lower edge however
                // tall the row grows.
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            },
            thickness = 1.dp,
            color = colorResource(id = R.color.gray_1)
        )

    }

}
