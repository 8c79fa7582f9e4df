/*
 * Draws one list row that shows an application name in a single line of text, with a thin divider
 * underneath. Only the text reacts to taps and calls the caller's handler, while the outer column
 * carries the caller's test tag so tests can find each row. Colours come from app resources and
 * the font from the shared theme.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * testId follows a parameter with a default, so callers that skip onSelectionClick must pass
 * testId by name.
 */
@Composable
fun SearchApplicationListItem(appName: String, onSelectionClick: () -> Unit = {},testId: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.white))
            .padding(5.dp)
            .testTag(testId),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {

            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text all the width left in the row. clickable comes before
                // padding, so the 2dp inset is inside the tap area. maxLines = 1 keeps long names
                // on one line.
                Text(
                    text = appName,
                    modifier = Modifier
                        .weight(1f)
                        .clickable(onClick = onSelectionClick)
                        .padding( 2.dp),
                    maxLines = 1,
                    style = TextStyle (
                        color = colorResource(R.color.black_600),
                        fontSize = 17.sp,
                        fontFamily = openSans,
                    )
                )
            }
        }

        // Divider below the item
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp) ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This 1dp black_200 line and the 1dp white line below it form the divider. The 5dp
            // top padding on the enclosing column keeps the divider away from the text.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.black_200))
            )

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.white))
            )
        }
    }
}

@Preview
@Composable
fun SearchApplicationListItemPreview() {
    // The no-op lambda means tapping the preview row does nothing.
    SearchApplicationListItem("Shortcuts", {}, "")
}
