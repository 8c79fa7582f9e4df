/*
 * Shows a place as one row: a circular image loaded by Coil from a URL on the left and a bold
 * label on the right, with a preview that renders it using sample values. While the image loads,
 * or if loading fails, the default place drawable tinted with the caller's color is shown instead.
 * The caller's two test tags go on the image box and on the label, while the image itself is
 * tagged with a fixed string resource, so UI tests can find each part separately.
 */
package com.bradavo.uitoolkit.compose.basic.places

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
 * Composable function for displaying a place's detail information.
 *
 * This function creates a row displaying an image and a label.
 *
 * @param label The label to display.
 * @param avatarUrl The image URL.
 * @param primaryColor The tint color of the placeholder and error image.
 * @param testId The test tag for identifying the image.
 * @param testIdForUsername The test tag for identifying the label.
 */
@Composable
fun PlaceDetailInfo(
    label: String,
    avatarUrl: String = "",
    primaryColor: Color = colorResource(id = R.color.primary),
    testId: String,
    testIdForUsername: String,
) {
    // Adds 18dp of padding on both sides and fills the width, and every child is centred
    // vertically in the row.
    Row(
        modifier = Modifier
            .padding(start = 18.dp, end = 18.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This resource string is used as the image's test tag. The caller's testId goes on the
        // surrounding Box instead, so the two tags never clash.
        val imgOverlay = stringResource(R.string.my_networks_img_overlay)
        // The box is 54dp while the image is 50dp and centred in it, which leaves a 2dp margin on
        // each side of the circle.
        Box(
            modifier = Modifier
                .size(54.dp)
                .align(Alignment.CenterVertically)
                .semantics { this.testTag = testId }
        ) {
            val context = LocalContext.current
            // Coil loads avatarUrl through this request, built with the current Compose context.
            val request = ImageRequest.Builder(context).data(avatarUrl)
                .build()

            // Placeholder and error use the same tinted drawable, so a slow load and a failed load
            // look alike. Crop scaling fills the 50dp circle clipped by CircleShape.
            AsyncImage(
                model = request,
                contentDescription = stringResource(R.string.people_img_lay),
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center)
                    .semantics { this.testTag = imgOverlay },
                placeholder = ImageUtils.forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_place_default),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
                error = ImageUtils.forwardingPainter(
                    painter = painterResource(id = R.drawable.v5_place_default),
                    colorFilter = ColorFilter.tint(primaryColor)
                ),
                contentScale = ContentScale.Crop
            )
        }

        // Puts a fixed 16dp gap between the image and the text.
        Spacer(modifier = Modifier.width(16.dp))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Shows the label at 32sp bold, cut to two lines and ending with an ellipsis if
            // longer. It is tagged with testIdForUsername.
            Text(
                text = label,
                modifier = Modifier.semantics {
                    this.testTag = testIdForUsername
                },
                color = colorResource(R.color.black_600),
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * Passes only the required arguments, so avatarUrl and primaryColor keep their defaults and both
 * test tags are empty.
 */
@Preview
@Composable
fun UserProfileInfoPeoplePreview() {
    // Surface gives the preview a background behind the row.
    Surface {
        PlaceDetailInfo(
            label = "Sample Place",
            testId = "",
            testIdForUsername = ""
        )
    }
}
