/*
 * Draws one bandwidth test result as a white, full-width Compose entry: a header row with a device
 * icon and the device name, then an indented row of metric columns, then a spacer and a divider.
 * The status string decides whether the entry looks online or offline. The same online flag and
 * the isD50 flag pick the icon, and the online flag alone picks the name colour. hitCpuLimit
 * decides whether the metric row shows download and upload speeds or a single physical link rate,
 * which is split into a value and a unit by getPhyLinkRateValue and getPhyLinkRateUnit. Ping is
 * shown in both cases, and the two previews exercise different combinations of these inputs.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.dashboard.getPhyLinkRateUnit
import com.bradavo.uitoolkit.compose.basic.dashboard.getPhyLinkRateValue
import com.bradavo.uitoolkit.compose.models.BandWidthTest
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun BandwidthTestUsage(
    bandWidthTest: BandWidthTest,
    isBradavoDevice: Boolean = false
) {

    // These resource strings are used only as semantics test tags, so UI tests find each element
    // by the text of these resources; changing a resource changes the tag tests must look for.
    var bandwidthName = stringResource(R.string.bandwidth_rout_name_text)
    // The same tag is put on the download text and on the link rate text, so a test finds
    // whichever of the two the hitCpuLimit branch renders under one tag.
    var bandwidthDWValue = stringResource(R.string.bandwidth_dw_value_text)
    var bandwidthUploadValue = stringResource(R.string.bandwidth_upload_value_text)
    var bandwidthPingValue = stringResource(R.string.bandwidth_ping_value_text)
    val bandwidthIMGValue = stringResource(R.string.bandwidth_router_img)
    // Any status other than "DISCONNECTED", compared ignoring case, counts as online:
    // "disconnected" is offline, while an empty status, as in the second preview, is online.
    val isAppearOnline =
        !bandWidthTest.status.equals("DISCONNECTED", true)
    // For a Bradavo device the router artwork is used only when type is "ROUTER", compared ignoring
    // case, so "Router" and "router" also match; any other type gets the mesh artwork. For a
    // device that is not Bradavo, isD50 is always true, so the router artwork is used regardless of
    // type.
    val isD50 = if (isBradavoDevice) bandWidthTest.type.equals(
        "ROUTER",
        true
    ) else true
    Column(
        modifier = Modifier
            .background(Color.White)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        /**
         * User Device info Section of Band width test
         */
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The two flags select one of four drawables; for example, isD50 true and offline
            // gives v5_router_red, and isD50 false and online gives v5_mesh. contentDescription is
            // null, but the test tag is still attached through semantics. Because the 52dp height
            // and width come before the 13dp padding, the padding sits inside the 52dp box and
            // leaves 26dp for the painter.
            Image(
                painter = painterResource(id = if (isD50) {
                    if (isAppearOnline) R.drawable.v5_router else R.drawable.v5_router_red
                } else {
                    if (isAppearOnline) R.drawable.v5_mesh else R.drawable.v5_mesh_red
                }),
                contentDescription = null,
                modifier = Modifier
                    .height(52.dp)
                    .width(52.dp)
                    .padding(13.dp)
                    .semantics { testTag = bandwidthIMGValue }

            )
            // The name takes the width left in the row after the icon, and it turns danger_500
            // instead of black_700 when the entry is offline, matching the red icon.
            Text(
                text = bandWidthTest.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 6.dp, end = 15.dp)
                    .semantics { testTag = bandwidthName },
                color = colorResource(id = if (isAppearOnline) R.color.black_700 else R.color.danger_500),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )
        }
        // The 58dp start padding equals the 52dp icon plus the name's 6dp start padding, so the
        // metric columns line up under the name rather than under the icon.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 58.dp)
        ) {
            // SpaceBetween spreads the columns (three when hitCpuLimit is 0, otherwise two) across
            // the width left after the 15dp end padding, which matches the name's end padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 15.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Only a hitCpuLimit of exactly 0 shows the measured download and upload speeds;
                // any other value, such as the 1 in the second preview, shows the link rate
                // instead, and the download and upload fields are then not displayed.
                if (bandWidthTest.hitCpuLimit == 0) {
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.downloaded_speed_band),
                            Modifier,
                            style = TextStyle(
                                color = colorResource(id = R.color.black_600),
                                fontSize = 14.sp,
                                fontWeight =FontWeight.Normal,
                                fontFamily = openSans
                            ),
                        )
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The value and the unit each get a trailing space; with download "76"
                            // and downloadUnit "Gbps" the text reads "76 Gbps ". The value uses
                            // data_1 at the 16sp from the TextStyle, and the unit's SpanStyle
                            // overrides that with 12sp in black_500.
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(style = SpanStyle(color = colorResource(id = R.color.data_1))) {
                                        append(bandWidthTest.download + " ")
                                    }
                                    withStyle(
                                        style = SpanStyle(
                                            color = colorResource(id = R.color.black_500),
                                            fontSize = 12.sp,
                                        )
                                    ) {
                                        append(bandWidthTest.downloadUnit + " ")
                                    }
                                },
                                modifier = Modifier.semantics { testTag = bandwidthDWValue },
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = openSans
                                )
                            )
                        }
                    }
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.uploaded_speed_band),
                            Modifier,
                            style = TextStyle(
                                color = colorResource(id = R.color.black_600),
                                fontSize = 14.sp,
                                fontWeight =FontWeight.Normal,
                                fontFamily = openSans
                            )
                        )

                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // This text passes size, weight and font as direct parameters rather
                            // than through a TextStyle, which gives the same look as the download
                            // text; with upload "56" and uploadUnit "Mbps" it reads "56 Mbps ".
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(style = SpanStyle(color = colorResource(id = R.color.data_2))) {
                                        append(bandWidthTest.upload + " ")
                                    }
                                    withStyle(
                                        style = SpanStyle(
                                            color = colorResource(id = R.color.black_500),
                                            fontSize = 12.sp
                                        )
                                    ) {
                                        append(bandWidthTest.uploadUnit + " ")
                                    }
                                },
                                modifier = Modifier.semantics { testTag = bandwidthUploadValue },
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = openSans
                            )
                        }
                    }
                } else {
                    // weight(1f) makes this column take all width not used by the ping column, so
                    // the ping column is pushed to the end of the row in this branch.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.amazing_results_no_space),
                            Modifier,
                            color = colorResource(id = R.color.black_500),
                            fontSize = 14.sp,
                            fontWeight =FontWeight.Normal,
                            fontFamily = openSans
                        )
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // phyLinkRate is turned into a string and passed separately to the
                            // value helper and the unit helper, so any change to how one of them
                            // splits the number must be matched in the other.
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(style = SpanStyle(color = colorResource(id = R.color.data_1))) {
                                        append(getPhyLinkRateValue(bandWidthTest.phyLinkRate.toString()) + " ")
                                    }
                                    withStyle(
                                        style = SpanStyle(
                                            color = colorResource(id = R.color.gray_6), fontSize = 12.sp)
                                    ) {
                                        // The link rate unit uses gray_6, while the download and
                                        // upload units use black_500.
                                        append(getPhyLinkRateUnit(bandWidthTest.phyLinkRate.toString()) + " ")
                                    }
                                },
                                modifier = Modifier.semantics { testTag = bandwidthDWValue },
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = openSans
                                )
                            )
                        }
                    }
                }
                // The ping column sits outside the hitCpuLimit branch, so it is always the last
                // column of the row.
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.ping),
                        Modifier,
                        style = TextStyle(
                            color = colorResource(id = R.color.black_500),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = openSans
                        ),
                    )
                    Text(
                        text = buildAnnotatedString {
                            withStyle(style = SpanStyle(color = colorResource(id = R.color.data_3))) {
                                // Ping is interpolated with a trailing space before the
                                // milliseconds resource, so a ping of 7 reads as "7 " followed by
                                // that string, which gets no trailing space.
                                append("${bandWidthTest.ping} ")
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = colorResource(id = R.color.black_500), fontSize = 12.sp)
                            ) {
                                append(stringResource(R.string.ms))
                            }
                        },
                        modifier = Modifier.semantics { testTag = bandwidthPingValue },
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = openSans
                    )
                }
            }
        }
        // The entry always ends with 13dp of space and a full-width BandwidthDivider, whichever
        // metric branch was drawn.
        Spacer(modifier = Modifier.height(13.dp))
        BandwidthDivider(
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * With status "DISCONNECTED" and isD50 true through the non-Bradavo default, this preview draws
 * v5_router_red and a danger_500 name.
 */
@Preview
@Composable
fun badwithUsagePreview(){
    // This preview shows the offline state: the status is "DISCONNECTED", isBradavoDevice uses its
    // default of false, and hitCpuLimit is left at the model default.
    BandwidthTestUsage(
        bandWidthTest = BandWidthTest(
            name = "Test, Test, Test ",
            upload = "56",
            download = "76",
            ping = 7,
            uploadUnit = "Mbps",
            downloadUnit = "Gbps",
            status = "DISCONNECTED"
        )
    )
}

@Preview
@Composable
fun badwithUsagePreview1() {
    // The empty status counts as online; "Router" matches "ROUTER" ignoring case with
    // isBradavoDevice true, giving v5_router. hitCpuLimit 1 renders the link rate built from
    // phyLinkRate 2500, so the upload and download values given here are not displayed.
    BandwidthTestUsage(
        bandWidthTest = BandWidthTest(
            name = "Test,",
            upload = "56",
            download = "76",
            ping = 7,
            uploadUnit = "Mbps",
            downloadUnit = "Gbps",
            status = "",
            phyLinkRate = 2500,
            hitCpuLimit = 1,
            type = "Router"
        ), isBradavoDevice = true
    )
}
