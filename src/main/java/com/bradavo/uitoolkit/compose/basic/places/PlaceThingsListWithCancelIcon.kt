/*
 * Draws device rows for a place list. The main row has a status ring, a type icon, a name, online
 * or offline status text and a trailing cancel icon that reports the device's id. A second,
 * compact entry lays out an icon and name with ConstraintLayout and then draws a divider. The row
 * takes every visual choice from the thing's isOnline and type through the four small lookup
 * functions, each of which returns a resource id that the row resolves with painterResource,
 * stringResource or colorResource. The preview functions show online, offline, selectable and
 * non-selectable variants.
 */
package com.bradavo.uitoolkit.compose.basic.places

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsIcon
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsListTextViews
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The five test id strings tag the row, the icon box, the name, the status text and the cancel
 * icon through semantics testTag, so UI tests can find each part separately. Row selection goes
 * through onClick only when selectable is true. The cancel icon calls onCancelClick with
 * thing.deviceId whether or not the row is selectable.
 */
@Composable
fun PlaceThingsListWithCancelIcon(
    thing: PlaceDeviceThings,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true,
    testId: String,
    nameTestId: String,
    statusTestId: String,
    imageTestId: String,
    cancelTestId: String,
    onClick: () -> Unit = {},
    onCancelClick: (String) -> Unit = {}
) {
    // Remembered so one interaction source lasts across recompositions. It is paired below with
    // indication = null, so tapping the row shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The clickable modifier is attached even when selectable is false, and the tap is then
    // ignored. In PlaceThingsListWithCancelIcon3, for example, a tap calls nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { if (selectable) onClick() }
            .semantics { testTag = testId },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When showDeviceIcons is false, both the icon box and its 16dp spacer are left out, and
        // the text column starts right at the row's 16dp horizontal padding.
        if (showDeviceIcons) {
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.CenterVertically)
                    .semantics { testTag = imageTestId }
            ) {
                // Drawn first, so the type icon below paints over this ring. Both are 45dp and
                // centered in the box.
                Image(
                    painter = painterResource(
                        getPlaceListWithCancelIconStatusRing(
                            thing
                        )
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )
                // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
                // current content color.
                Icon(
                    painter = painterResource(
                        getPlaceListWithCancelIconTypeImage(
                            thing.type,
                            thing.isOnline
                        )
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    tint = Color.Unspecified
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        // weight(1f) gives this column all the width left after the icon box and the cancel icon,
        // which keeps the cancel icon at the row's end edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = thing.name,
                    modifier = Modifier.semantics { testTag = nameTestId },
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            }
            // The status string and its color both follow isOnline. Online gives things_online in
            // online_text_color, and offline gives things_offline in gray_5.
            Text(
                text = stringResource(
                    id = getPlaceListWithCancelIconStatusText(
                        thing
                    )
                ),
                modifier = Modifier.semantics { testTag = statusTestId },
                color = colorResource(id = getPlaceListWithCancelIconTextColor(thing)),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }

        // Because padding comes after size, the 8dp start inset is taken from inside the 24dp box
        // rather than added to it. The icon's own clickable uses the default indication, unlike
        // the row.
        Icon(
            painter = painterResource(id = R.drawable.v5_cancel_grey),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable { onCancelClick(thing.deviceId) }
                .padding(start = 8.dp)
                .semantics { testTag = cancelTestId }
        )
    }
}
/**
 * Places ThingsIcon at the top-start and ThingsListTextViews just after it, with a divider below.
 * The thing's blocked flag is passed as isPaused to both. The modifier parameter applies only to
 * the ConstraintLayout, and the outer Column always starts from a fresh Modifier.
 */
@Composable
fun ThingsPeopleListWithCancelIcon(
    modifier: Modifier = Modifier,
    thing: PlaceDeviceThings
) {
    Column(modifier = Modifier.wrapContentHeight()) {
        Box() {
            ConstraintLayout(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Destructures two references, one for the icon and one for the text block, which
                // the constrainAs calls below use.
                val (icon, nameRef) = createRefs()
                ThingsIcon(
                    modifier = Modifier
                        .wrapContentWidth()
                        .constrainAs(icon) {
                            this.start.linkTo(parent.start)
                            this.top.linkTo(parent.top)

                        },
                    type = thing.type,
                    isOnline = thing.isOnline,
                    isPaused = thing.blocked
                )
                ThingsListTextViews(
                    modifier = Modifier
                        .constrainAs(nameRef) {
                            // The text starts 10dp after the icon's end edge and shares the
                            // parent's top edge, so the two are top-aligned rather than centered.
                            this.start.linkTo(icon.end, margin = 10.dp)
                            this.top.linkTo(parent.top)
                        },
                    name = thing.name,
                    isOnline = thing.isOnline,
                    isPaused = thing.blocked

                )
            }
        }
        // A 10dp gap, then a full-width divider closes every entry.
        Spacer(modifier = Modifier.height(10.dp))
        DividerView(modifier = Modifier.fillMaxWidth())

    }
}

/**
 * Type codes 1 through 11 each have their own on and off drawable. Any other value, including 0,
 * negatives or 12, falls to the type0 pair. For example, type 3 offline gives v5_type3_off, and
 * type 12 online gives v5_type0_on.
 */
@Composable
fun getPlaceListWithCancelIconTypeImage(type: Int, isOnline: Boolean) = when (type) {
    1 -> if (isOnline) R.drawable.v5_type1_on else R.drawable.v5_type1_off
    2 -> if (isOnline) R.drawable.v5_type2_on else R.drawable.v5_type2_off
    3 -> if (isOnline) R.drawable.v5_type3_on else R.drawable.v5_type3_off
    4 -> if (isOnline) R.drawable.v5_type4_on else R.drawable.v5_type4_off
    5 -> if (isOnline) R.drawable.v5_type5_on else R.drawable.v5_type5_off
    6 -> if (isOnline) R.drawable.v5_type6_on else R.drawable.v5_type6_off
    7 -> if (isOnline) R.drawable.v5_type7_on else R.drawable.v5_type7_off
    8 -> if (isOnline) R.drawable.v5_type8_on else R.drawable.v5_type8_off
    9 -> if (isOnline) R.drawable.v5_type9_on else R.drawable.v5_type9_off
    10 -> if (isOnline) R.drawable.v5_type10_on else R.drawable.v5_type10_off
    11 -> if (isOnline) R.drawable.v5_type11_on else R.drawable.v5_type11_off
    else -> if (isOnline) R.drawable.v5_type0_on else R.drawable.v5_type0_off
}

/**
 * Picks the ring drawable from isOnline alone. The type plays no part here.
 */
@Composable
fun getPlaceListWithCancelIconStatusRing(thing: PlaceDeviceThings) =
    if (thing.isOnline) R.drawable.v5_ring_online else R.drawable.v5_ring_offline

/**
 * Returns a string resource id, which the caller resolves with stringResource.
 */
@Composable
fun getPlaceListWithCancelIconStatusText(thing: PlaceDeviceThings) =
    if (thing.isOnline) R.string.things_online else R.string.things_offline

/**
 * Returns a color resource id, which the caller resolves with colorResource.
 */
@Composable
fun getPlaceListWithCancelIconTextColor(thing: PlaceDeviceThings) =
    if (thing.isOnline) R.color.online_text_color else R.color.gray_5


/**
 * The name is repeated many times so the preview shows how the text block behaves when it is wider
 * than the space next to the icon.
 */
@Preview
@Composable
fun PreviewPeopleListWithCancelIcon() {
    ThingsPeopleListWithCancelIcon(
        thing = PlaceDeviceThings(
            isOnline = true,
            name = "Dana's iPhone Dana's iPhone Dana's iPhone Dana's iPhone Dana's iPhone Dana's iPhone Dana's iPhone ",
            type = 1
        )
    )
}

/**
 * The test ids and deviceId are empty, and the cancel click goes to the default no-op lambda.
 */
@Preview
@Composable
fun PlaceThingsListWithCancelIcon1() {
    PlaceThingsListWithCancelIcon(
        thing = PlaceDeviceThings(
            isOnline = true,
            type = 1,
            name = "Dana's iPhone",
            deviceId = ""
        ),
        testId = "",
        nameTestId = "",
        statusTestId = "",
        imageTestId = "",
        cancelTestId = ""
    )
}

@Preview
@Composable
fun PlaceThingsListWithCancelIcon2() {
    // Same as the previous preview except for type 3, which selects the v5_type3_on drawable.
    PlaceThingsListWithCancelIcon(
        thing = PlaceDeviceThings(
            isOnline = true,
            type = 3,
            name = "Dana's iPhone",
            deviceId = ""
        ),
        testId = "",
        nameTestId = "",
        statusTestId = "",
        imageTestId = "",
        cancelTestId = ""
    )
}

@Preview
@Composable
fun PlaceThingsListWithCancelIcon3() {
    // selectable = false, so taps on the row are ignored while the cancel icon stays active.
    PlaceThingsListWithCancelIcon(
        thing = PlaceDeviceThings(
            isOnline = true,
            type = 2,
            name = "Dana's iPhone",
            deviceId = ""
        ),
        selectable = false,
        testId = "",
        nameTestId = "",
        statusTestId = "",
        imageTestId = "",
        cancelTestId = ""
    )
}


@Preview
@Composable
fun PlaceThingsListWithCancelIcon4() {
    // Offline, so the row shows v5_type2_off, v5_ring_offline and things_offline in gray_5.
    PlaceThingsListWithCancelIcon(
        thing = PlaceDeviceThings(
            isOnline = false,
            type = 2,
            name = "Dana's iPhone",
            deviceId = ""
        ),
        selectable = false,
        testId = "",
        nameTestId = "",
        statusTestId = "",
        imageTestId = "",
        cancelTestId = ""
    )
}

@Preview
@Composable
fun PlaceThingsListWithCancelIcon5() {
    // Takes the same arguments as PlaceThingsListWithCancelIcon3.
    PlaceThingsListWithCancelIcon(
        thing = PlaceDeviceThings(
            isOnline = true,
            type = 2,
            name = "Dana's iPhone",
            deviceId = ""
        ),
        selectable = false,
        testId = "",
        nameTestId = "",
        statusTestId = "",
        imageTestId = "",
        cancelTestId = ""
    )
}
