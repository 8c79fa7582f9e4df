/*
 * Shows a full-width row holding a 54 dp circular avatar fetched asynchronously from a URL with
 * Coil, plus a small circular edit badge pinned to the avatar's bottom-end corner. While the image
 * loads or after it fails, a default avatar drawable tinted with the given color is drawn instead.
 * Taps on the badge are passed to the caller's callback.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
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
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.utils.ImageUtils

/**
 * The default for primaryColor is read from resources during composition, and this color only
 * tints the placeholder and error avatars.
 */
@Composable
fun UserProfile(
    avatarUrl: String = "",
    primaryColor: Color = colorResource(id = R.color.primary),
    testId: String,
    onIconClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clipping this 54 dp box to a circle makes the cropped photo appear round.
        Box(
            modifier = Modifier
                .size(54.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // The image request builder needs an Android Context, which is taken from the
            // composition locals.
            val context = LocalContext.current
            // Crop scaling fills the square box by trimming any overflow, so avatars that are not
            // square are not stretched.
            AsyncImage(
                model = ImageRequest.Builder(context).data(avatarUrl).build(),
                contentDescription = stringResource(id = R.string.my_account),
                modifier = Modifier.fillMaxWidth(),
                // Tinted default avatar while loading and on failure
                placeholder = ImageUtils.forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_circle_avatar),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
                error = ImageUtils.forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_circle_avatar),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
                contentScale = ContentScale.Crop
            )
            // This badge is declared after the image, so it is drawn on top of it. Only these 22
            // dp are clickable, so taps elsewhere on the avatar do nothing.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.BottomEnd)
                    .clickable(onClick = onIconClick),
                contentAlignment = Alignment.Center
            ) {
                // The white circular surface sits behind the edit icon.
                Surface(shape = CircleShape, color = Color.White) {
                    // The 22 dp size and clip match the enclosing badge box.
                    CircleEditIcon(
                        modifier = Modifier
                            .height(22.dp)
                            .width(22.dp)
                            .clip(CircleShape),
                        iconSize = 22.dp,
                        iconColor = colorResource(id = R.color.primary),
                        cornersRound = 40.dp,
                        iconPadding = 2.dp,
                        brush = null,
                        edgeColor = null
                    )
                }
            }
        }
    }
}

/**
 * The preview uses default colors and a no-op click handler.
 */
@Preview
@Composable
fun UserProfilesPreview() {
    UserProfile(avatarUrl = "", testId = "", onIconClick = { })
}
