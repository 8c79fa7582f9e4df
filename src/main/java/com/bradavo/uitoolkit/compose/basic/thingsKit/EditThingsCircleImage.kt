/*
 * Draws an image centered on a 58dp circle filled with a color the caller passes in. The preview
 * supplies the primary color resource and an ethernet drawable.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

@Composable
fun EditThingsCircleImage(primaryColor: Color, image: Painter) {

    Box(
        modifier = Modifier
            .size(58.dp)
            .background(primaryColor,
                CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = image,
            contentDescription = null,
            modifier = Modifier
                .size(58.dp)
                .align(Alignment.Center)
        )
    }
}

@Preview
@Composable
fun EditThingsCircleImagePreview() {

    val primaryColor = colorResource(id = R.color.primary)
    val image = painterResource(R.drawable.ethernet_connection_icon)

    EditThingsCircleImage(primaryColor = primaryColor, image = image)
}
