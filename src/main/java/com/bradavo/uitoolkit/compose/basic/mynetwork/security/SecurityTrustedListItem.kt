/*
 * Renders one trusted-entry card. It has a gray header band holding a message and a remove icon,
 * followed by two labeled sections, time and type, each ended by a full-width divider. The caller
 * supplies every shown string plus an identifier, and the composable keeps no state. Tapping the
 * icon passes that identifier back through onRemoveClick, so removing the entry is left to the
 * caller.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * sgnId is never displayed; it is only handed to onRemoveClick. testId becomes the test tag of the
 * remove icon alone, so tests can find each row's icon by that tag.
 */
@Composable
fun SecurityTrustedListItem(
    msg: String,
    sgnId: String,
    timeValue: String,
    typeValue: String,
    testId: String,
    onRemoveClick: (String) -> Unit
) {
    Column(
        modifier = Modifier.wrapContentSize()
    ) {
        // defaultMinSize keeps the header at least 62dp tall even when the message is a single
        // short line. The background is applied last in the chain, so the gray fills that whole
        // sized box.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .defaultMinSize(minHeight = 62.dp)
                .wrapContentSize()
                .background(colorResource(id = R.color.gray_2))) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // weight(1f) gives the message all the row width the icon does not take. A long
                // message therefore wraps onto more lines instead of pushing the icon out of the
                // row.
                Text(
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.black_600),
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    style = TextStyle(fontSize = 16.sp),
                    text = msg
                )

                // size(26.dp) comes before padding(start = 12.dp), so the 12dp gap is taken from
                // inside the 26dp box. The icon and its click target get the remaining 14dp width.
                // Color.Unspecified keeps the drawable's own colors rather than tinting it.
                Icon(
                    painter = painterResource(id = R.drawable.v5_cancel_grey),
                    contentDescription = stringResource(R.string.remove),
                    modifier = Modifier
                        .size(26.dp)
                        .padding(start = 12.dp)
                        .semantics { this.testTag = testId }
                        .clickable { onRemoveClick(sgnId) },
                    tint = Color.Unspecified
                )
            }
        }
        // Each section shows a resource label in smaller, lighter 15sp text above the caller's
        // value in larger, darker 17sp text. An 8dp spacer then separates the value from the
        // divider below.
        Column(modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(
                modifier = Modifier.padding(vertical = 2.dp),
                color = colorResource(id = R.color.black_500),
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                text = stringResource(R.string.time),
                style = TextStyle(fontSize = 15.sp)
            )
            Text(
                modifier = Modifier,
                color = colorResource(id = R.color.black_700),
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                text = timeValue,
                style = TextStyle(fontSize = 17.sp)
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        DividerView(
            Modifier.fillMaxWidth()
        )
        // This section has the same layout as the time section, but shows the type label and
        // typeValue.
        Column(modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(
                modifier = Modifier.padding(vertical = 2.dp),
                color = colorResource(id = R.color.black_500),
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                text = stringResource(R.string.type),
                style = TextStyle(fontSize = 15.sp)
            )
            Text(
                modifier = Modifier,
                color = colorResource(id = R.color.black_700),
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                text = typeValue,
                style = TextStyle(fontSize = 17.sp)
            )

            Spacer(modifier = Modifier.height(8.dp))
        }
        DividerView(
            Modifier.fillMaxWidth()
        )
    }
}

@Preview(showBackground = true)
@Composable
fun SecurityTrustedListItemPreview(){
    // The preview passes a placeholder message, empty strings for every other field, and a click
    // handler that does nothing.
    SecurityTrustedListItem("message", "", "", "", "", {
    })
}
