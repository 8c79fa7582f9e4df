/*
 * Draws a dashboard card in Compose: a shadowed, rounded, clickable container with a cropped image
 * header carrying a white title, above a white body that lists up to itemCount entries and an "N
 * more" line. An arrow icon is overlaid on the right edge. The caller's tag strings become test
 * tags on the card, the body column and the arrow. A standalone string-truncation helper and a
 * preview follow.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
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

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The caller supplies the tag strings: placeCount is used only as the body column's test tag, not
 * as a number, and onClick fires for taps anywhere on the card, arrow included.
 */
@Composable
fun PlaceAndPeopleCardView(
    title: String,
    items: List<String>,
    imageResource: Int,
    itemCount: Int = 4,
    placeCount: String,
    cardArrowText:String,
    dashboardPeopleAndPlaceTestId:String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Shadow comes before clip so the shadow is drawn outside the rounded outline. Clip comes
    // before clickable so the press ripple stays inside the 16.dp corners.
    Box(
        modifier = modifier
            .shadow(8.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .clickable { onClick() }
            .semantics {
                // Setting testTag inside semantics lets UI tests find the whole card by the
                // caller's string.
                testTag = dashboardPeopleAndPlaceTestId
            }
    ) {
        Column(

        ) {
            // Header Section (WITHOUT rounded bottom edges)
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))  // No rounding below
                    .height(65.dp)
            ) {
                // Background Image
                Image(
                    painter = painterResource(imageResource),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                    contentScale = ContentScale.Crop
                )

                // Title Text
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .padding(start = 16.dp,  bottom = 10.dp)
                )
                {
                    Text(
                        text = title,
                        color = colorResource(R.color.white),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans)

                }

            }

            // Background is set before padding, so the white fill also covers the padded strip.
            // The body keeps a minimum of 115.dp unless itemCount is exactly 2, when the floor
            // drops to 5.dp.
            Box(
                modifier = Modifier
                    .background(
                        color = colorResource(R.color.white),
                        shape = RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
                    )


                    .padding(start = 16.dp, bottom = 14.dp)
                    .fillMaxWidth()
                    .heightIn(min = if (itemCount == 2) 5.dp else 115.dp),

            )
            {
                // Shows at most itemCount entries; an empty list shows a "0 <title>" placeholder
                var list: List<String>  = if (items.count() > itemCount) {
                     // With six items and the default itemCount of 4, only the first four are
                     // kept. A negative itemCount makes take throw whenever items is non-empty.
                     items.take(itemCount)
                }else if(items.count() == 0){
                    // An empty list becomes one line built from the title, so a title of "Places"
                    // shows "0 Places".
                    items + "0 $title"
                } else items

                // With six items and itemCount 4, this builds "2 " followed by the localized more
                // string. In every other case it stays empty.
                val moreCountString  = if (items.count() > itemCount)  {
                    "${items.count() - itemCount} " + stringResource(R.string.more)
                } else  ""

                // The 15.dp spacer separates the first entry from the header image.
                Column(modifier = Modifier.testTag(placeCount)) {
                    Spacer(modifier = Modifier.height(15.dp))

                    // Each entry is limited to one line, and longer text is cut with an ellipsis.
                    list.forEach { item ->
                        Text(
                            text = item,
                            color = colorResource(R.color.black_600),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                    }

                    // The line appears only when items were dropped by take above.
                    if (moreCountString.isNotEmpty()) {
                        Text(
                            text = moreCountString,
                            color = colorResource(R.color.black_600),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W300,
                            fontFamily = openSans,
                            overflow = TextOverflow.Ellipsis, // Add trailing ellipsis
                            maxLines = 1
                        )
                    }
                }
            }
        }

        // Right arrow floating over both colored and white sections
        Box(
            modifier = Modifier
                .padding(end = 20.dp, bottom = 65.dp)
                .size(35.dp)
                .align(Alignment.CenterEnd) // Align to center of whole Box including rounded corners
        ) {
            // The outer box is padded to 55 by 100dp and centred vertically, and the 35dp icon
            // sits in its top part. That places the icon's centre 32.5dp above the card's centre,
            // near the header edge. Unspecified tint keeps the drawable's own colours.
            Icon(
                painterResource(R.drawable.dashboard_arrow),
                contentDescription = "Icon",
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // This is the test tag for the arrow, separate from the card's own tag.
                        testTag =cardArrowText
                    } ,
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Longer text is cut to maxLength characters plus three dots, so the result can be three
 * characters longer than maxLength. For example, "Dashboard" with maxLength 4 gives "Dash...",
 * while text of exactly maxLength characters is returned as is.
 */
fun truncateString(text: String, maxLength: Int): String {
    return if (text.length > maxLength) {
        text.take(maxLength) + "..."
    } else {
        text
    }
}

/**
 * The preview draws only an empty Scaffold and ignores its padding values, so no card appears in
 * it.
 */
@Preview(showBackground = true)
@Composable
fun PeopleCardPreview() {
    Scaffold(
    ) { paddingValues ->


    }
}
