/*
 * Draws one selectable place row for a list: a radio button, a round avatar loaded from a URL, and
 * the place name above a status line. ThingsPlaceListItem builds the row and hands the status line
 * to PlaceStatus, and the preview shows it with sample data. A tap on the row and a tap on the
 * radio button go to two different callbacks. The row does not change its own selection; it only
 * shows the isSelected value the caller passes in.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import com.bradavo.uitoolkit.compose.models.PlaceModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

/**
 * isSelected defaults to true, so a caller that leaves it out gets a checked radio button.
 */
@Composable
fun ThingsPlaceListItem(
    primaryColor: Color,
    placeModel: PlaceModel,
    testId: String,
    isSelected: Boolean = true,
    onRadioSelect: (String) -> Unit,
    avatarUrl: String = "",
    onClick: () -> Unit
) {
    // Remembered so the same interaction source is kept across recompositions instead of being
    // rebuilt each time.
    val interactionSource = remember { MutableInteractionSource() }

    // The whole row is clickable with indication set to null, so taps fire onClick without a
    // ripple. The test tag lets UI tests find the row by testId.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp, end = 16.dp)
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = onClick
            )
            .semantics { testTag = testId },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button's own click calls onRadioSelect, not onClick, so it stays apart from
        // the row tap. The four colours are passed by position to RadioButtonColors.
        RadioButton(
            selected = isSelected, onClick = { onRadioSelect("") },
            colors = RadioButtonColors(
                primaryColor,
                colorResource(R.color.gray_5),
                Color.Gray,
                Color.LightGray
            )
        )
        // The 47dp box is slightly larger than the 45dp image centred in it. The image's own
        // align(Center) overrides the box's TopStart alignment.
        Box(modifier = Modifier
            .size(47.dp)
            .align(Alignment.CenterVertically), contentAlignment = Alignment.TopStart) {
            val context = LocalContext.current
            // Until avatarUrl loads, the placeholder is shown. If the load fails, the error
            // painter is shown. Both are the default place drawable tinted with primaryColor, so
            // loading and failure look the same.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(avatarUrl)
                    .build(),
                contentDescription = stringResource(R.string.my_account),
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center),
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
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the text column all the width left after the fixed-width items. Because
        // of that, a long name is cut off with an ellipsis instead of pushing the row wider.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .wrapContentHeight()
        ) {
            val name = placeModel.name
            // A null name is shown as empty text, and it is kept to one line.
            Text(
                text = name ?: "",
                color = colorResource(R.color.black_700),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                PlaceStatus(statusText = placeModel.status)
            }
        }
    }
}

/**
 * Shows the status text followed by a single space and the things_online string, in grey.
 */
@Composable
fun PlaceStatus(statusText: String) {
    Text(
        "$statusText ${stringResource(R.string.things_online)}",
        color = colorResource(R.color.grey_400),
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = openSans
    )
}

/**
 * Preview with sample data. The testId follows the "people_" plus placeId pattern, and a row tap
 * prints the name to standard output.
 */
@Preview
@Composable
fun ThingsPlaceListItemPreview() {
    val placeModel = PlaceModel(
        name = "John Doe",
        placeId = "123",
        status = ""
    )
    ThingsPlaceListItem(
        primaryColor = colorResource(R.color.danger),
        placeModel = placeModel,
        testId = "people_${placeModel.placeId}",
        isSelected = true,
        onRadioSelect = { },
        avatarUrl = "",
        onClick = {
            println("Profile clicked: ${placeModel.name}")
        }
    )
}
