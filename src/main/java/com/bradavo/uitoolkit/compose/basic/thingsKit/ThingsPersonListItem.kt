/*
 * Renders one selectable person row with a radio button, a round avatar loaded from a URL under a
 * status ring, and the person's name above a status label. ThingsPersonListItem builds the row. It
 * hands the ring to ProfileStatusImage and the label to ProfileStatus, which gets its wording from
 * getStatusText. All three read the same two flags, isBlocked and isScheduledBlocked, so either
 * flag gives the pause look and neither gives the online look. Selection and taps go out through
 * callbacks, and the row keeps no selection state of its own.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.Image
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
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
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
 * The radio and the rest of the row have separate handlers: the radio calls onRadioSelect with
 * profile.profileId, while a tap elsewhere calls onClick with no argument. isSelected defaults to
 * true, so callers that omit it get a checked radio. avatarUrl is its own parameter, defaults to
 * an empty string and is not read from profile.
 */
@Composable
fun ThingsPersonListItem(
    primaryColor: Color,
    profile: ProfileListWithAvatar,
    testId: String,
    isSelected: Boolean = true,
    onRadioSelect: (String) -> Unit,
    avatarUrl: String = "",
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition; together with indication = null below,
    // row taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics { testTag = testId },
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Its click only reports the id, so the radio looks checked only when the caller passes
        // isSelected = true on the next composition.
        RadioButton(
            selected = isSelected,
            onClick = {
                onRadioSelect(profile.profileId)
            },
            colors = RadioButtonColors(
                selectedColor = primaryColor,
                unselectedColor = colorResource(id = R.color.gray_5),
                disabledSelectedColor = Color.Gray,
                disabledUnselectedColor = Color.LightGray
            )
        )

        // The box is 47 dp, the same size as the ring from ProfileStatusImage, while the 45 dp
        // avatar centred inside leaves 1 dp on each side. Box draws its children in order, so the
        // ring added last sits over the avatar.
        Box(
            modifier = Modifier
                .size(47.dp)
                .align(Alignment.CenterVertically)
        ) {
            // The placeholder and error painters wrap the same drawable with the same tint, so a
            // loading image and a failed one look the same.
            val placeholder = ImageUtils.forwardingPainter(
                painter = painterResource(id = R.drawable.v5_circle_avatar),
                colorFilter = ColorFilter.tint(primaryColor)
            )
            val error = ImageUtils.forwardingPainter(
                painter = painterResource(id = R.drawable.v5_circle_avatar),
                colorFilter = ColorFilter.tint(primaryColor)
            )

            val context = LocalContext.current
            // The request is rebuilt from avatarUrl on each recomposition of this box.
            val imageRequest = ImageRequest.Builder(context)
                .data(avatarUrl)
                .build()
            // Crop fills the 45 dp square before the circle clip, so images that are not square
            // are trimmed rather than letterboxed.
            AsyncImage(
                model = imageRequest,
                contentDescription = stringResource(id = R.string.my_account),
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center),
                placeholder = placeholder,
                error = error,
                contentScale = ContentScale.Crop
            )
            ProfileStatusImage(profile = profile)
        }

        Spacer(Modifier.width(16.dp))

        // weight(1f) gives the text column whatever width is left after the radio, the 47 dp
        // avatar box, the 16 dp spacer and the row's 16 dp end padding.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name shows as empty text, and a long name is cut to one line ending in an
            // ellipsis.
            Text(
                text = profile.name ?: "",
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
                ProfileStatus(profile)
            }
        }
    }
}

@Composable
fun ProfileStatusImage(
    profile: ProfileListWithAvatar
) {
    // Either flag picks the pause ring: isBlocked = false with isScheduledBlocked = true still
    // gives v5_ring_pause.
    Image(
        painter = painterResource(
            id = if (profile.isBlocked || profile.isScheduledBlocked) {
                R.drawable.v5_ring_pause
            } else {
                R.drawable.v5_ring_online
            }
        ),
        contentDescription = null,
        modifier = Modifier
            .size(47.dp)
    )
}

@Composable
fun ProfileStatus(
    profile: ProfileListWithAvatar
) {
    val text = getStatusText(profile)
    // Both pause branches share one colour, so the order of the checks matters only for the
    // wording in getStatusText.
    val textColor = when {
        profile.isBlocked -> colorResource(R.color.pause_text_color)
        profile.isScheduledBlocked -> colorResource(R.color.pause_text_color)
        else -> colorResource(R.color.online_text_color)
    }
    Text(
        text = text,
        color = textColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = openSans,
    )
}

@Composable
fun getStatusText(profile: ProfileListWithAvatar): String {
    // isBlocked is checked first, so a profile with both flags set reads as paused, not as
    // scheduled pause.
    return when {
        profile.isBlocked -> stringResource(R.string.paused)
        profile.isScheduledBlocked -> stringResource(R.string.scheduled_pause)
        else -> stringResource(R.string.online)
    }
}

@Preview(showBackground = true)
@Composable
fun ThingsPersonListItemPreview() {
    val primaryColor = colorResource(R.color.primary)
    // Both flags are false, so the preview shows the online ring and label.
    val profile = ProfileListWithAvatar(
        name = "John Doe",
        profileId = "123",
        avatarUrl = "",
        isBlocked = false,
        isScheduledBlocked = false
    )
    // avatarUrl is not passed, so the item gets its empty default. isSelected = false shows an
    // unchecked radio.
    ThingsPersonListItem(
        primaryColor = primaryColor,
        profile = profile,
        testId = "people_${profile.profileId}",
        isSelected = false,
        onRadioSelect = {},
        onClick = {
            println("Profile clicked: ${profile.name}")
        }
    )
}
