/*
 * Renders one usage-list row: an optional device icon inside a status ring, the name, a status
 * label followed by the router name, and download and upload amounts with their percentages. The
 * ring, the label and the label colour each come from a separate helper. All three branch on the
 * same isPaused/isOnline pair in the same order, so they describe the same state. Byte counts are
 * passed as strings to usageScaleValStr and deviceScaleNameStr, which use the same powers-of-1000
 * thresholds so that the number and its unit agree. Both the whole row and the trailing arrow call
 * onClick only when selectable is true.
 */
package com.bradavo.uitoolkit.compose.basic.usage

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.UsageListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.pow

/**
 * testId has no default and follows defaulted parameters, so callers usually pass it by name; it
 * becomes the row's semantics test tag.
 */
@Composable
fun UsageListNew(
    usage: UsageListItemModel,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true,
    testId: String,
    onClick: () -> Unit = {},
) {
    // deviceScaleNameStr is a plain function that needs a Context rather than stringResource, so
    // the context is captured here once per composition.
    val context = LocalContext.current
    // The arrow icon's test tag is taken from this string resource, so it follows whatever value
    // the resource resolves to.
    val arrow = stringResource(id = R.string.arrow)

    // Remembered so the same interaction source survives recomposition; it is paired with
    // indication = null, so pressing the row draws no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // Keyed on selectable and onClick, so a new lambda is built only when one of them changes.
    // When selectable is false the row stays clickable, but the click does nothing.
    val rowClick =
        remember(selectable, onClick) {
            { if (selectable) onClick() }
        }

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .clickable(interactionSource = interactionSource, indication = null, onClick = rowClick)
                .semantics {
                    this.testTag = testId
                },
    ) {
        // Turning icons off removes both the 45dp box and its 16dp spacer, so the text starts
        // right at the row's horizontal padding.
        if (showDeviceIcons) {
            Box(
                modifier =
                    Modifier
                        .size(45.dp)
                        .align(Alignment.Top),
                contentAlignment = Alignment.TopStart,
            ) {
                // The ring is drawn first and the type icon second, both 45dp and centred, so the
                // icon sits on top of the ring.
                Image(
                    painterResource(id = getUsageStatusRing(usage)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop,
                )

                // Color.Unspecified leaves the drawable's own colours untouched instead of
                // applying the content tint.
                Icon(
                    painter = painterResource(id = getUsageTypeImage(usage.type, usage.isOnline)),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(45.dp)
                            .align(Alignment.Center),
                    tint = Color.Unspecified,
                )
            }

            Spacer(modifier = Modifier.width(16.dp))
        }

        // weight(1f) lets the text column fill whatever width is left after the icon box and the
        // optional arrow.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = usage.name,
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.Normal,
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(getUsageStatusText(usage)),
                    color = colorResource(id = getUsageStatusTextColor(usage)),
                    fontSize = 15.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.W400,
                )

                // The separator is always added, so an empty routerName still shows a trailing
                // dash after the status.
                Text(
                    text = "  -  " + usage.routerName,
                    color = colorResource(id = R.color.gray_5),
                    fontSize = 15.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.W400,
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = context.getString(R.string.download),
                        color = colorResource(id = R.color.black_600),
                        fontSize = 15.sp,
                        fontFamily = openSans,
                        fontWeight = FontWeight.Normal,
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Sample trace: a download of 678901456.0 becomes "678.90", a space, the
                        // mbytes label in the lighter span, two spaces and then "33%" if
                        // downloadPercentage is 33.
                        Text(
                            text = buildAnnotatedString {
                                append(usageScaleValStr(usage.download.toString()))
                                append(" ")
                                // This span overrides the Text colour only for the unit label; the
                                // number and the percentage keep data_1.
                                withStyle(style = SpanStyle(color = colorResource(id = R.color.blaCK_400))) {
                                    append(deviceScaleNameStr(context, usage.download.toString()))
                                }

                                append(" ")
                                append(" ")

                                append(usage.downloadPercentage.toString())
                                append("%")
                            },
                            color = colorResource(id = R.color.data_1),
                            fontSize = 16.sp,
                            fontFamily = openSans,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }

                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = context.getString(R.string.upload),
                        color = colorResource(id = R.color.black_600),
                        fontSize = 15.sp,
                        fontFamily = openSans,
                        fontWeight = FontWeight.Normal,
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Same layout as the download text but coloured data_2; an upload of
                        // 123456789.0 shows as "123.46" with the mbytes label.
                        Text(
                            text = buildAnnotatedString {
                                append(usageScaleValStr(usage.upload.toString()))
                                append(" ")
                                withStyle(style = SpanStyle(color = colorResource(id = R.color.blaCK_400))) {
                                    append(deviceScaleNameStr(context, usage.upload.toString()))
                                }
                                append(" ")
                                append(" ")

                                append(usage.uploadPercentage.toString())
                                append("%")
                            },
                            color = colorResource(id = R.color.data_2),
                            fontSize = 16.sp,
                            fontFamily = openSans,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }
            }
        }

        // Without selectable no arrow is drawn. When shown, the arrow has its own click handler
        // with a separate interaction source and no ripple, and it calls onClick in the same way
        // the row does.
        if (selectable) {
            Column(
                modifier = Modifier
                    .height(45.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.v5_right_arrow),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .width(20.dp)
                            .height(26.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = remember(selectable, onClick) {
                                    { if (selectable) onClick() }
                                },
                            )
                            .semantics {
                                this.testTag = arrow
                            },
                    tint = Color.Unspecified,
                )
            }
        }
    }
}

