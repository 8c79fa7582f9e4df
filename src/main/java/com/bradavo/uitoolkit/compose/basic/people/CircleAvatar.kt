package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.utils.ImageUtils

import kotlin.Pair

/**
 * CircleAvatar
 *
 * An avatar that displays the avatar image with an action icon in a circle.
 *
 * @param primaryColor Main color of the icons.
 * @param avatarUrl Url string of the general image
 * @param placeHolderIcon Resource shown while the avatar image loads or when it fails.
 * @param icon Resource associated to the action.
 * @param onClick The callback to perform when the avatar or the action icon is clicked.
 * @param testId Test tag of the action icon.
 */
@Composable
fun CircleAvatar(
    primaryColor: Color,
    avatarUrl: String,
    placeHolderIcon: Int = R.drawable.v5_circle_avatar,
    icon: Int,
    onClick: () -> Unit,
    testId: String
) {
    // The outer size sets the avatar circle; the 22dp badge sits at its bottom-end corner,
    // overlapping the image.
    val size = 54.dp
    val actionIconSize = 22.dp
    Box(
        modifier = Modifier
            .size(size)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The same tinted placeholder is used for loading and error, so an empty or failing
        // avatarUrl shows the placeholder icon in primaryColor instead of a blank circle.
        AsyncImage(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape),
            placeholder = ImageUtils.forwardingPainter(
                painter = painterResource(id = placeHolderIcon),
                colorFilter = ColorFilter.tint(primaryColor)
            ),
            contentDescription = stringResource(R.string.my_account),
            model = ImageRequest.Builder(LocalContext.current)
                .data(avatarUrl)
                .build(),
            contentScale = ContentScale.Crop,
            error = ImageUtils.forwardingPainter(
                painter = painterResource(id = placeHolderIcon),
                colorFilter = ColorFilter.tint(primaryColor)
            ),
        )
        // The badge has its own clickable, so a tap on it runs onClick here and is not passed to
        // the outer Box; both paths call the same callback.
        Box(
            modifier = Modifier
                .size(actionIconSize)
                .align(Alignment.BottomEnd)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The white circle behind the action icon keeps it readable over any avatar photo.
            Surface(
                color = Color.White,
                shape = CircleShape
            ) {
                // The image asks for 24dp inside a 22dp box, so the parent constraints win and it
                // is drawn at 22dp; raising the box size lets the icon grow up to 24dp.
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .semantics { testTag = testId },
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(primaryColor)
                )
            }
        }
    }
}

@Composable
fun DrawableAvatarPreview(
    @PreviewParameter(IconPreviewParameterProvider::class) icons: Pair<Int, Int>
) {
    // The empty avatarUrl makes the preview always show the error placeholder, and only the second
    // value of the pair is used.
    CircleAvatar(
        primaryColor = colorResource(id = R.color.primary),
        avatarUrl = "",
        icon = icons.second,
        onClick = {},
        testId = ""
    )
}
