/*
 * Renders one entry from a ThingsListItemModel as a list row, in two layouts. ThingsListNew builds
 * a Row with an optional status ring and type icon, the name and a status line, and a chevron. It
 * calls all four resource helpers below. ThingsList instead places ThingsIcon and
 * ThingsListTextViews in a ConstraintLayout, then adds a divider. The three status helpers test
 * the same conditions in the same order, so the ring, text and colour always describe the same
 * state.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Draws the newer row layout. Tapping it calls onClick only when selectable is true, and testId
 * becomes the row's test tag.
 */
@Composable
fun ThingsListNew(
    thing: ThingsListItemModel,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true, // for selection enabled or not
    testId: String,
    onClick: (() -> Unit) = {}
) {
    // Remembered so the same interaction source survives recomposition; it is passed to clickable
    // with a null indication.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 10.dp)
        .clickable(interactionSource = interactionSource,
            indication = null) {// this indication attribute is helpful to remove the ripple effect while tapping on the view
            // The clickable modifier is attached even when selectable is false, so taps are still
            // consumed; only the callback is skipped.
            if (selectable)
                onClick.invoke()
        }
        .semantics {
            // Exposes the row to UI tests by testId; the previews pass an empty string.
            testTag = testId
        }
        , verticalAlignment = Alignment.CenterVertically) {

        // When icons are hidden, neither the icon box nor its 16dp spacer is added, so the text
        // starts right after the row padding.
        if (showDeviceIcons) {
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.CenterVertically),
            ) {
                // The Box draws its children in order, so this ring sits underneath the type icon
                // that follows; both are 45dp and centred.
                Image(
                    painter = painterResource(id = getThingsStatusRing(thing = thing)),
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                // Tint is Color.Unspecified so the drawable keeps its own colours instead of the
                // default icon tint.
                Icon(
                    painter = painterResource(id = getThingTypeImage(type = thing.type, isOnline = thing.isOnline)),
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }

            Spacer(Modifier.width(16.dp))
        }

        // weight(1f) gives this column all the width left over by the icon and chevron, which
        // keeps the chevron at the end and lets a long name ellipsize on one line.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically){
                Text(
                    text = thing.name,
                    color = colorResource(R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Text and colour come from matching helpers, so an item that is online and paused
            // shows online_paused in pause_text_color.
            Text(
                text = stringResource(getThingsStatusText(thing = thing)),
                color = colorResource(getThingsStatusTextColor(thing = thing)),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )

        }
        // The chevron appears only for selectable rows, matching the check in the click handler.
        if(selectable) {
            Icon(
                painter = painterResource(id = R.drawable.v5_right_arrow),
                modifier = Modifier
                    .width(20.dp)
                    .height(26.dp),
                tint = Color.Unspecified,
                contentDescription = null
            )
        }
    }
}

/**
 * Draws the older row layout: the icon and text side by side, followed by a spacing gap and a
 * full-width divider.
 */