/**
 * Type codes 1 to 11 each map to their own drawable pair, with the online flag choosing the on or
 * off variant. Any other code, including 0 and negatives, falls back to the type0 pair; for
 * example type 3 offline gives v5_type3_off.
 */
@Composable
fun getUsageTypeImage(type: Int, online: Boolean): Int {
    return when (type) {
        1 -> if (online) R.drawable.v5_type1_on else R.drawable.v5_type1_off
        2 -> if (online) R.drawable.v5_type2_on else R.drawable.v5_type2_off
        3 -> if (online) R.drawable.v5_type3_on else R.drawable.v5_type3_off
        4 -> if (online) R.drawable.v5_type4_on else R.drawable.v5_type4_off
        5 -> if (online) R.drawable.v5_type5_on else R.drawable.v5_type5_off
        6 -> if (online) R.drawable.v5_type6_on else R.drawable.v5_type6_off
        7 -> if (online) R.drawable.v5_type7_on else R.drawable.v5_type7_off
        8 -> if (online) R.drawable.v5_type8_on else R.drawable.v5_type8_off
        9 -> if (online) R.drawable.v5_type9_on else R.drawable.v5_type9_off
        10 -> if (online) R.drawable.v5_type10_on else R.drawable.v5_type10_off
        11 -> if (online) R.drawable.v5_type11_on else R.drawable.v5_type11_off
        else -> if (online) R.drawable.v5_type0_on else R.drawable.v5_type0_off
    }
}

/**
 * Branch order matters: the first two branches handle unpaused devices (online, then offline), and
 * the next two handle paused ones. A paused offline device shares the offline ring with an
 * unpaused offline one, so the pause ring appears only while the device is online.
 */
@Composable
fun getUsageStatusRing(usage: UsageListItemModel): Int {
    return when {
        !usage.isPaused && usage.isOnline -> R.drawable.v5_ring_online
        !usage.isPaused -> R.drawable.v5_ring_offline
        usage.isOnline -> R.drawable.v5_ring_pause
        else -> R.drawable.v5_ring_offline
    }
}

/**
 * Unlike the ring, each of the four online/paused combinations gets its own label.
 */
@Composable
fun getUsageStatusText(usage: UsageListItemModel): Int {
    return when {
        !usage.isPaused && usage.isOnline -> R.string.things_online
        !usage.isPaused -> R.string.things_offline
        usage.isOnline -> R.string.online_paused
        else -> R.string.offline_paused
    }
}

/**
 * Both offline cases, paused or not, use gray_5; only online devices get a distinct colour for
 * paused and unpaused.
 */
@Composable
fun getUsageStatusTextColor(usage: UsageListItemModel): Int {
    return when {
        !usage.isPaused && usage.isOnline -> R.color.online_text_color
        !usage.isPaused -> R.color.gray_5
        usage.isOnline -> R.color.pause_text_color
        else -> R.color.gray_5
    }
}

fun usageScaleValStr(speedStr: String): String {
    val speed = speedStr.toDouble()
    val decimalFormat = DecimalFormat("#0.00")
    decimalFormat.roundingMode = RoundingMode.HALF_UP

    return when {
        // Giga is the largest step, so very large values just grow the integer part; 5e12 gives
        // "5000.00". Negative values fall through to the unscaled branch.
        speed >= 1000.0.pow(3.0) -> decimalFormat.format(speed / 1000.0.pow(3.0)).toString()
        speed >= 1000.0.pow(2.0) -> decimalFormat.format(speed / 1000.0.pow(2.0)).toString()
        speed >= 1000 -> decimalFormat.format(speed / 1000).toString()
        else -> decimalFormat.format(speed).toString()
    }
}

/**
 * The thresholds must stay identical to those in usageScaleValStr, or the unit shown will not
 * match the scaled number; 1500 gives the kbytes label next to "1.50".
 */
fun deviceScaleNameStr(context: Context, speedStr: String): String {
    val speed = speedStr.toDouble()
    return when {
        speed >= 1000.0.pow(3.0) -> context.getString(R.string.gbytes)
        speed >= 1000.0.pow(2.0) -> context.getString(R.string.mbytes)
        speed >= 1000 -> context.getString(R.string.kbytes)
        else -> context.getString(R.string.bytes)
    }
}

/**
 * Uses the default flags, so the preview shows both the device icon and the selectable arrow.
 */
@Composable
@Preview
fun PreviewListNew() {
    UsageListNew(
        usage = UsageListItemModel(
            null, "Sample iPhone", "", 0, true,
            false, 678901456.0, 123456789.0, 33, 22,
        ),
        testId = "",
    )
}
