/*
 * Draws a tappable dashboard card with a network-status section and, when bandwidth is shown, a
 * data-usage section plus an arrow icon. DashBoardNetWorkCard stacks NetworkCard and
 * DashBoardNetWorkDataUsage in a Column and overlays the arrow on the same outer Box, so one tap
 * target covers everything. The single showBandwidth flag controls both the usage block and the
 * arrow. NetPreview renders the card with bandwidth hidden.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

/**
 * Strings are passed through unchanged as labels and test tags, and onClick defaults to doing
 * nothing.
 */
@Composable
fun DashBoardNetWorkCard(
    isNetworkConnected: Boolean = false,
    showBandwidth: Boolean = true,
    status: String,
    myNetworkLabel: String,
    downloadUnit: String,
    uploadUnit: String,
    limitExceeded: String? = "",
    downloadLabel: String,
    uploadLabel: String,
    pingLabel: String,
    lastTestRanOn: String,
    myNetworkTestId: String,
    bandwidthDownloadTestId: String,
    bandwidthUploadTestId: String,
    cardNetworkArrow: String,
    onClick: () -> Unit = {},
) {

    // The clickable sits on the outer Box, so taps anywhere on the card, including the arrow, call
    // onClick.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .clickable { onClick() },
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Arguments are positional with showBandwidth ahead of isNetworkConnected, so
            // reordering NetworkCard's parameters would silently swap these two Booleans.
            NetworkCard(
                showBandwidth,
                isNetworkConnected,
                status, myNetworkLabel,
                myNetworkTestId
            )

            if (showBandwidth) {
                // A null limitExceeded reaches this call as "" through orEmpty, the same as the
                // default.
                DashBoardNetWorkDataUsage(
                    downloadUnit = downloadUnit,
                    uploadUnit = uploadUnit,
                    labeldownload = downloadLabel,
                    labelUpload = uploadLabel,
                    labelPing = pingLabel,
                    lastTestRanOn = lastTestRanOn,
                    testBandwidthDownload = bandwidthDownloadTestId,
                    testBandwidthUpload = bandwidthUploadTestId,
                    limitExceeded =  limitExceeded.orEmpty()
                )
            }
        }

        if (showBandwidth) {
            // This Box is a second child of the outer Box, so it draws over the Column, 35dp
            // square and 20dp in from the right edge.
            Box(
                modifier = Modifier
                    .padding(end = 20.dp)
                    .size(35.dp)
                    .align(Alignment.CenterEnd)
            ) {
                val painter = painterResource(id = R.drawable.dashboard_arrow)
                // Color.Unspecified leaves the drawable's own colours untinted, and the caller's
                // cardNetworkArrow becomes its test tag.
                Icon(
                    painter = painter,
                    contentDescription = "Icon",
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics {
                            testTag = cardNetworkArrow
                        },
                    tint = Color.Unspecified
                )
            }
        }
    }
}

@Preview
@Composable
fun NetPreview() {
    // With showBandwidth false, only NetworkCard renders and the arrow is left out.
    DashBoardNetWorkCard(
        isNetworkConnected = false,
        showBandwidth = false,
        status = "",
        myNetworkLabel = "",
        downloadUnit = "",
        uploadUnit = "",
        downloadLabel = "",
        uploadLabel = "",
        pingLabel = "",
        lastTestRanOn = "",
        myNetworkTestId = "",
        bandwidthDownloadTestId = "",
        bandwidthUploadTestId = "",
        cardNetworkArrow = "",
        onClick = {}
    )
}
