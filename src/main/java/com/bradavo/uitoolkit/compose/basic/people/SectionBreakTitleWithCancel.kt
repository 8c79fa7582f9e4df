package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Create the SectionBreakTitleWithCancel View.
 *
 * @param[label] - specify the String message to be used as the label text.
 * @param[primaryColor] - specify the color to be used as the primaryColor.
 * @param[testId] - specify the testId to be used as the testTag of the cancel icon.
 * @param[weburlTestId] - specify the testId to be used as the testTag of the label.
 * @param[textTextId] - specify the testId passed to the radio button group.
 * @param[testSelectedId] - specify the testSelectedId passed to the radio button group.
 * @param onCancelClick - specify the callback to be triggers for when the cancel button is selected.
 * @param onOptionSelected - specify the callback to be triggers for when the option is selected.
 * @param webBlocked - specify the boolean to be used for web blocked.
 *
 */
@Composable
fun SectionBreakTitleWithCancel(
    label: String,
    primaryColor: Color,
    testId: String,
    weburlTestId: String,
    textTextId: String,
    testSelectedId: String,
    onCancelClick: () -> Unit = {},
    onOptionSelected: (Int) -> Unit = {},
    webBlocked: Boolean
) {
    // The title bar sits above the radio group, which is always shown, whether or not the cancel
    // icon was tapped.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The box grows past 40.dp when its content is taller, and the grey fill always spans the
        // full width, also behind the padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp)
                .background(colorResource(id = R.color.gray_1)),
            contentAlignment = Alignment.CenterStart
        ) {
            // Start padding is wider than end padding because the icon's own 8.dp padding already
            // spaces it from the right edge.
            Row(
                modifier = Modifier.padding(start = 15.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f makes the label take all width the icon leaves, so a long label is cut
                // to one line instead of pushing the cancel icon out of the row.
                Text(
                    text = label,
                    style = TextStyle(
                        color = colorResource(id = R.color.black_600),
                        fontSize = 16.sp,
                        fontFamily = openSans,
                    ),
                    maxLines = 1,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 4.dp)
                        .semantics { testTag = weburlTestId }
                )
                // Size 35.dp is applied before padding 8.dp, so the drawn icon is about 19.dp
                // while the whole 35.dp square stays the click and test target.
                Icon(
                    painter = painterResource(id = R.drawable.v5_cancel_grey),
                    contentDescription = "Cancel",
                    modifier = Modifier
                        .size(35.dp)
                        .padding(8.dp)
                        .clickable { onCancelClick() }
                        .semantics { testTag = testId }
                )
            }
        }

        // Arguments are passed by position, so testSelectedId comes before textTextId here, the
        // reverse of this function's own parameter order; keep this order if RadioButtonGroup's
        // signature changes.
        RadioButtonGroup(
            primaryColor,
            { onOptionSelected(it) },
            webBlocked,
            testSelectedId,
            textTextId,
        )
    }
}

/**
 * Empty test tags are enough for the preview, because no test looks up these nodes.
 */
@Preview
@Composable
fun SectionBreakTitleWithCancelpreview() {
    //  Create preview of SectionBreakTitleWithCancel
    SectionBreakTitleWithCancel(
        label = "Shortcuts",
        primaryColor = Color.Blue,
        testId = "",
        weburlTestId = "",
        textTextId = "",
        testSelectedId  = "",
        onCancelClick = {},
        onOptionSelected = {},
        webBlocked = false
    )
}
