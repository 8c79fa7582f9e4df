/*
 * Draws a drawable resource scaled to fit inside whatever bounds the caller's modifier sets,
 * keeping its aspect ratio. The preview sizes the image to the full width and 30% of the screen
 * height.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bradavo.uitoolkit.R

//For Local Image
@Composable
fun CardImageComponent(modifier: Modifier, image: Int) {

    // fillMaxSize is chained after the caller's modifier, so the caller's size limits bound the
    // image, and ContentScale.Fit letterboxes it within them.
    Image(
        painter = painterResource(id = image),
        contentDescription = "Sample Image",
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Fit,
    )
}


@Preview
@Composable
fun CardImageComponentPreview() {
    val configuration = LocalConfiguration.current
    // On an 800dp-tall screen, the image box is 240dp high.
    val screenHeight: Dp = configuration.screenHeightDp.dp
    CardImageComponent(Modifier

        .fillMaxWidth()
        .height(screenHeight * 0.3f), R.drawable.others_1)
}
