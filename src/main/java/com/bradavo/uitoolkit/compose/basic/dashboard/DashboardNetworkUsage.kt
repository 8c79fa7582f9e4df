/*
 * Draws a dashboard card that shows the result of a bandwidth test. One composable lays out a
 * header and a row of readings, and two helpers turn a link-rate string into a number and its
 * unit. A non-empty limitExceeded switches the row from download, upload and ping to a single
 * link-rate reading plus ping. The value helper is a plain function, but the unit helper must be
 * called from composition because it reads string resources. Two previews call the composable, one
 * for each branch.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Every parameter is shown as given, without parsing or formatting, except limitExceeded, which
 * picks the layout and is passed through the two link-rate helpers. The two testBandwidth strings
 * are not shown on screen; they are used only as test tags on the value texts. limitExceeded
 * defaults to the empty string, so callers that leave it out get the three-reading layout.
 */
@Composable
fun DashBoardNetWorkDataUsage(
    downloadUnit: String,
    uploadUnit: String,
    labeldownload: String,
    labelUpload: String,
    labelPing: String,
    lastTestRanOn: String,
    testBandwidthDownload: String,
    testBandwidthUpload: String,
    limitExceeded: String = "",
) {

    // The shadow and the background use the same shape, rounded only at the bottom corners, so the
    // shadow follows the white card's outline. Padding comes after the background, so the white
    // fill also covers the 16 dp inset around the content.
    Box(
        modifier = Modifier
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)
            )
            .background(
                color = colorResource(id = R.color.white),
                shape = RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)
            )
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        Column {
            Spacer(modifier = Modifier.height(8.dp))
            // The header joins the localized bandwidth label, a spaced hyphen and lastTestRanOn.
            // If lastTestRanOn is empty, the text still ends with the hyphen, as in the previews.
            Text(
                text = stringResource(R.string.bandwidth_txt) + " - " + lastTestRanOn,
                color = colorResource(id = R.color.black_600),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // SpaceBetween pushes the first and last columns to the card edges and spreads the
            // rest evenly: three columns in the normal branch, two in the link-rate branch. Top
            // alignment keeps the column labels level even when the values wrap to different
            // heights.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Only emptiness is checked. Any non-empty limitExceeded, even one the helpers
                // don't recognise, takes the link-rate branch and hides the download and upload
                // readings.
                if (limitExceeded.isEmpty()) {
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.downloaded_speed_band),
                            color = colorResource(id = R.color.black_600),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans,
                        )
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The tag string comes from the caller, so tests can find this value
                            // through testBandwidthDownload.
                            Text(
                                text = labeldownload,
                                modifier = Modifier.testTag(testBandwidthDownload),
                                color = colorResource(id = R.color.data_1),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // The 4 dp top padding lowers the 12 sp unit text so it sits closer to
                            // the baseline of the 16 sp value beside it.
                            Text(
                                text = downloadUnit,
                                modifier = Modifier.padding(
                                        top = 4.dp
                                    ),
                                color = colorResource(id = R.color.gray_6),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                    }

                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.uploaded_speed_band),
                            color = colorResource(id = R.color.black_600),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans,
                        )
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = labelUpload,
                                modifier = Modifier.testTag(testBandwidthUpload),
                                color = colorResource(id = R.color.data_2),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = uploadUnit,
                                modifier = Modifier.padding(
                                        top = 4.dp
                                    ),
                                color = colorResource(id = R.color.gray_6),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                    }
                    // The ping column has no test tag, unlike the download and upload values.
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.ping),
                            color = colorResource(id = R.color.black_600),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans,
                        )
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = labelPing,
                                color = colorResource(id = R.color.data_3),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // The ping unit is a fixed literal rather than a string resource, so
                            // it is not localized like the other labels.
                            Text(
                                text = "ms",
                                modifier = Modifier
                                    .padding(
                                        top = 4.dp
                                    ),
                                color = colorResource(id = R.color.gray_6),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                    }
                } else {
                    // This branch shows limitExceeded as a value and a unit, both derived by the
                    // two helpers below.
                    Column(
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.amazing_results_no_space),
                            color = colorResource(id = R.color.black_700),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans
                        )
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The download test tag is reused here, so a test that looks up
                            // testBandwidthDownload finds the link-rate value in this branch.
                            // testBandwidthUpload is not used in this branch.
                            Text(
                                text = getPhyLinkRateValue(limitExceeded),
                                modifier = Modifier.testTag(testBandwidthDownload),
                                color = colorResource(id = R.color.data_1),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // Must run inside composition because getPhyLinkRateUnit reads string
                            // resources.
                            Text(
                                text = getPhyLinkRateUnit(limitExceeded),
                                modifier = Modifier
                                    .padding(
                                        top = 4.dp
                                    ),
                                color = colorResource(id = R.color.gray_6),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                    }
                    // This ping column repeats the one in the normal branch, so a style change to
                    // ping must be made in both places.
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.ping),
                            color = colorResource(id = R.color.black_600),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans,
                        )
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = labelPing,
                                color = colorResource(id = R.color.data_3),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = "ms",
                                modifier = Modifier
                                    .padding(
                                        top = 4.dp
                                    ),
                                color = colorResource(id = R.color.gray_6),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a link-rate string to the number part shown on the card. Inputs from 1000 upward are
 * divided by 1000 so they pair with the gbps unit from getPhyLinkRateUnit. For example, "2500"
 * gives "2.5" and "100" stays "100".
 */
fun getPhyLinkRateValue(phyLinkRate: String): String {
    // Matching is on exact strings, so "1000.0" or " 1000" fall to the else branch.
    return when (phyLinkRate) {
        "100" -> "100"
        "1000" -> "1"
        "2500" -> "2.5"
        "5000" -> "5"
        "10000" -> "10"
        else -> "10"
    }
}

/**
 * Gives the unit that goes with getPhyLinkRateValue for the same input: the gbps resource for the
 * four values from "1000" up, and the mbps1 resource for everything else, including "100" and any
 * input not in the list.
 */
@Composable
fun getPhyLinkRateUnit(phyLinkRate: String): String {
    // The two helpers handle unmatched input differently. An input such as "42" shows the value
    // "10" from the value helper but takes the mbps1 unit, so any new rate must be added to both
    // when blocks.
    return when (phyLinkRate) {
        "1000" -> stringResource(R.string.gbps)
        "2500" -> stringResource(R.string.gbps)
        "5000" -> stringResource(R.string.gbps)
        "10000" -> stringResource(R.string.gbps)
        else -> stringResource(R.string.mbps1)
    }
}

/**
 * Passes eight arguments, so limitExceeded takes its empty default and the preview shows the
 * download, upload and ping layout.
 */
@Preview
@Composable
fun PreviewTwoCardsInColumnn() {
    // By position: the two "," strings are the download and upload units, and the six empty
    // strings fill the three labels, the test date and the two test tags.
    DashBoardNetWorkDataUsage(
        ",",
        ",","","","","","",""
    )
}

/**
 * The ninth argument fills limitExceeded, which switches the preview to the link-rate branch.
 */
@Preview
@Composable
fun PreviewLimitExceed() {
    // The "1000" argument shows the value "1" with the gbps unit next to the ping column.
    DashBoardNetWorkDataUsage(
        ",",",","","","","","","","1000"
    )
}
