/*
 * Renders the header of an alert detail screen from an AlertDetailModel: a tinted icon beside the
 * alert type and subtype, then the description, an optional sub-description, and finally either a
 * tappable text link or a tappable promo image. Which promo element appears depends only on
 * whether promoWebLink and promoImageLink are empty. Taps hand promoWebLink to the caller's
 * onPromoClick, so navigation stays outside this view. Every element gets its test tag from the
 * matching parameter, which lets UI tests find it. A preview composable renders a sample alert
 * with blank tags.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.AlertDetailModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

@Composable
fun AlertDetailHeaderView(
    primaryColor: Color,
    alert: AlertDetailModel,
    onPromoClick: (String) -> Unit,
    headerTestId: String,
    headerIconTestId: String,
    headerSubTypeTestId: String,
    subTitleTestId: String,
    subTitleDescriptionTestId: String,
    promoTextTestId: String,
    promoImageTestId: String
) {
    // The 15dp start and end padding applies to every child, including the full-width promo image,
    // so the image is the column width minus 30dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // alert.icon goes to painterResource, so it must be a drawable resource id. A null
            // contentDescription marks the icon as decorative for accessibility services, and
            // primaryColor overrides the drawable's own colors.
            Icon(
                painter = painterResource(id = alert.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(37.dp)
                    .semantics { testTag = headerIconTestId },
                tint = primaryColor
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = alert.type,
                    style = TextStyle(
                        color = colorResource(id = R.color.black_600),
                        fontSize = 30.sp,
                        fontWeight = FontWeight.W700,
                        fontFamily = openSans
                    ),
                    modifier = Modifier.semantics { testTag = headerTestId }
                )
                Spacer(modifier = Modifier.height(1.dp))
                Text(
                    text = alert.subType,
                    modifier = Modifier.semantics { testTag = headerSubTypeTestId },
                    style = TextStyle(
                        color = colorResource(id = R.color.black_700),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                )
            }
        }
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = alert.description,
            modifier = Modifier.semantics { testTag = subTitleTestId },
            style = TextStyle(
                color = colorResource(id = R.color.black_700),
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        // When the sub-description is empty, both the 10dp spacer and the text are skipped, so no
        // blank gap is left under the description.
        if (alert.subDescription.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = alert.subDescription,
                modifier = Modifier.semantics { testTag = subTitleDescriptionTestId },
                style = TextStyle(
                    color = colorResource(id = R.color.black_700),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )
        }
        // The text link is shown only when there is no promo image to tap instead
        if (alert.promoWebLink.isNotEmpty() && alert.promoImageLink.isEmpty()) {
            // Promo case table: web "a" and image "" shows only this text link; web "a" and image
            // "b" shows only the image, which opens "a"; web "" and image "b" shows the image, and
            // taps on it do nothing; both empty shows neither.
            Spacer(modifier = Modifier.height(15.dp))
            val promoText = stringResource(id = R.string.click_to_visit)
            // The remembered MutableInteractionSource, together with indication = null, makes the
            // text tappable without a ripple. Remember keeps the same source across
            // recompositions.
            Text(
                text = promoText,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // promoWebLink is non-empty here because the enclosing condition checked
                        // it.
                        onPromoClick(alert.promoWebLink)
                    }
                    .semantics { testTag = promoTextTestId },
                style = TextStyle(
                    color = primaryColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
        // The image is shown whenever an image link exists, even without a web link, which is why
        // the click handler below checks the web link again.
        if (alert.promoImageLink.isNotEmpty()) {
            Spacer(modifier = Modifier.height(15.dp))
            val context = LocalContext.current
            // The request sets only the data URL, so Coil applies its defaults for caching and
            // sizing.
            val request = ImageRequest.Builder(context)
                .data(alert.promoImageLink)
                .build()
            // AsyncImage draws this painter when the image fails to load. It is the no_image_icon
            // drawable passed through ImageUtils.forwardingPainter.
            val errorImage = ImageUtils.forwardingPainter(painterResource(id = R.drawable.no_image_icon))
            val contentDescription = stringResource(id = R.string.my_account)
            // Modifier order matters here. The clip comes before the background, so the white fill
            // follows the 16dp rounded corners. ContentScale.FillWidth scales the image to the
            // full width and lets its height follow the aspect ratio.
            AsyncImage(
                model = request,
                contentDescription = contentDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(colorResource(id = R.color.white))
                    .semantics { testTag = promoImageTestId }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Without this check, tapping an image with no web link would call
                        // onPromoClick with an empty string.
                        if (alert.promoWebLink.isNotEmpty())
                            onPromoClick(alert.promoWebLink)
                    },
                error = errorImage,
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

/**
 * The sample model leaves out the promo fields and relies on the constructor defaults for them.
 * The click lambda ignores the link, and every test tag is blank because tests do not run against
 * previews.
 */
@Preview
@Composable
fun AlertDetailHeaderViewPreview() {
    AlertDetailHeaderView(
        primaryColor = colorResource(id = R.color.primary),
        alert = AlertDetailModel(
            icon = R.drawable.wifi_connect_icon,
            type = "Parental Alerts",
            subType = "Application",
            description = "Application Application Application Application Application Application Application Application Application ",
            subDescription = "Ajlasdjklaskljd aslkdjaksjldj alskjdasklj saldkjasld asldj"
        ),
        onPromoClick = { _ -> },
        headerTestId = "",
        headerIconTestId = "",
        headerSubTypeTestId = "",
        subTitleTestId = "",
        subTitleDescriptionTestId = "",
        promoTextTestId = "",
        promoImageTestId = ""
    )
}
