/*
 * Draws a white app header row with a back button at the start and a remotely loaded logo pushed
 * to the end. The back button calls the caller's onBackClick, and the logo is fetched from the
 * appLogo string through Coil, with a bundled drawable shown before and instead of it.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R

/**
 * testIdBackBtn is required and becomes the test tag of the back button.
 */
@Composable
fun HeaderLayoutWithLogo(
    appLogo: String = "",
    testIdBackBtn:String,
    onBackClick: () -> Unit = {}
) {

    // The row is at least 58dp tall but may grow if the logo is taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 58.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 58dp minimum in both directions gives the back button a touch area larger than its
        // 17dp icon.
        Box(
            Modifier
                .defaultMinSize(minHeight = 58.dp, minWidth = 58.dp)
                .clickable(onClick = onBackClick)
                .semantics { testTag = testIdBackBtn },
        ) {

            // The icon's width is 16 + 17 + 16 = 49dp including padding, so the 58dp box keeps its
            // own width and the icon sits at its left edge.
            Icon(
                painter = painterResource(
                    id = R.drawable.v5_back_btn
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp,end = 16.dp)
                    .width(17.dp)
                    .height(17.dp)
                    .semantics {
                        testTag = testIdBackBtn
                    },
            )

        }
        // The weighted spacer takes all free width, which moves the logo box to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        Box(

            modifier = Modifier
                .height(58.dp),

            ) {
            // Padding is applied after widthIn, so the 280dp cap includes the 18dp end padding and
            // leaves at most 262dp for the image. The error painter is the same drawable as the
            // placeholder, so a failed load looks the same as a pending one.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(appLogo)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .widthIn(max = 280.dp)
                    .padding(end = 18.dp),
                placeholder = painterResource(id = R.drawable.provider_logo),
                error = painterResource(id = R.drawable.provider_logo),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * The preview passes empty strings for the logo and test tag and a no-op back action.
 */
@Preview
@Composable
fun PreviewHeaderLayoutWithLogo(){
    HeaderLayoutWithLogo(appLogo = "", testIdBackBtn = "", onBackClick = {})
}
