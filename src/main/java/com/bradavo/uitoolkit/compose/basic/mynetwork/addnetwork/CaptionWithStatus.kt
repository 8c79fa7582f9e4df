/*
 * Shows a caption stacked above its value, both left-aligned inside a row that fills the full
 * width. Each of the two lines gets its own colour resource and font size in openSans.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun CaptionWithStatus(caption: String, value: String = "") {
    Row (modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically){

            // The column holds both lines so they stack vertically; the row then places this stack
            // at the start edge.
            Column(modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(text = caption, style = TextStyle(
                    color = colorResource(id = R.color.blaCK_400),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ))
                // A fixed 5 dp gap separates the caption from the value.
                Spacer(modifier = Modifier.height(5.dp))
                // The value uses a larger size than the caption (16 sp against 15 sp) and the
                // black_600 colour, so the two lines are styled differently.
                Text(text = value, style = TextStyle(
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ))
            }


    }
}
@Preview
@Composable
fun PreviewCaptionWithStatusView() {
    // Preview sample with both caption and value filled in.
    CaptionWithStatus(caption = "Isolation", value = "Enable")
}
