/*
 * Renders list rows for a thing, showing its name, its online or offline status and an icon for
 * its type, in two different layouts. ThingsListInPeople builds a tappable row from a
 * ThingsListItemModel: a status ring and a type icon stacked in one box, then the name over a
 * status line. The small helper functions turn the model's isOnline flag and integer type into
 * drawable, string and color resource ids, which the row passes to painterResource, stringResource
 * and colorResource. ThingsListPeople instead hands icon and text to ThingsIcon and
 * ThingsListTextViews, places them with a ConstraintLayout and ends with a divider. The preview
 * functions render sample models at design time.
 */
package com.bradavo.uitoolkit.compose.basic.people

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
import androidx.compose.material3.Divider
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
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsIcon
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsListTextViews
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The click handler and the test tag cover the whole row. The selectable flag only decides whether
 * onClick runs, and testId becomes the row's test tag.
 */
@Composable
fun ThingsListInPeople(
    thing: ThingsListItemModel, showDeviceIcons: Boolean = true, selectable: Boolean = true,
    testId: String,
    onClick: () -> Unit = {}
) {
    // The interaction source is remembered, so the same instance survives recomposition. Passing
    // it to clickable with indication = null means a press draws no ripple or highlight.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // When selectable is false the row is still clickable, but a tap does nothing.
                if (selectable) {
                    onClick()
                }

            }
            .semantics(mergeDescendants = false) {
                // With mergeDescendants = false the children keep their own semantics. The tag
                // sits on the row node itself, so tests can find each row by its testId.
                testTag = testId
            }
    ) {
        // When showDeviceIcons is false, both the icon box and the 16 dp spacer are skipped. The
        // text column then starts right at the row's left padding.
        if (showDeviceIcons) {
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.CenterVertically)
            ) {
                // The ring and the type icon share the same 45 dp box and are both centered, so
                // the icon, declared later, is drawn on top of the ring.
                Image(
                    painter = painterResource(getThingsStatusRingForPeople(thing)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(
                            Alignment.Center,
                        ),
                    contentScale = ContentScale.Crop
                )
                // Color.Unspecified stops Icon from applying its default tint. The on or off
                // drawable is therefore shown in its own colors.
                Icon(
                    painter = painterResource(
                        getThingTypeImageForPeople(
                            thing.type,
                            thing.isOnline
                        )
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(
                            Alignment.Center,
                        ),
                    tint = Color.Unspecified
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }

        // weight(1f) gives the text column all the width left after the icon and spacer, so the
        // column stays inside the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
        ) {
            // Row for things name
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // No maxLines is set, so a long name wraps onto more lines and the row grows
                // taller.
                Text(
                    text = thing.name,
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            }
            // Text for things online or offline status
            Text(
                text = stringResource(id = getThingsStatusTextForPeople(thing)),
                color = colorResource(id = getThingsStatusTextColorForPeople(thing)),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }
    }
}


/**
 * The modifier parameter goes to the ConstraintLayout, not the outer Column. Sizing or padding
 * from the caller therefore changes the icon and text area but not the spacer and divider below
 * it.
 */
@Composable
fun ThingsListPeople(modifier: Modifier = Modifier, thing: ThingsListItemModel) {
    Column(modifier = Modifier.wrapContentHeight()) {

        Box {
            ConstraintLayout(modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()) {
                val (icon, text) = createRefs()
                ThingsIcon(
                    Modifier
                        .wrapContentWidth()
                        .constrainAs(icon) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        }, thing.type, thing.isOnline, thing.isPaused
                )
                ThingsListTextViews(
                    Modifier
                        .constrainAs(text) {
                            // The text starts 10 dp after the icon's end. Both are pinned to the
                            // parent's top, so they line up at their tops rather than being
                            // centered on each other.
                            start.linkTo(icon.end, margin = 10.dp)
                            top.linkTo(parent.top)
                        },
                    thing.name, thing.isOnline, thing.isPaused
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // The divider has 4 dp of padding above and below its line, added after the 10 dp spacer.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            color = colorResource(id = R.color.black_200)
        )
    }
}

/**
 * Type codes 1 to 11 each map to their own on/off drawable pair. Any other value falls through to
 * the type0 pair. For example, type 3 offline gives v5_type3_off, and type 42 online gives
 * v5_type0_on.
 */
@Composable
fun getThingTypeImageForPeople(type: Int, online: Boolean): Int {
    return when (type) {
        1 -> {
            if (online)
                R.drawable.v5_type1_on else R.drawable.v5_type1_off
        }

        2 -> {
            if (online)
                R.drawable.v5_type2_on else R.drawable.v5_type2_off
        }

        3 -> {
            if (online)
                R.drawable.v5_type3_on else R.drawable.v5_type3_off
        }

        4 -> {
            if (online)
                R.drawable.v5_type4_on else R.drawable.v5_type4_off
        }

        5 -> {
            if (online)
                R.drawable.v5_type5_on else R.drawable.v5_type5_off
        }

        6 -> {
            if (online)
                R.drawable.v5_type6_on else R.drawable.v5_type6_off
        }

        7 -> {
            if (online)
                R.drawable.v5_type7_on else R.drawable.v5_type7_off
        }

        8 -> {
            if (online)
                R.drawable.v5_type8_on else R.drawable.v5_type8_off
        }

        9 -> {
            if (online)
                R.drawable.v5_type9_on else R.drawable.v5_type9_off
        }

        10 -> {
            if (online)
                R.drawable.v5_type10_on else R.drawable.v5_type10_off
        }

        11 -> {
            if (online)
                R.drawable.v5_type11_on else R.drawable.v5_type11_off
        }

        else -> {
            if (online)
                R.drawable.v5_type0_on else R.drawable.v5_type0_off
        }
    }
}

/**
 * The ring depends only on isOnline; isPaused plays no part in choosing it.
 */
@Composable
fun getThingsStatusRingForPeople(thing: ThingsListItemModel): Int {
    return if (thing.isOnline) {
        R.drawable.v5_ring_online
    } else {
        R.drawable.v5_ring_offline
    }
}

/**
 * Returns a string resource id rather than text. The caller resolves it with stringResource, so
 * the shown text follows the current locale.
 */
@Composable
fun getThingsStatusTextForPeople(thing: ThingsListItemModel): Int {
    return if (thing.isOnline) {
        R.string.things_online
    } else {
        R.string.things_offline
    }
}

/**
 * Switches on isOnline just like the status text helper, so the status wording and its color
 * always change together.
 */
@Composable
fun getThingsStatusTextColorForPeople(thing: ThingsListItemModel): Int {
    return if (thing.isOnline) {
        R.color.online_text_color
    } else {
        R.color.gray_5
    }
}

/**
 * The long, repeated name makes this preview show how ThingsListTextViews handles text wider than
 * the row.
 */
@Preview
@Composable
fun PreviewListPeople() {
    ThingsListPeople(
        thing = ThingsListItemModel(
            name = "Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone ",
            type = 1,
            isOnline = true,
            isPaused = true
        )
    )
}

/**
 * Shows an online type 1 row with the default settings: device icons shown and the row selectable.
 */
@Preview
@Composable
fun PreviewListNewPeople() {
    ThingsListInPeople(
        thing = ThingsListItemModel(
            name = "Sam's iPhone",
            type = 1,
            isOnline = true,
            isPaused = false
        ),
        testId = ""
    )
}

/**
 * isPaused is set here, but ThingsListInPeople reads only name, type and isOnline, so this renders
 * the same as an unpaused type 3 row.
 */
@Preview
@Composable
fun PreviewListNewPeople2() {
    ThingsListInPeople(
        thing = ThingsListItemModel(
            name = "Sam's iPhone",
            type = 3,
            isOnline = true,
            isPaused = true
        ),
        testId = ""
    )
}

/**
 * Shows the offline drawables and grey status text for type 2, with selectable = false, so tapping
 * the preview does nothing.
 */
@Preview
@Composable
fun PreviewListNewPeople3() {
    ThingsListInPeople(
        thing = ThingsListItemModel(
            name = "Sam's iPhone",
            type = 2,
            isOnline = false
        ),
        selectable = false,
        testId = ""
    )
}
