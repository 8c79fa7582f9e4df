/*
 * Draws one tappable row for a list of network security options. The left side holds a label with
 * a grey sub-label under it, and the right side holds a right-arrow icon, placed with
 * ConstraintLayout and followed by a divider. The whole row carries the test tag and the click
 * handler. PasscodeSwitchLayoutView renders the row with sample text.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * testId becomes the row's semantics test tag so UI tests can locate it, and onClick fires on a
 * tap anywhere in the row. The row is at least 70dp tall and grows if the text wraps.
 */
@Composable
fun MyNetworkSecurityOptionItem(label:String,subLabel:String, testId : String, onClick : () -> Unit) {
    ConstraintLayout(modifier = Modifier
        .heightIn(min = 70.dp)
        .fillMaxWidth()
        .semantics { testTag = testId }
        .clickable { onClick() }
    ){
        val (labelRef, icon, divider) = createRefs()

        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .constrainAs(labelRef) {
                    // Linking both top and bottom to the parent centres the text block vertically
                    // inside the row.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, margin = 18.dp)
                    // The text block stops 20dp before the arrow's start. With fillToConstraints
                    // its width is exactly that gap, so a long label or sub-label wraps instead of
                    // running under the icon.
                    end.linkTo(icon.start, 20.dp)
                    width = Dimension.fillToConstraints
                }

        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = label,
                    color = colorResource(id = R.color.black_700),
                    fontFamily = openSans,
                    fontWeight = FontWeight.W400,
                    fontSize = 17.sp,
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = subLabel,
                        color = colorResource(id = R.color.gray_5),
                        fontFamily = openSans,
                        fontWeight = FontWeight.W400,
                        fontSize = 15.sp,
                    )
                }

            }
        }

        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(icon) {
                    // Like the text block, the arrow is centred vertically and sits 20dp in from
                    // the row's end.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin = 20.dp)
                }
        ) {
            // A null contentDescription makes accessibility services skip this decorative arrow.
            // Color.Unspecified draws the drawable in its own colours without a tint.
            Icon(
                painter = painterResource(id = R.drawable.v5_right_arrow),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }

        BandwidthDivider()
    }
}

/**
 * Renders the row with placeholder text, an empty test tag and a click handler that does nothing.
 */
@Composable
fun PasscodeSwitchLayoutView() {
        MyNetworkSecurityOptionItem("Pass","Sample",""){

        }
}
