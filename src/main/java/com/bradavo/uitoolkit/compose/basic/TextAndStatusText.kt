/*
 * Draws a full-width column with a gray label over a single-line value, and colors the value by
 * whether it exactly equals the localized "on" string.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The match is an exact string compare against the current locale's resource, so any other case,
 * spacing or language falls back to gray_5.
 */
@Composable
fun TextAndStatusText(label: String, textValue: String, testId:String) {
    // Values equal to the "on" string are shown in the online color
    val textColor = if (textValue == stringResource(id = R.string.on)) colorResource(
        id = R.color.online_text_color
    ) else colorResource(
        id = R.color.gray_5
    )
    Column(Modifier.fillMaxWidth()) {
        Text(
            text = label,
            Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Start,
            )
        )
        // This 5dp gap adds to the label's 4dp bottom padding, leaving 9dp between the label and
        // the value row.
        Spacer(modifier = Modifier.height(5.dp))
        // heightIn(10.dp) sets only a minimum height, so the row keeps at least 10dp even when
        // textValue is empty and grows for larger text, with the value centered vertically at the
        // start.
        Box(modifier = Modifier
            .fillMaxWidth()
            .heightIn(10.dp), contentAlignment = Alignment.CenterStart) {
            // maxLines = 1 with Ellipsis cuts long values at the end instead of wrapping, and the
            // test tag is on this value Text, not on the label.
            Text(
                text = textValue,
                Modifier
                    .fillMaxWidth()
                    .testTag(testId),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,

                    )
            )
        }

    }
}

@Preview
@Composable
fun TextAndStatusTextPreview() {
    // The third argument is passed by position as an empty testId.
    TextAndStatusText(label = "Ssid", textValue = "Network01","")
}
