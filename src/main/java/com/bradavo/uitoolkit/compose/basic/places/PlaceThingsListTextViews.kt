/*
 * Renders a two-line label for a list entry, with the name on top and an online or offline status
 * line beneath it, both in the openSans font. The composable turns the status string into one
 * boolean, and that boolean picks both the status line's string resource and its colour. The
 * preview passes "offline" to show the non-online branch.
 */
package com.bradavo.uitoolkit.compose.basic.places

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PlaceThingsListTextViews(
    modifier: Modifier = Modifier,
    name: String,
    online: String
) {
    // Any status other than "online" (case-insensitive) is shown as offline
    val isOnline = online.equals("online", true)
    ConstraintLayout(modifier = modifier.wrapContentHeight().wrapContentWidth()) {
        // Both references are created in one call so that the status line can be constrained to
        // the title's bottom edge.
        val (title, status) = createRefs()
        val titleTextStyle = TextStyle(
            color = colorResource(id = R.color.black_600),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans,
        )
        Text(
            text = name,
            modifier =  Modifier.constrainAs(title) {
                // Only the title gets a 7dp top margin, so the status line sits directly under the
                // title with no gap between them.
                top.linkTo(parent.top, margin = 7.dp)
                start.linkTo(parent.start)
                width = Dimension.fillToConstraints
            },
            style = titleTextStyle
        )

        // Unlike the title, this text sets its styling as separate parameters and is 15sp rather
        // than 16sp.
        Text(
            text = stringResource(id = if (isOnline) R.string.things_online else R.string.things_offline),
            modifier = Modifier.constrainAs(status) {
                start.linkTo(parent.start)
                top.linkTo(title.bottom)
            },
            color = colorResource(id = if (isOnline) R.color.online_text_color else R.color.blaCK_400),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans,
        )
    }

}

@Preview
@Composable
fun previewView() {
    // Because "offline" is not "online", the preview shows the things_offline string in the
    // blaCK_400 colour.
    PlaceThingsListTextViews(name = "Sample Thing", online = "offline")
}
