/*
 * Renders a section header: a full-width gray band, at least 52dp tall, holding an uppercased
 * title stacked above a smaller subtitle, both pinned to the band's bottom-left corner. A preview
 * function calls it with sample text so it shows in the IDE.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import java.util.Locale

/**
 * The testId becomes the title's test tag so UI tests can find the header by that id; label and
 * subText are shown as given, apart from uppercasing the label.
 */
@Composable
fun SectionBreakTitleWithInfo(label: String, subText: String, testId: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // BottomStart alignment means that when the band is taller than its text, say 52dp against
        // a shorter two-line stack, the spare height gathers above the title rather than below the
        // subtitle.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 52.dp)
                .background(colorResource(id = R.color.gray_1)),
            contentAlignment = Alignment.BottomStart
        ) {
            Column {
                // Uppercasing with Locale.ROOT keeps the result the same on every device, so a
                // language such as Turkish cannot turn a lowercase i into a dotted capital.
                Text(
                    label.uppercase(Locale.ROOT),
                    modifier = Modifier
                        .padding(
                            start = 18.dp,
                            top = 18.dp,
                            end = 18.dp,
                            bottom = 0.dp
                        )
                        .semantics { testTag = testId },
                    style = TextStyle(
                        color = colorResource(id = R.color.black_600),
                        fontFamily = openSans,
                        fontSize = 16.sp
                    ),
                    textAlign = TextAlign.Start
                )
                // Zero bottom padding on the title and zero top padding here leave no gap between
                // the two lines; the 9dp bottom padding is the only space under the subtitle.
                Text(
                    subText,
                    modifier = Modifier
                        .padding(
                            start = 18.dp,
                            top = 0.dp,
                            end = 18.dp,
                            bottom = 9.dp
                        )
                        .semantics {
                            testTag = ""
                        },
                    style = TextStyle(
                        color = colorResource(id = R.color.gray_5),
                        fontFamily = openSans,
                        fontSize = 14.sp
                    ),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewSectionBreakTitleWithInfo() {
    SectionBreakTitleWithInfo(
        "Shortcuts",
        "You can set up to 3 traffic priority schedules",
        ""
    )
}
