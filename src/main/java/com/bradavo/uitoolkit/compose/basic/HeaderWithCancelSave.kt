/*
 * Draws a full-width header row with a tappable cancel label at the start and, only when asked, a
 * tappable save label at the end. Each label sits in its own box that carries a test tag and a
 * click callback, and the preview renders the cancel-only form.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Cancel always uses the gray_5 color resource, while save takes primaryColor from the caller.
 * Both click callbacks default to no-ops, so a header built without handlers still draws but does
 * nothing when tapped.
 */
@Composable
fun HeaderWithCancelSave(
    primaryColor: Color,
    isSaveVisible: Boolean = false,
    cancel: String = stringResource(R.string.cancel),
    save: String = stringResource(R.string.save),
    testId: String,
    saveTestId: String = "",
    onCancelClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
) {
    // SpaceBetween pushes cancel to the start and save to the end. When save is hidden, the row
    // holds only the cancel box, which then sits at the start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .defaultMinSize(minHeight = 58.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The test tag and the click handler sit on the box rather than on the Text. So the tap
        // area spans the box's full 58dp minimum height, not just the glyphs.
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = 58.dp)
                .wrapContentWidth()
                .semantics { testTag = testId }
                .clickable(onClick = onCancelClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = cancel,
                style = TextStyle(
                    color = colorResource(id = R.color.gray_5),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ),
                textAlign = TextAlign.Start
            )
        }
        // When hidden, save is left out of composition entirely, so its tag and click target do
        // not exist either.
        if (isSaveVisible) {
            Box(
                modifier = Modifier
                    .defaultMinSize(minHeight = 58.dp)
                    .wrapContentWidth()
                    .semantics { testTag = saveTestId }
                    .clickable(onClick = onSaveClick),
                contentAlignment = Alignment.Center
            ) {
                // Apart from color, the size, weight and font match the cancel label.
                Text(
                    text = save,
                    style = TextStyle(
                        color = primaryColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    ),
                    textAlign = TextAlign.End
                )
            }
        }
    }

}

@Preview()
@Composable
fun MyNetworkEditHeaderPreview() {
    // Shows the cancel-only state, with literal strings in place of string resources.
    HeaderWithCancelSave(
        primaryColor = colorResource(R.color.primary),
        isSaveVisible = false,
        cancel = "Cancel",
        save = "Save",
        testId = ""
    )
}
