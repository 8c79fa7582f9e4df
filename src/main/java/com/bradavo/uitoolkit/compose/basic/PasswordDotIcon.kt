/*
 * Draws one filled circle in a fixed color resource on a 4 dp canvas, inside a box that wraps its
 * content and pins it to the top-start corner; a preview renders it alone.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

@Composable
fun PasswordDotIcon() {
    val randomDotColor = colorResource(id = R.color.black_600)

    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(modifier = Modifier.size(4.dp)) {

            drawCircle(
                color = randomDotColor,
                radius = this.size.minDimension / 2
            )
        }
    }
}
@Preview
@Composable
fun cardPreview() {
    PasswordDotIcon()
}
