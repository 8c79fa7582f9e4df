/*
 * Shows a dialog's body text as one centered Text in black_600 and openSans at 16 sp, tagged with
 * the caller's test id so UI tests can find it. A preview renders it with sample text.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.black_600
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun DialogContent(label:String, testId:String) {
    // Padding is set on the start, top and end only, so any space below the text has to come from
    // whatever the dialog places after it.
    Text(
        text = label,
        modifier = Modifier
            .padding(start = 18.dp, top = 15.dp, end = 18.dp)
            .semantics { testTag = testId },
        color = black_600,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = openSans,
        textAlign = TextAlign.Center
    )
}

@Preview
@Composable
fun DialogContentPreview() {
    DialogContent(label = "Test Content", testId = "")
}
