/*
 * Renders one row of a places list: a round avatar loaded asynchronously, the place name, a count
 * of things online, and a trailing arrow, all inside one clickable row that carries the caller's
 * test tag. The count adds devices flagged online to routers whose status matches "GOOD" in any
 * letter case. The preview builds a small sample place and passes it to the row, so the summary
 * line can be checked in the IDE.
 */
package com.bradavo.uitoolkit.compose.basic.places

import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Icon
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
import com.bradavo.uitoolkit.compose.models.Place
import com.bradavo.uitoolkit.compose.models.PlacesDevice
import com.bradavo.uitoolkit.compose.models.PlacesRouter
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

/**
 * Displays a place item with its name and summary.
 *
 * This composable represents a single place item in the list of places.
 * It shows the place's name and a summary of how many things are online.
 * Tapping the item invokes [onClick].
 *
 * @param primaryColor The primary color to tint the loading and error icons.
 * @param place The place to display.
 * @param testId The test tag for this item
 * @param avatarUrl The URL of the avatar image to display.
 * @param onClick Lambda function to be invoked when the item is clicked.
 */
@Composable
fun PlaceListItem(
    primaryColor: Color,
    place: Place,
    testId: String,
    avatarUrl: String = "",
    onClick: () -> Unit
) {
    // The tags are read from string resources on each composition. The image tag also serves as
    // the avatar's content description.
    val peopleNameTestTag = stringResource(R.string.people_name_txt)
    val peopleImageTestTag = stringResource(R.string.people_img_lay)
    val arrowTestTag = stringResource(R.string.arrow)

    // Padding comes before clickable in the modifier chain, so the 16 dp and 10 dp margins sit
    // outside the tappable area. The test tag applies to the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
            .clickable { onClick() }
            .semantics { testTag = testId },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The context is used both to build the image request and to read the plural label further
        // down.
        val context = LocalContext.current

        // The 54 dp box around the 50 dp image leaves 2 dp on every side. The image is centred
        // inside that space.
        Box(
            modifier = Modifier
                .size(54.dp)
                .align(Alignment.CenterVertically),
            contentAlignment = Alignment.Center
        ) {
            // Placeholder and error use the same default place drawable, wrapped by
            // ImageUtils.forwardingPainter and tinted with primaryColor. Crop scaling fills the
            // circular clip without letterboxing.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(avatarUrl)
                    .build(),
                contentDescription = peopleImageTestTag,
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center)
                    .semantics { testTag = peopleImageTestTag },
                placeholder = ImageUtils.forwardingPainter(painterResource(id = R.drawable.v5_place_default), colorFilter = ColorFilter.tint(primaryColor)),
                error = ImageUtils.forwardingPainter(painterResource(id = R.drawable.v5_place_default), colorFilter = ColorFilter.tint(primaryColor)),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives this column whatever width the avatar, spacers and arrow leave free. A
        // long name therefore ellipsizes instead of pushing the arrow off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name renders as empty text. maxLines = 1 with ellipsis keeps every row the
            // same height.
            Text(
                text = place.name ?: "",
                modifier = Modifier.semantics { testTag = peopleNameTestTag },
                color = colorResource(id = R.color.black_700),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Null device or router lists count as zero. In the preview, one online device plus
            // one GOOD router gives 1 + 1 = 2.
            val onlineDevicesCount = place.devices?.count { it.isOnline } ?: 0
            val goodRoutersCount = place.routers?.count { it.status.equals("GOOD", true) } ?: 0

            // The count is joined to the plural string with a space, so the preview shows "2"
            // followed by that label.
            val thingsOnlineText =
                "${onlineDevicesCount + goodRoutersCount} ${context.getString(R.string.things_online_plural)}"
            Text(
                text = thingsOnlineText,
                color = colorResource(id = R.color.black_500),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // A null contentDescription marks the arrow as decorative. Color.Unspecified keeps the
        // drawable's own colours instead of applying the content tint.
        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
                .semantics { testTag = arrowTestTag },
            tint = Color.Unspecified
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PlaceListItemPreview() {
    // The primary colour is read from resources, so the preview tints its fallback avatar the same
    // way the app would.
    val primaryColor: Color = colorResource(id = R.color.primary)

    // Sample Data
    val onlineDevices = listOf(
        PlacesDevice(isOnline = true),
        PlacesDevice(isOnline = false)
    )
    // This list holds one router, and its status matches the case-insensitive "GOOD" check above,
    // so it adds one to the count.
    val goodRouters = listOf(
        PlacesRouter(status = "GOOD")
    )
    val samplePlace = Place(
        devices = onlineDevices,
        routers = goodRouters,
        name = "Sample Place",
        placeId = "123"
    )

    // avatarUrl is left at its default, and the testId follows the pattern "place_" plus placeId.
    PlaceListItem(
        primaryColor = primaryColor,
        place = samplePlace,
        testId = "place_${samplePlace.placeId}",
        onClick = {
            println("Place clicked: ${samplePlace.name}")
        }
    )
}
