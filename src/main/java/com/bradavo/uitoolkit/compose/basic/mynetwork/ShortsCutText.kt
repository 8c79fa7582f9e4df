/*
 * Draws a full-width, 60dp-tall gray bar with the given label in its top-left corner, set in 16sp
 * openSans. A parameterless preview function renders it with a sample label.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun ShortsCutText(label: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here. The background comes before the padding, so the gray fills
        // the whole 60dp box. The 16dp inset applies only to the text, which leaves it 28dp of
        // height.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .height(60.dp)
                .background(colorResource(R.color.gray_1))
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {

            Text(
                text = label,
                style = TextStyle(fontSize = 16.sp, fontFamily = openSans)
            )



    }
    }
}
@Preview
@Composable
fun preview(){
    // Renders only in the IDE preview pane, using a fixed sample string as the label.
    ShortsCutText(label = "Shortcuts")
}
