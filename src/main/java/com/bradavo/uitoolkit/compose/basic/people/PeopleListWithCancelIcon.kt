/*
 * Draws one row for a person or device entry in a list, built from a `ThingsListItemModel`. The
 * row shows an optional status ring with a type icon on top, the name, a coloured online or
 * offline line, and a cancel icon. The small resource helpers decide every image, string and
 * colour from `type` and `isOnline` alone. A second layout uses `ThingsIcon` and
 * `ThingsListTextViews` in a `ConstraintLayout` with a divider below. Each `@Preview` calls one of
 * the two row layouts with fixed sample data.
 */
package com.bradavo.uitoolkit.compose.basic.people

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
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Whole-row tap calls `onClick` only when `selectable` is true, while the cancel icon has its own
 * handler. Each testId string goes into the semantics of one element, so UI tests can find the
 * row, image, name, status and cancel icon separately.
 */
@Composable
fun PeopleListWithCancelIcon(
    thing: ThingsListItemModel,
    showDeviceIcons: Boolean = true,
    selectable: Boolean = true,
    testId: String,
    nameTestId: String,
    statusTestId: String,
    imageTestId: String,
    cancelTestId: String,
    onClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Remembered, so the same interaction source is kept across recompositions instead of a new
    // one being made on each pass.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                // The row stays clickable even when not selectable; the tap is accepted and then
                // ignored, and `indication = null` means no ripple shows either way.
                if (selectable) {
                    onClick()
                }
            }
            .semantics(mergeDescendants = false) {
                this.testTag = testId
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When icons are hidden, the 16dp spacer is skipped too, so the text starts right at the
        // row's 16dp padding.
        if (showDeviceIcons) {
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(Alignment.CenterVertically)
                    .semantics(mergeDescendants = false) { this.testTag = imageTestId },
            ) {
                // Drawn first, so the ring sits underneath; both layers are 45dp and centred, so
                // the type icon lies exactly over it.
                Image(
                    painter = painterResource(id = getPeopleListWithCancelIconStatusRing(thing)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop,
                )
                // `Color.Unspecified` turns off the content-colour tint, so the drawable keeps its
                // own on or off colours.
                Icon(
                    painter = painterResource(id = getPeopleListWithCancelIconTypeImage(thing.type, thing.isOnline)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(Alignment.Center),
                    tint = Color.Unspecified,
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        // `weight(1f)` gives the text column all width left after the icon block and the cancel
        // icon, which keeps the cancel icon at the end of the row however long the name is.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Display text views
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = thing.name,
                    modifier = Modifier.semantics(mergeDescendants = false){ this.testTag = nameTestId},
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.Normal,
                )
            }
            // The status text and its colour both follow `isOnline`, e.g. an offline item shows
            // the offline string in `gray_5`.
            Text(
                text = stringResource(id = getPeopleListWithCancelIconStatusText(thing)),
                modifier = Modifier.semantics(mergeDescendants = false){ this.testTag = statusTestId},
                color = colorResource(id = getPeopleListWithCancelIconTextColor(thing)),
                fontSize = 15.sp,
                fontFamily = openSans,
                fontWeight = FontWeight.W400,
            )
        }
        // The modifiers run in order: `size(24.dp)` fixes the box, `clickable` covers all 24dp,
        // and the 8dp start padding is taken from inside it, which leaves 16dp of width for the
        // glyph.
        Icon(
            painter = painterResource(id = R.drawable.v5_cancel_grey),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = { onCancelClick() })
                .padding(start = 8.dp)
                .semantics(mergeDescendants = false) { this.testTag = cancelTestId },
        )
    }
}

/**
 * Variant with no click handling and no test tags. Online and paused state is passed through to
 * `ThingsIcon` and `ThingsListTextViews`, which draw it themselves.
 */
