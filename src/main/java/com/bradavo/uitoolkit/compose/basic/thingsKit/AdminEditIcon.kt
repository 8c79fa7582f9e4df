/*
 * Shows a circular profile avatar loaded from a URL, with a small edit badge pinned to its
 * bottom-right corner, as a tappable account entry. ProfileImageWithEdit builds a Coil
 * ImageRequest from avatarUrl and hands it to AsyncImage. While the image loads, or when the load
 * fails, it shows a default avatar drawable tinted with primaryColor. The avatar and the badge
 * both send taps to the same onProfileClick callback without a ripple. The preview function
 * renders the composable with its defaults so it can be inspected in the IDE.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.utils.ImageUtils

@Composable
fun ProfileImageWithEdit(
    avatarUrl: String? = "",
    testId: String,
    primaryColor: Color = colorResource(R.color.primary),
    onProfileClick: () -> Unit = {}
) {

    // The 3dp end and bottom padding leaves a 47x47dp content area. With BottomEnd alignment, the
    // 45dp avatar sits 2dp in from the top and left, and the 16dp badge overlaps the avatar's
    // lower-right edge.
    Box(
        modifier = Modifier
            .size(50.dp)
            .padding(end = 3.dp, bottom = 3.dp)
            .clickable { },
        contentAlignment = Alignment.BottomEnd
    ) {
        // Create ImageRequest
        val imageRequest = ImageRequest.Builder(LocalContext.current)
            .data(avatarUrl) // Load from network
            .build()

// Create fallback painter
        val fallbackPainter = ImageUtils.forwardingPainter(
            painter = painterResource(R.drawable.v5_circle_avatar),
            colorFilter = ColorFilter.tint(primaryColor)
        )

        // This uses the same drawable and tint as the placeholder, so a failed load looks the same
        // as a pending one.
        val errorPainter = ImageUtils.forwardingPainter(
            painter = painterResource(R.drawable.v5_circle_avatar),
            colorFilter = ColorFilter.tint(primaryColor)
        )

        // Load profile image
        AsyncImage(
            model = imageRequest,
            contentDescription = stringResource(R.string.my_account),
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape) // make it circular
                .semantics { testTag = testId }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onProfileClick()
                    }),
            placeholder = fallbackPainter,
            error = errorPainter,
            contentScale = ContentScale.Crop
        )

        // Edit icon badge
        Surface(
            modifier = Modifier
                .size(16.dp)
                .zIndex(1f) // ensures it's above the profile image
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onProfileClick()
                    }),
            shape = CircleShape,
            color = Color.White, // background behind icon
        ) {
            // A null contentDescription keeps the badge icon out of accessibility output, which
            // leaves the avatar's my_account description to label the control.
            Image(
                painter = painterResource(R.drawable.v5_profile_edit),
                contentDescription = null,
                colorFilter = ColorFilter.tint(primaryColor),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ProfileImageWithEditPreview() {
    // Only testId is required here, so every other parameter takes its default value.
    ProfileImageWithEdit(
        testId = ""
    )
}
