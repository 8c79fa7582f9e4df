/*
 * Draws one row of a people list with Jetpack Compose. The row has a circular avatar loaded
 * through Coil, with a status ring drawn over it, then the profile name, a status label, a
 * pause/resume chip and a trailing arrow. Two profile flags, isBlocked and isScheduledBlocked,
 * drive every status choice. Either flag selects the paused ring and colour and the resume chip,
 * while the label tells the two apart. Taps on the row go to onClick and taps on the chip go to
 * onResumeClick, so the caller must supply a new profile for the row to show a changed status.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

@Composable
fun PeopleListItem(
    primaryColor: Color,
    profile: ProfileListWithAvatar,
    testId: String,
    testIdText: String,
    avatarUrl: String = "",
    onResumeClick: () -> Unit = {},
    onClick: () -> Unit,
) {
    // These three strings are used only as semantic test tags further down, so editing these
    // string resources changes the tags that UI tests look up.
    val rowContentDescription = stringResource(R.string.people_name_txts)
    val avatarContentDescription = stringResource(R.string.people_img_lay)
    val arrowContentDescription = stringResource(R.string.arrow)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .semantics {
                testTag = testId
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This 42dp box holds the 38dp avatar centred in it, then the 42dp ring drawn over it, so
        // the ring frames the avatar with 2dp on each side.
        Box(
            modifier = Modifier
                .size(42.dp)
                .align(Alignment.CenterVertically)
        ) {
            // The image is loaded from the avatarUrl argument, not from the profile object, so
            // callers must pass the URL separately.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(avatarUrl)
                .build()

            // The placeholder and error painters are built from identical arguments (the same
            // circle drawable tinted with primaryColor), so the loading and failed states look the
            // same.
            val forwardPainterPlaceholder = ImageUtils.forwardingPainter(
                painter = painterResource(id = R.drawable.v5_circle_avatar),
                colorFilter = ColorFilter.tint(primaryColor)
            )
            val forwardPainterError = ImageUtils.forwardingPainter(
                painter = painterResource(id = R.drawable.v5_circle_avatar),
                colorFilter = ColorFilter.tint(primaryColor)
            )
            val deleteIconContentDescription = stringResource(R.string.my_account)
            AsyncImage(
                model = imageRequest,
                contentDescription = deleteIconContentDescription,
                placeholder = forwardPainterPlaceholder,
                error = forwardPainterError,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center)
                    .semantics {
                        testTag = avatarContentDescription
                    },
            )

            // This image comes after the AsyncImage in the same Box, so it paints on top of the
            // avatar.
            ProfileStatusImage(profile)
        }

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives the text column all width left after the fixed avatar, the spacers and
        // the 18dp arrow, which keeps the arrow pinned to the end edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = profile.name ?: "",
                color = colorResource(R.color.black_700),
                fontFamily = openSans,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.semantics {
                    testTag = rowContentDescription
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                ProfileStatus(profile)
                Spacer(modifier = Modifier.width(8.dp))
                PausePlayButton(profile, onResumeClick,
                    testIdText = testIdText)
            }
        }

        Spacer(modifier = Modifier.width(10.dp))
        // With a null contentDescription the arrow is treated as decorative, and Color.Unspecified
        // keeps the drawable's own colours rather than tinting them.
        Icon(
            painter = painterResource(R.drawable.v5_right_arrow),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .size(18.dp)
                .semantics {
                    testTag = arrowContentDescription
                }
        )
    }
}

/**
 * Maps the two flags to a ring drawable id using the same rule ProfileStatusImage applies inline.
 * For example, isBlocked=false with isScheduledBlocked=true gives v5_ring_pause, and only both
 * false gives v5_ring_online.
 */
fun getStatusRing(profile: ProfileListWithAvatar) : Int {
    return if (profile.isBlocked || profile.isScheduledBlocked) {
        R.drawable.v5_ring_pause
    } else {
        R.drawable.v5_ring_online
    }
}

@Composable
fun ProfileStatusImage(profile : ProfileListWithAvatar) {
    // Sized at 42dp to match the enclosing Box, so the ring fills the whole avatar slot.
    Image(
        modifier = Modifier.size(42.dp),
        painter = painterResource(
            id = if (profile.isBlocked || profile.isScheduledBlocked) {
                R.drawable.v5_ring_pause
            } else {
                R.drawable.v5_ring_online
            }
        ),
        contentDescription = null
    )
}

@Composable
fun ProfileStatus(profile : ProfileListWithAvatar) {
    val statusText = getStatusText(profile)
    val statusContentDescription = stringResource(R.string.people_status_txt)
    // Both paused states share pause_text_color, and only the online case uses a different colour.
    val statusLayColor = if (profile.isBlocked) {
        colorResource(R.color.pause_text_color)
    } else if (profile.isScheduledBlocked) {
        colorResource(R.color.pause_text_color)
    } else {
        colorResource(R.color.online_text_color)
    }
    Text(
        text = statusText,
        color = statusLayColor,
        fontFamily = openSans,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        modifier = Modifier.semantics {
            testTag = statusContentDescription
        }
    )
}

@Composable
fun getStatusText(profile: ProfileListWithAvatar): String {
    return if (profile.isBlocked) {
        stringResource(R.string.paused)
    } else if (profile.isScheduledBlocked) {
        stringResource(R.string.scheduled_pause)
    } else {
        stringResource(R.string.online)
    }
}

@Composable
fun PausePlayButton(profile: ProfileListWithAvatar, onclickPause: () -> Unit, testIdText: String) {
    val openSansLight = FontFamily(
        Font(R.font.opensans_light),
    )
    var textColor = colorResource(R.color.black_500)

    // clickable comes before background and padding in the chain, so the touch area covers the
    // padded grey pill and not just the icon and text.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .clickable { onclickPause() }
            .background(
                color = colorResource(R.color.gray_1),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 6.dp, vertical = 4.dp)
            .semantics {
                testTag = testIdText
            }
    ) {
        // The icon and the label switch together: if either flag is true they show the resume icon
        // and text, otherwise the pause ones.
        Image(
            painter = if (profile.isBlocked || profile.isScheduledBlocked) {
                painterResource(id = R.drawable.v5_people_resume)
            } else {
                painterResource(id = R.drawable.v5_people_pause)
            },
            contentDescription = null,
            modifier = Modifier.size(10.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = if (profile.isBlocked || profile.isScheduledBlocked) {
                stringResource(R.string.resume_22)
            } else {
                stringResource(R.string.pause_22)
            },
            fontSize = 12.sp,
            color = textColor,
            fontFamily = openSansLight,
            fontWeight = FontWeight.W400
        )
    }
}

/**
 * The sample profile has both flags false, so the preview shows the online ring, the online label
 * and the pause chip, and both click handlers only print to standard output.
 */
@Preview(showBackground = true, heightDp = 300, widthDp = 400)
@Composable
fun PeopleListItemPreview() {

    val primaryColor = colorResource(R.color.primary)

    // Sample profile data
    val sampleProfile = ProfileListWithAvatar(
        profileId = "123",
        name = "John Doe",
        avatarUrl = "",
        isBlocked = false,
        isScheduledBlocked = false
    )

    PeopleListItem(
        primaryColor = primaryColor,
        profile = sampleProfile,
        testId = "people_${sampleProfile.profileId}",
        testIdText = "",
        onClick = { println("Profile clicked: ${sampleProfile.name}") },
        onResumeClick = { println("onResumeClick clicked for: ${sampleProfile.name}") }
    )
}
