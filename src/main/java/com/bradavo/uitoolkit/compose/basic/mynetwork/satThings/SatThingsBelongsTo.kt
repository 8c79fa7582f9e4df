/*
 * Draws one full-width row that names a place and shows its device count below the name,
 * optionally led by a place icon tinted with the caller's colour. The caller's testId becomes the
 * row's test tag, and the preview renders the row with sample values.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.satThings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * placeCount is placed into the text as given, so the caller does any number formatting; for
 * example, "0" shows as "0 Devices".
 */
@Composable
fun SatThingsBelongsTo(
    showThingsIcons: Boolean = false,
    placeName: String,
    placeCount: String,
    primaryColor: Color,
    testId:String
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .semantics { testTag=testId},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When this flag is false, both the icon and its spacer are left out, so the text starts
        // right at the row's 16dp horizontal padding.
        if (showThingsIcons) {
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .align(alignment = Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // A null contentDescription marks the icon as decorative for screen readers, and
                // tint paints the drawable in primaryColor.
                Icon(
                    painter = painterResource(R.drawable.v5_place_default),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .align(alignment = Alignment.Center), tint = primaryColor
                )

            }
            Spacer(modifier = Modifier.width(20.dp))
        }
        // weight(1f) gives the text column all width left in the row; with the icon shown, 45dp of
        // icon plus 20dp of spacer comes off first.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = placeName,
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans,
                )
            }
            Text(
                text = "$placeCount Devices",
                color = colorResource(id = R.color.black_600),
                fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = openSans
            )
        }
    }
}

@Preview(
    showBackground = true,
    device = "spec:width=411dp,height=891dp,orientation=portrait"
)
@Composable
fun SatThingsBelongsToPreview() {
    // Color.Black and "" are passed by position, as the fourth and fifth parameters primaryColor
    // and testId, which Kotlin allows because the named arguments before them sit in their own
    // positions.
    SatThingsBelongsTo(
        showThingsIcons = true,
        placeName = "Dining hall",
        placeCount = "0",
        Color.Black,
        ""
    )
}
