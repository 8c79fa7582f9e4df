/*
 * Draws one bulleted line of text for a settings screen. A full-width column, inset 25dp on each
 * side, adds a 10dp gap and then a row with a bullet glyph followed by the label, both in the same
 * color, size, weight and font.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The label is shown exactly as passed, and testId becomes the test tag of the label text only,
 * not of the bullet.
 */
@Composable
fun TryWithAlexaText(label: String, testId: String) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer(Modifier.height(10.dp))

        // Top alignment keeps the bullet beside the first line when a long label wraps.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The 5dp vertical padding matches the 5dp top padding on the label, so the bullet
            // lines up with the label's first line.
            Text(
                "\u2022",
                modifier = Modifier.padding(vertical = 5.dp),
                color = colorResource(
                    id = R.color.black_600
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
            )

            Text(
                label,
                modifier = Modifier
                    .padding(5.dp)
                    .semantics(mergeDescendants = false) {
                        // With mergeDescendants false, the tag stays on this text node instead of
                        // being merged into a parent.
                        testTag = testId
                    },
                color = colorResource(
                    id = R.color.black_600
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
            )
        }

    }

}


@Preview(showBackground = true)
@Composable
fun TryWithAlexaTextPreview() {
        // Renders a sample label on a drawn background for the design preview.
        TryWithAlexaText("Alexa ", "")
}
