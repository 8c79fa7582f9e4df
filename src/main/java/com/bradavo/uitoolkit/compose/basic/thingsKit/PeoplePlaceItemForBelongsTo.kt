/*
 * Renders one clickable row for a person or place: a circular avatar loaded with Coil, a name, a
 * status line and a trailing arrow. PeoplePlaceItemForBelongsTo builds the row and hands the
 * status line to ProfileStatusForBelongsTo. That function takes its text from
 * getStatusTextForBelongsTo and picks a matching color. Both status functions test the profile
 * flags in the same order, so the text and its color come from the same branch. The preview stacks
 * two rows in a column for the design tool.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

/**
 * The image request uses the avatarUrl parameter, not any avatar field on the profile, so callers
 * must pass the URL explicitly.
 */
@Composable
fun PeoplePlaceItemForBelongsTo(
    primaryColor: Color,
    profile: ProfileListWithAvatar,
    testId: String,
    avatarUrl: String = "",
    onClick: () -> Unit
) {
    val padding = 16.dp
    val verticalPadding = 10.dp
    // Remembered so the same source survives recomposition; pairing it with indication null lets
    // the row take clicks without drawing a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Test tags come from string resources, so tests must resolve the same resource ids to find
    // these nodes.
    val profileNameTestTag = stringResource(id = R.string.people_name_txts)
    val profileImageTestTag = stringResource(id = R.string.people_img_lay)
    val arrowTestTag = stringResource(id = R.string.arrow)
    val context = LocalContext.current

    // Rebuilt on every recomposition from the current context and avatarUrl.
    val imageRequest = ImageRequest.Builder(context)
        .data(avatarUrl)
        .build()

    // Padding comes before clickable in the modifier chain, so the 16dp horizontal and 10dp
    // vertical margins lie outside the touch area; testId tags the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = padding, top = verticalPadding, end = padding,
                bottom = verticalPadding
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onClick()
                }
            )
            .semantics {
                testTag = testId
            }
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 47dp box is 2dp wider than the 45dp image, leaving 1dp on each side of the centered
        // avatar.
        Box(
            modifier = Modifier
                .size(47.dp)
                .align(Alignment.CenterVertically)
        ) {
            // Placeholder and error use the same drawable, the avatar for people and the place
            // default otherwise, tinted with primaryColor; Crop fills the circle without
            // stretching.
            AsyncImage(
                model = imageRequest,
                contentDescription = stringResource(id = R.string.my_account),
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center)
                    .semantics {
                        testTag = profileImageTestTag
                    },

                placeholder = ImageUtils.forwardingPainter(
                    painter = painterResource(
                        id =  if (profile.isPeopleEnabled)
                            R.drawable.v5_circle_avatar
                        else
                            R.drawable.v5_place_default
                    ),
                    colorFilter = ColorFilter.tint(primaryColor),
                ),
                error = ImageUtils.forwardingPainter(
                    painter = painterResource(
                        id =  if (profile.isPeopleEnabled)
                            R.drawable.v5_circle_avatar
                        else
                            R.drawable.v5_place_default
                    ),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),

                contentScale = ContentScale.Crop,
            )

            // Drawn after the image inside the Box, so the status badge sits on top of the avatar;
            // places get no badge.
            if (profile.isPeopleEnabled) {
                ProfileStatusImage(profile = profile)
            }
        }

        Spacer(modifier = Modifier.width(padding))

        // weight(1f) gives this column all the width left after the avatar, spacers and arrow,
        // which keeps the arrow at the end.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name shows as empty text, and a long name is cut to one ellipsized line.
            Text(
                text = profile.name ?: "",
                modifier = Modifier.semantics {
                    testTag = profileNameTestTag
                },
                color = colorResource(R.color.black_700),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ProfileStatusForBelongsTo(profile)
            }
        }
        // Reuses the 10dp vertical padding value as the gap before the arrow.
        Spacer(modifier = Modifier.width(verticalPadding))

        // Unspecified tint keeps the drawable's own colors; the null description marks the arrow
        // as decorative for accessibility.
        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
                .semantics {
                    testTag = arrowTestTag
                },
            tint = Color.Unspecified
        )
    }
}

@Composable
fun ProfileStatusForBelongsTo(
    profile: ProfileListWithAvatar
) {
    val statusText = getStatusTextForBelongsTo(profile = profile)

    // Branch order mirrors getStatusTextForBelongsTo, and reordering only one would pair text with
    // the wrong color. For example, isPeopleEnabled false with isBlocked true gives the
    // device-count text in gray_5, because the first branch wins.
    val statusTextColor = when {
        !profile.isPeopleEnabled -> colorResource(id = R.color.gray_5)

        // Blocked and scheduled-blocked share the pause color, so only the text tells them apart.
        profile.isBlocked -> colorResource(id = R.color.pause_text_color)

        profile.isScheduledBlocked -> colorResource(id = R.color.pause_text_color)

        else -> colorResource(id = R.color.online_text_color)
    }

    Text(
        text = statusText,
        color = statusTextColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = openSans
    )
}

/**
 * Must be composable because stringResource reads resources through composition, so it can only be
 * called from composable code.
 */
@Composable
fun getStatusTextForBelongsTo( profile : ProfileListWithAvatar) : String {
    // The first matching flag wins: disabled people shows the device count, then paused, then
    // scheduled pause, otherwise online. For example, deviceCount 3 gives "3 " followed by the
    // device_plural string.
    return when {
        !profile.isPeopleEnabled -> {
            val deviceCount = profile.deviceCount
            "$deviceCount ${stringResource(id = R.string.device_plural)}"
        }

        profile.isBlocked -> stringResource(id = R.string.paused)

        profile.isScheduledBlocked -> stringResource(id = R.string.scheduled_pause)

        else -> stringResource(id = R.string.online)
    }
}

@Composable
@Preview(
    name = "PeopleListPreview",
    group = "PeopleListForBelongsTo",
    showBackground = true,
    showSystemUi = true,
)
fun PeopleListForBelongsToPreview() {
    // The danger color is passed as primaryColor, so the tinted placeholders appear in that color.
    val primaryColor = colorResource(id = R.color.danger)

    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // Sets isPeopleEnabled true, which shows the avatar placeholder, the status badge and a
        // flag-based status.
        PeoplePlaceItemForBelongsTo(
            primaryColor = primaryColor,
            profile = ProfileListWithAvatar(
                name = "John Doe",
                profileId = "123",
                avatarUrl = "",
                isPeopleEnabled = true
            ),
            testId = "",
            avatarUrl = "",
            onClick = {}
        )


        // Leaves isPeopleEnabled at the default defined by ProfileListWithAvatar, so which branch
        // it shows depends on that default.
        PeoplePlaceItemForBelongsTo(
            primaryColor = primaryColor,
            profile = ProfileListWithAvatar(
                name = "John Doe",
                avatarUrl = "",
                profileId = "1"
            ),
            testId = "",
            avatarUrl = "",
            onClick = {}
        )
    }
}
