/*
 * Draws a full-width Material 3 divider with 4dp of vertical padding, colored from a resource
 * unless the caller supplies a color.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

@Composable
fun CustomDivider(
    modifier: Modifier = Modifier,
    color: Color = colorResource(R.color.black_200)
){
    Divider(
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp),
        color = color,
    )
}

@Preview
@Composable
fun CustomDividerPreview(){
    CustomDivider()
}