@Composable
fun ThingsPeopleListWithCancelIcon(
    modifier: Modifier = Modifier,
    thing: ThingsListItemModel,
) {
    // The caller's `modifier` is applied to the inner `ConstraintLayout`, not to this outer
    // column, which always uses a fresh `Modifier`.
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box {
            ConstraintLayout(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            ) {
                // One reference per child; the text's constraints refer to the icon's reference,
                // so both must come from this same `createRefs` call.
                val (icon, name) = createRefs()
                ThingsIcon(
                    modifier = Modifier
                        .wrapContentWidth()
                        .constrainAs(icon) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        },
                    type = thing.type,
                    isOnline = thing.isOnline,
                    isPaused = thing.isPaused,
                )
                ThingsListTextViews(
                    modifier =
                    Modifier
                        .constrainAs(name) {
                            // The text starts 10dp after the icon's end edge and shares the parent
                            // top, so the two are top-aligned rather than centred on each other.
                            start.linkTo(icon.end, margin = 10.dp)
                            top.linkTo(parent.top)
                        },
                    name = thing.name,
                    isOnline = thing.isOnline,
                    isPaused = thing.isPaused,
                )
            }
        }
        // Display divider
        Spacer(modifier = Modifier.height(10.dp))
        // Placed after a 10dp spacer, so the divider always sits 10dp below the taller of the icon
        // and the text.
        DividerView(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Maps each type code from 1 to 11 to its own on/off drawable pair, chosen by `isOnline`.
 */
@Composable
fun getPeopleListWithCancelIconTypeImage(type: Int, isOnline: Boolean): Int {
    val imageType: Int =
        when (type) {
            1 -> {
                if (isOnline) {
                    R.drawable.v5_type1_on
                } else {
                    R.drawable.v5_type1_off
                }
            }

            2 -> {
                if (isOnline) {
                    R.drawable.v5_type2_on
                } else {
                    R.drawable.v5_type2_off
                }
            }

            3 -> {
                if (isOnline) {
                    R.drawable.v5_type3_on
                } else {
                    R.drawable.v5_type3_off
                }
            }

            4 -> {
                if (isOnline) {
                    R.drawable.v5_type4_on
                } else {
                    R.drawable.v5_type4_off
                }
            }

            5 -> {
                if (isOnline) {
                    R.drawable.v5_type5_on
                } else {
                    R.drawable.v5_type5_off
                }
            }

            6 -> {
                if (isOnline) {
                    R.drawable.v5_type6_on
                } else {
                    R.drawable.v5_type6_off
                }
            }

            7 -> {
                if (isOnline) {
                    R.drawable.v5_type7_on
                } else {
                    R.drawable.v5_type7_off
                }
            }

            8 -> {
                if (isOnline) {
                    R.drawable.v5_type8_on
                } else {
                    R.drawable.v5_type8_off
                }
            }

            9 -> {
                if (isOnline) {
                    R.drawable.v5_type9_on
                } else {
                    R.drawable.v5_type9_off
                }
            }

            10 -> {
                if (isOnline) {
                    R.drawable.v5_type10_on
                } else {
                    R.drawable.v5_type10_off
                }
            }

            11 -> {
                if (isOnline) {
                    R.drawable.v5_type11_on
                } else {
                    R.drawable.v5_type11_off
                }
            }

            else ->
                if (isOnline) {
                    // Any code not in 1..11 (0, negative or larger) falls back to the type0 pair,
                    // e.g. type 12 offline gives `v5_type0_off`.
                    R.drawable.v5_type0_on
                } else {
                    R.drawable.v5_type0_off
                }
        }
    return imageType
}

/**
 * Ring drawable for the icon block; only `isOnline` matters, and `type` and `isPaused` are
 * ignored.
 */
@Composable
fun getPeopleListWithCancelIconStatusRing(thing: ThingsListItemModel): Int =
    if (thing.isOnline) {
        R.drawable.v5_ring_online
    } else {
        R.drawable.v5_ring_offline
    }

/**
 * String resource ID for the status line; it is resolved by `stringResource` in the row.
 */
@Composable
fun getPeopleListWithCancelIconStatusText(thing: ThingsListItemModel): Int =
    if (thing.isOnline) {
        R.string.things_online
    } else {
        R.string.things_offline
    }

/**
 * Colour resource ID for the status text, read with `colorResource`; it pairs with the status
 * string chosen from the same flag.
 */
@Composable
fun getPeopleListWithCancelIconTextColor(thing: ThingsListItemModel): Int =
    if (thing.isOnline) {
        R.color.online_text_color
    } else {
        R.color.gray_5
    }

@Preview
@Composable
fun PreviewPeopleListWithCancelIcon() {
    // A long repeated name, which shows how the constraint layout copes when the text is wider
    // than the row.
    ThingsPeopleListWithCancelIcon(
        modifier = Modifier,
        thing =
        ThingsListItemModel(
            name = "Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone Sam's iPhone ",
            type = 1,
            isOnline = true,
            isPaused = true,
        ),
    )
}

@Preview
@Composable
fun PreviewPeopleListWithCancelIcon1() {
    // Online, not paused, selectable by default: the online ring, the type 1 on icon and the
    // online status text.
    PeopleListWithCancelIcon(
        thing =
        ThingsListItemModel(
            name = "Sam's iPhone",
            type = 1,
            isOnline = true,
            isPaused = false,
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
fun PreviewPeopleListWithCancelIcon2() {
    PeopleListWithCancelIcon(
        thing =
        ThingsListItemModel(
            name = "Sam's iPhone",
            type = 3,
            isOnline = true,
            isPaused = true,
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
fun PreviewPeopleListWithCancelIcon3() {
    // Offline with `selectable = false`, so the row shows the off drawables and ignores taps,
    // while the cancel icon stays clickable.
    PeopleListWithCancelIcon(
        thing =
        ThingsListItemModel(
            name = "Sam's iPhone",
            type = 2,
            isOnline = false,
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
fun PreviewPeopleListWithCancelIcon4() {
    PeopleListWithCancelIcon(
        thing =
        ThingsListItemModel(
            name = "Sam's iPhone",
            type = 2,
            isOnline = false,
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
fun PreviewPeopleListWithCancelIcon5() {
    PeopleListWithCancelIcon(
        thing =
        ThingsListItemModel(
            name = "Sam's iPhone",
            type = 2,
            isOnline = false,
        ),
        selectable = false,
        testId = "",
        nameTestId = "",
        statusTestId = "",
        imageTestId = "",
        cancelTestId = ""
    )
}
