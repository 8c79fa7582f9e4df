/*
 * Draws a full-width row with a 24dp circular avatar, loaded asynchronously by Coil from a URL,
 * followed by a bold label. The avatar falls back to a circle drawable with a primaryColor tint
 * while it loads and when loading fails. The image and the label each get a caller-supplied test
 * tag so UI tests can find them.
 */
package com.bradavo.uitoolkit.compose.basic.people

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
import com.bradavo.uitoolkit.compose.utils.ImageUtils.Companion.forwardingPainter

/**
 *
 * @param label         Name of the user
 * @param avatarUrl      String of the URL of the avatar
 * @param primaryColor   Tint color of the placeholder avatar
 * @param testId         Test Id for the Avatar image field
 * @param testIdForUsername Test Id for the Username
 *
 *
 */
@Composable
fun ApplicationIcon(
    label: String,
    avatarUrl : String = "",
    primaryColor: Color = colorResource(id = R.color.primary),
    testId: String,
    testIdForUsername: String
) {

    // Shown while the request is loading: the circle avatar drawable, wrapped by forwardingPainter
    // with a tint filter of primaryColor.
    val placeholder = painterResource(R.drawable.v5_circle_avatar).forwardingPainter(
        colorFilter = ColorFilter.tint(primaryColor)
    )
    // Shown when the request fails: the same drawable and the same tint as the loading
    // placeholder.
    val errorplaceholder = painterResource(R.drawable.v5_circle_avatar).forwardingPainter(
        colorFilter = ColorFilter.tint(primaryColor)
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The request is built from the current composition's context and the raw avatarUrl
        // string. It is not remembered, so it is rebuilt on every recomposition.
        val request = ImageRequest.Builder(LocalContext.current)
            .data(avatarUrl)
            .build()
        // With Crop inside a 24dp square clipped to a circle, a non-square image fills the circle
        // and its excess is cut off.
        AsyncImage(
            model = request,
            contentDescription = stringResource(id = R.string.my_account),
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .semantics {
                    testTag = testId
                },
            placeholder = placeholder,
            error = errorplaceholder,
            contentScale = ContentScale.Crop
        )
        // This 10dp gap separates the avatar from the label.
        Spacer(modifier = Modifier.width(10.dp))
        Column(

        ) {
            // A long label wraps to at most two lines and then ends in an ellipsis. At 30sp the
            // text is taller than the 24dp avatar, and the Row centers the two vertically.
            Text(
                modifier = Modifier.semantics { testTag = testIdForUsername },
                text = label,
                color = colorResource(R.color.black_600),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

@Preview(name = "ProfileRow - White Body", showBackground = true)
@Composable
fun ProfileRowPreview() {
    Surface {
        // Arguments are positional: label, avatarUrl, primaryColor, testId, testIdForUsername.
        // Empty strings are passed for the URL and both test tags, and Color.Black replaces the
        // default placeholder tint.
        ApplicationIcon("Sample User", "", Color.Black, "", "")

    }
}
