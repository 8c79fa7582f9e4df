/*
 * Draws a section header: a full-width gray band at least 52dp tall with the title text in upper
 * case, pinned to its bottom-left corner. Only title is rendered; label just supplies its default,
 * and contentDescription, which defaults to testId, becomes the text's test tag.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import java.util.Locale

/**
 * Section header showing label (or title, the same text) in upper case on a full-width gray band.
 */
@Composable
fun SectionBreakTitle(label: String = "", testId: String = "", title: String = label, contentDescription: String = testId) {
    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // BottomStart keeps the text on the band's bottom edge when the band grows past its 52dp
        // minimum.
        Box(modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp)
            .background(
                colorResource(id = R.color.gray_1)), contentAlignment = Alignment.BottomStart) {
            // Locale.ROOT makes the upper-casing the same on every device locale; there is no end
            // padding, so long titles run to the right edge.
            Text(text = title.uppercase(Locale.ROOT), modifier = Modifier.padding(
                start = 16.dp,
                top = 12.dp,
                bottom = 12.dp
            )
                .semantics {
                    // Test lookups find the text by this tag.
                    testTag = contentDescription
                }, textAlign = TextAlign.Start, style = TextStyle(color = colorResource(id = R.color.black_600), fontSize = 16.sp, fontFamily = openSans))
        }
    }
}

@Composable
fun preview() {
    // The positional "" fills testId, so title becomes "Shortcuts" and shows as "SHORTCUTS".
    SectionBreakTitle(label = "Shortcuts", "")
}
