/*
 * Shows a full-width, left-aligned column for a people list with two texts: a fixed title from a
 * string resource on top and the caller's message below it. Both texts share the same style: 16sp
 * Open Sans at weight 400, 24sp line height, in the black_600 color. The first text's 10dp bottom
 * padding and the second's 10dp top padding add up to a 20dp gap between them.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PeopleListTitleAndSubText(message: String) {
    // Padding is applied after fillMaxWidth, so the texts get the full width minus 16dp on each
    // side.
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
            Text(
                text = stringResource(id = R.string.connect_your_thing),
                modifier =
                Modifier
                    .wrapContentWidth()
                    .padding(bottom = 10.dp),
                style =
                TextStyle(
                    color = colorResource(id = R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    lineHeight = 24.sp
                )
            )
        // The message is shown exactly as passed, with no fallback text.
        Text(
            text = message,
            modifier =
            Modifier
                .wrapContentWidth()
                .padding(top = 10.dp),
            style =
            TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                lineHeight = 24.sp
            )
        )
    }
}

@Preview
@Composable
fun PeopleListTitleAndSubTextPreview() {
    // With an empty message, the preview shows only the fixed title.
    PeopleListTitleAndSubText(message = "")
}
