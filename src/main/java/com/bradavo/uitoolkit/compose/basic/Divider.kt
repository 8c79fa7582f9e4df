/*
 * Draws a horizontal divider line: a full-width Box of the given thickness, filled with the given
 * color and inset by horizontal padding. A preview renders it with its default values.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

@Composable

 fun DividerView(modifier: Modifier = Modifier,
     color:Color  = colorResource(id = R.color.gray_1),
                 thickness: Dp = 1.dp,
                 padding: Dp = 1.dp) {
    // Padding comes before background, so the inset is left uncolored. For example, 100dp of width
    // with 1dp padding gives a 98dp colored line.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = padding)
            .height(thickness)
            .background(color = color)
    )
}

@Preview(showBackground = true)
@Composable
fun dividerpreview(){
    DividerView();
}
