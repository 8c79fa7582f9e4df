/*
 * Draws a full-width Compose button with fixed blue and white colors that runs the given action
 * when tapped.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CxButton1(label: String, action: () -> (Unit)) {

    Button(
        onClick = action,

        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Blue,
            contentColor = Color.White,
        )

    ) {
        // The label takes the white content color from the button's colors, since none is set
        // here.
        Text(label)
    }
}