@Composable
fun ThingsList(
    modifier: Modifier = Modifier,
    thing: ThingsListItemModel
) {
    // The caller's modifier is applied to the ConstraintLayout, not to this outer Column, so it
    // does not reach the spacer or divider.
    Column(modifier = Modifier.wrapContentHeight()) {
            Box {
                ConstraintLayout(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    val (icon, text) = createRefs()

                    ThingsIcon(
                        modifier = Modifier.wrapContentWidth().constrainAs(icon) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        },
                        type = thing.type,
                        isOnline = thing.isOnline,
                        isPaused = thing.isPaused,
                    )
                    ThingsListTextViews(modifier = Modifier.constrainAs(text) {
                        // The text block starts 10dp after the icon's end, and both are pinned to
                        // the parent's top, so they are top-aligned rather than centred.
                        start.linkTo(icon.end, margin = 10.dp)
                        top.linkTo(parent.top)
                    },
                        name = thing.name,
                        isOnline = thing.isOnline,
                        isPaused = thing.isPaused
                    )
                }
            }

        // The 10dp gap sits between the content and the divider that closes each row.
        Spacer(modifier = Modifier.height(10.dp))
        DividerView(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Types 1 to 11 each map to their own on/off drawable pair. Any other value, such as 0, 12 or a
 * negative number, falls back to the type0 pair. For example, type 3 with isOnline false gives
 * v5_type3_off.
 */
@Composable
fun getThingTypeImage(type: Int, isOnline: Boolean): Int {
    return when (type) {
        1 -> {
            if (isOnline) R.drawable.v5_type1_on else R.drawable.v5_type1_off
        }

        2 -> {
            if (isOnline) R.drawable.v5_type2_on else R.drawable.v5_type2_off
        }

        3 -> {
            if (isOnline) R.drawable.v5_type3_on else R.drawable.v5_type3_off
        }

        4 -> {
            if (isOnline) R.drawable.v5_type4_on else R.drawable.v5_type4_off
        }

        5 -> {
            if (isOnline) R.drawable.v5_type5_on else R.drawable.v5_type5_off
        }

        6 -> {
            if (isOnline) R.drawable.v5_type6_on else R.drawable.v5_type6_off
        }

        7 -> {
            if (isOnline) R.drawable.v5_type7_on else R.drawable.v5_type7_off
        }

        8 -> {
            if (isOnline) R.drawable.v5_type8_on else R.drawable.v5_type8_off
        }

        9 -> {
            if (isOnline) R.drawable.v5_type9_on else R.drawable.v5_type9_off
        }

        10 -> {
            if (isOnline) R.drawable.v5_type10_on else R.drawable.v5_type10_off
        }

        11 -> {
            if (isOnline) R.drawable.v5_type11_on else R.drawable.v5_type11_off
        }

        else -> if (isOnline) R.drawable.v5_type0_on else R.drawable.v5_type0_off
    }
}


@Composable
fun getThingsStatusRing(thing: ThingsListItemModel): Int {
    // Branch order matters: the second and third branches rely on the earlier ones having failed.
    // Not paused and online gives the online ring. Not paused and offline gives the offline ring.
    // Paused and online gives the pause ring. Paused and offline also gives the offline ring, so a
    // paused offline item looks the same here as an unpaused offline one.
    return when {
        !thing.isPaused && (thing.isOnline) -> {
            R.drawable.v5_ring_online
        }

        (!thing.isPaused) -> {
            R.drawable.v5_ring_offline
        }

        (thing.isOnline) -> {
            R.drawable.v5_ring_pause
        }

        else -> {
            R.drawable.v5_ring_offline
        }
    }
}

@Composable
fun getThingsStatusText(thing: ThingsListItemModel): Int {
    // Uses the same branch order as the ring, but all four states get their own string. This text
    // is the only way the row tells paused offline apart from plain offline.
    return when {
        !thing.isPaused && (thing.isOnline) -> {
            R.string.things_online
        }

        (!thing.isPaused) -> {
            R.string.things_offline
        }

        (thing.isOnline) -> {
            R.string.online_paused
        }

        else -> {
            R.string.offline_paused
        }
    }
}

@Composable
fun getThingsStatusTextColor(thing: ThingsListItemModel): Int {
    // Both offline states share gray_5. Only the two online states get their own colours, which
    // keeps the colour in line with the ring.
    return when {
        !thing.isPaused && (thing.isOnline) -> {
            R.color.online_text_color
        }

        (!thing.isPaused) -> {
            R.color.gray_5
        }

        (thing.isOnline) -> {
            R.color.pause_text_color
        }

        else -> {
            R.color.gray_5
        }
    }
}


@Preview
@Composable
fun PreviewList() {
    // Previews the older layout with an online, paused item and a long repeated name.
    ThingsList(thing = ThingsListItemModel(name = "Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone ", type = 1, isOnline = true, isPaused = true))
}

@Preview
@Composable
fun PreviewListNew() {
    // Previews an online, unpaused item of type 1, which shows the online ring and the chevron.
    ThingsListNew(thing = ThingsListItemModel(name = "Sam's iPhone", type = 1, isOnline = true, isPaused = false), testId = "")
}

@Preview
@Composable
fun PreviewListNew2() {
    // Previews an online, paused item of type 3, which shows the pause ring and the online_paused
    // text.
    ThingsListNew(thing = ThingsListItemModel(name = "Sam's iPhone", type = 3, isOnline = true, isPaused = true), testId = "")
}

@Preview
@Composable
fun PreviewListNew3() {
    // Leaves isPaused to the model's default and turns off selection, so no chevron is drawn and
    // taps do nothing.
    ThingsListNew(thing = ThingsListItemModel(name = "Sam's iPhone", type = 2, isOnline = false), selectable = false, testId = "")
}
