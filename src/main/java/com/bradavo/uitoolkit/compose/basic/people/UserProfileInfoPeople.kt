/*
 * Renders one person's header row: a tappable circular avatar with a status-ring image drawn over
 * it, followed by the label and a one-line status. UserProfileInfoPeople takes the block flags
 * from profileList. It passes them to getStatusTextWithColor for the status text and color, and
 * passes the same object to getStatusRing for the ring drawable. Caller-supplied test tags go on
 * the avatar box, the name and the status text, so UI tests can find each element. The preview
 * builds a fixed profile with neither flag set.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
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
 * avatarUrl is a separate parameter and is never read from profileList. When it is not given, it
 * defaults to an empty string, and whatever value arrives goes straight into the image request.
 * primaryColor is resolved from resources at call time only when the caller omits it.
 */
@Composable
fun UserProfileInfoPeople(
    label: String,
    profileList: ProfileListWithAvatar,
    avatarUrl: String? = "",
    primaryColor: Color = colorResource(id = R.color.primary),
    testId: String,
    testIdForUsername: String,
    peopleStatusTestId: String,
    onProfileClick: () -> Unit ={}
) {

    // This resource string is used only as a test tag on the ring overlay, never displayed, so the
    // tag value follows the current locale.
    val imgOverlay = stringResource(R.string.my_networks_img_overlay)

    Row(
        modifier = Modifier
            .padding(start = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 54dp box matches the ring size, which leaves 1dp on each side of the 52dp avatar.
        // The click handler uses a remembered interaction source with a null indication, so a tap
        // runs onProfileClick without any ripple.
        Box(
            modifier = Modifier
                .size(54.dp)
                .align(Alignment.CenterVertically)
                .semantics {
                    this.testTag = testId
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onProfileClick.invoke()
                    }
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            val context = LocalContext.current
            // The request is rebuilt on each recomposition from the current context and avatarUrl.
            val imageRequest = ImageRequest.Builder(context)
                .data(avatarUrl)
                .build()

            // Both placeholder and error use the same circle drawable tinted with primaryColor, so
            // loading and failed loads look identical. Crop fills the circle clip without
            // letterboxing.
            AsyncImage(
                model = imageRequest,
                contentDescription = stringResource(id = R.string.my_account),
                Modifier
                    .size(52.dp)
                    .align(Alignment.Center)
                    .clip(CircleShape),
                placeholder = ImageUtils.forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_circle_avatar),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
                error = ImageUtils.forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_circle_avatar),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
                contentScale = ContentScale.Crop,
            )

            // Status ring drawn over the avatar
            Image(
                painter = painterResource(id = getStatusRing(profileList)),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(54.dp)
                    .semantics {
                        // The ring has a null content description, so only this tag identifies it;
                        // accessibility services skip it.
                        this.testTag = imgOverlay
                    },
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Long names wrap to at most two lines and then end in an ellipsis.
            Text(
                text = label,
                modifier = Modifier
                    .semantics {
                        this.testTag = testIdForUsername
                    },
                color = colorResource(id = R.color.black_600),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // Text and color come from the same flag check, so they always agree.
            val (text, color) = getStatusTextWithColor(profileList)
            Text(
                text = text,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .semantics {
                        this.testTag = peopleStatusTestId
                    },
                color = color,
                fontSize = 14.sp,
                fontFamily = openSans
            )
        }
    }
}

/**
 * Must be composable because stringResource and colorResource read from the composition. isBlocked
 * is checked first: with both flags true, the result is the paused text. With only
 * isScheduledBlocked true, it is the scheduled-pause text. Both of those cases use the pause
 * color, while neither flag gives the online text and online color.
 */
@Composable
fun getStatusTextWithColor(profile: ProfileListWithAvatar): Pair<String, Color> {
    val text = when {
        profile.isBlocked -> stringResource(R.string.paused)
        profile.isScheduledBlocked -> stringResource(R.string.scheduled_pause)
        else -> stringResource(R.string.online)
    }
    val color = when {
        profile.isBlocked || profile.isScheduledBlocked -> colorResource(id = R.color.pause_text_color)
        else -> colorResource(id = R.color.online_text_color)
    }
    return text to color
}

@Preview
@Composable
fun UserProfileInfoPeoplePreview() {
    // With both flags false, the preview shows the online text in the online color. This avatarUrl
    // is not passed on, so the row uses the parameter's empty default and shows the tinted
    // fallback drawable.
    val profile = ProfileListWithAvatar(
        name = "John Doe",
        profileId = "123",
        avatarUrl = "",
        isBlocked = false,
        isScheduledBlocked = false
    )
    Surface {
        UserProfileInfoPeople(
            label = "Hello, User!",
            profileList = profile,
            testId = "profile_image_test",
            testIdForUsername = "username_test",
            peopleStatusTestId = "",
            onProfileClick = {}
        )
    }
}
