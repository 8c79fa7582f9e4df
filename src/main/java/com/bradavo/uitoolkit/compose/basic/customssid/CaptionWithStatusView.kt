/*
 * Shows a caption above a status value in a full-width row, and colours the value by whether it
 * matches the localized "on" string. Both texts carry test tags supplied by the caller, so UI
 * tests can find the caption and the status separately. The preview passes that same "on" string
 * to show the highlighted colour.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun CaptionWithStatusView(
    caption: String,
    value: String = "",
    testIdTitle: String,
    testIdStatus: String
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                text = caption,
                modifier = Modifier
                    .semantics { testTag = testIdTitle },
                style = TextStyle(
                    color = colorResource(R.color.blaCK_400),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )

            // A fixed 5dp gap separates the caption from the value.
            Spacer(modifier = Modifier.height(5.dp))

            // The colour comes from an exact comparison with R.string.on in the current locale: a
            // match uses online_status_color, and any other text, including a difference only in
            // letter case, uses black_600.
            Text(
                text = value,
                modifier = Modifier
                    .semantics { testTag = testIdStatus },
                style = TextStyle(
                    color = colorResource(
                        if (value == stringResource(R.string.on))
                            R.color.online_status_color
                        else
                            R.color.black_600
                    ),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )
        }
    }
}

@Composable
@Preview
fun PreviewCaptionWithStatusView() {
    // The test IDs are left empty here, since the tags do not change how the preview renders.
    CaptionWithStatusView("Isolation", stringResource(id = R.string.on),"","")
}
