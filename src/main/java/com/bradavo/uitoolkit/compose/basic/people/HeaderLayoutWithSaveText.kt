/*
 * Draws a full-width white header row with a back icon at the start and a "save" text at the end,
 * each forwarding taps to its own callback and carrying a caller-supplied test tag. Two previews
 * render it at 1024dp wide with empty tags and no-op callbacks.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

/**
 * Both callbacks default to empty lambdas, so taps do nothing unless the caller passes handlers.
 */
@Composable
fun HeaderLayoutWithSaveText(
    testIdBackBtn: String,
    testIdSaveBtn: String,
    onBackClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 58.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 58dp minimum matches the row height. The icon measures 17dp plus 32dp of padding,
        // which is 49dp, so this minimum sets the box width.
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 58.dp, minHeight = 58.dp)
                .clickable { onBackClick() }
                .semantics { testTag = testIdBackBtn }, contentAlignment = Alignment.TopStart

        ) {
            // The align(CenterStart) on the icon takes precedence over the box's TopStart content
            // alignment, which centers the icon vertically.
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 16.dp)
                    .width(17.dp)
                    .height(17.dp),
                painter = painterResource(id = R.drawable.v5_back_btn),
                contentDescription = null,
            )
        }

        // A weight of 1f takes all leftover row width, which pushes the save text to the end edge.
        Spacer(modifier = Modifier.weight(1f))

        // The padding comes after clickable in the chain, so the 16dp end gap is part of the
        // tappable area.
        Text(
            text = stringResource(id = R.string.save),
            modifier = Modifier
                .clickable { onSaveClick() }
                .semantics {
                    testTag = testIdSaveBtn
                }
                .padding(end = 16.dp),
            color = Color.Black,
        )

    }
}

@Preview(
    name = "HeaderLayout",
    showBackground = true,
    widthDp = 1024,
)
@Composable
fun PreviewHeaderLayout2() {
    HeaderLayoutWithSaveText("", "")
}

@Preview(
    name = "HeaderLayoutWithSavaText",
    showBackground = true,
    widthDp = 1024,
)
@Composable
fun PreviewHeaderLayoutWithSaveText() {
    HeaderLayoutWithSaveText("", "")
}
