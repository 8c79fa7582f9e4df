/*
 * Draws a dashboard header row: a circular, clickable avatar loaded asynchronously with Coil, next
 * to a bold name label. The avatar URL goes into an image request built from the composition's
 * context. A default avatar drawable, tinted with the theme's primary color, stands in while the
 * image loads or if loading fails. The image and the label each carry a test tag supplied by the
 * caller, and a preview renders the row with sample data.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

/**
 * The composable function and all sub-composables that displays a profile image, username avatar and sitename.
 */
@Composable
fun DashboardUserProfile(
    /**
     * The site/user name to display next to the user's profile avatar
     */
    label: String,
    /**
     * The URL of the user's avatar image
     */
    avatarUrl: String? = "",
    /**
     * The primary color of the theme, used to tint the default avatar image
     */
    primaryColor: Color = colorResource(id = R.color.primary),
    /*testId: The testId is the identifier to be used for the profile picture*/
    testId: String,
    /*testIdForUsername: The testIdForUsername is the identifier to be used for username display*/
    testIdForUsername: String,
    /**
     * The callback when the avatar is clicked
     */
    onProfileClick: () -> Unit = {}
) {
    // Coil's ImageRequest builder needs an Android context, which is taken here from the
    // composition.
    val context = LocalContext.current
    // No size or caching options are set on the request, so Coil's defaults apply when loading
    // avatarUrl.
    val request = ImageRequest.Builder(context)
        .data(avatarUrl)
        .build()
    Row(
        modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
    ) {
        // Taps on the avatar show no ripple because indication is null. The interaction source is
        // remembered so it stays the same across recompositions. Placeholder and error both use
        // the same tinted default avatar drawable, so a pending load and a failed one look
        // identical.
        AsyncImage(
            model = request, contentDescription = stringResource(id = R.string.my_account),
            modifier = Modifier
                .size(54.dp)
                .clip(CircleShape)
                .semantics { testTag = testId }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onProfileClick() }
                ),
            placeholder = ImageUtils
                .forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_circle_avatar),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
            error = ImageUtils
                .forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_circle_avatar),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
            contentScale = ContentScale.Crop
        )
        // Fixed 10 dp gap between the avatar and the name.
        Spacer(modifier = Modifier.width(10.dp))
        Column {
            // Because softWrap is false, a long label is not wrapped; it stays on one line and is
            // cut with an ellipsis. The maxLines value of 2 only takes effect if the label itself
            // contains a line break.
            Text(
                text = label,
                modifier = Modifier.semantics { testTag = testIdForUsername },
                color = colorResource(id = R.color.black_600),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2
            )
        }
    }
}

/**
 * Design-time preview; being internal, it stays out of the module's public API.
 */
@Preview
@Composable
internal fun ProfileRowPreview() {
    Surface {
        // The trailing empty lambda fills onProfileClick. The empty avatarUrl leaves no image to
        // load, so the preview exercises the tinted default avatar.
        DashboardUserProfile(
            label = "First Name Last Name of User",
            avatarUrl = "",
            testId = "testIdForProfilePicture",
            testIdForUsername = "testIdForUsername"
        ) {}
    }
}
