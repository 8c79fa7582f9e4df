/*
 * Renders a dashboard card with a network status and label drawn over a cropped background
 * graphic. NetworkCard picks its clip shape from showBandwidth and layers a column of content over
 * the image. It passes the status and a localized heading to either ConnectedView or
 * DisconnectedView, chosen by isNetworkConnected. The preview renders one connected card.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * status is handed unchanged to whichever status view is shown, and myNetworkTestId becomes the
 * outer Box's test tag so UI tests can locate the card.
 */
@Composable
fun NetworkCard(
    showBandwidth:Boolean= false,
    isNetworkConnected: Boolean = false,
    status: String,
    myNetworkLabel: String,
    myNetworkTestId: String
) {
    // Without the bandwidth section below, the card is rounded on all corners
    val shape = if (!showBandwidth)
        RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp)
    else
        RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
    // IntrinsicSize.Max sizes the Box to its children's largest maximum intrinsic height, which
    // gives the fillMaxSize image a bounded height to fill behind the column.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .clip(shape)
            .semantics { testTag = myNetworkTestId }
    ) {
        // The image always clips only its top corners, so when showBandwidth is false the Box's
        // all-corner clip rounds the bottom. Its null contentDescription marks it as decorative
        // for accessibility.
        Image(
            painter = painterResource(id = R.drawable.v5_my_network_graphic),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
        )
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp)
        ){
            Spacer(modifier = Modifier.height(20.dp))
            // The two conditions are complementary, so exactly one status view renders, and both
            // get the same status and heading.
            if (isNetworkConnected) {
                ConnectedView(status,stringResource(id = R.string.dash_internet_status))
            }

            if (!isNetworkConnected) {
                DisconnectedView(status,stringResource(id = R.string.dash_internet_status))
            }
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 4.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    modifier = Modifier.padding(bottom = 10.dp),
                    text = myNetworkLabel,
                    fontFamily = openSans,
                    fontWeight = FontWeight.W400,
                    fontSize = 26.sp,
                    color = colorResource(id = R.color.white)
                )
                // The arrow appears only when there is no bandwidth section, matching the fully
                // rounded card.
                if (!showBandwidth)
                    Icon(
                        painter = painterResource(id = R.drawable.dashboard_arrow),
                        contentDescription = "Icon",
                        tint = Color.Unspecified,
                        modifier = Modifier.size(35.dp).height(5.dp)
                    )
            }
        }
    }
}

@Preview
@Composable
fun PreviewTwoCardsInColumn() {
    val status = ""
    // Positional arguments mean showBandwidth is false and isNetworkConnected is true, so
    // ConnectedView and the arrow both render with an empty status and test tag.
    NetworkCard(false,true,status,"My Networks", "")
}
