/*
 * Draws a full-width warning banner on the warning_700 background: a pending icon beside a bold
 * title and a body line in white text, with a close icon pinned to the top-right corner. The
 * caption row and the close box are both children of one Box, so the close icon is drawn over the
 * row's area rather than taking space in it. Nothing here hides the banner; tapping the close icon
 * only calls onCloseClick, and the caller must remove the view. A preview renders it with the
 * default no-op callback.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * onCloseClick defaults to an empty lambda, so the banner can be shown without a handler, and the
 * close icon then does nothing when tapped.
 */
@Composable
fun SetWifiAlertView(
    onCloseClick : () -> Unit = {}
) {

    // Box draws later children on top, so the close box declared after the row is layered above
    // the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = R.color.warning_700)),
        contentAlignment = Alignment.TopStart
    ) {
        /**
         * Alert caption text with warning icon
         *
         */
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(all = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start

        ) {
            // A null contentDescription makes screen readers skip this icon, leaving the two text
            // lines to carry the message.
            Image(
                modifier = Modifier
                    .size(20.dp),
                painter = painterResource(id = R.drawable.v5_pending),
                contentDescription = null,
            )
            /** Right side Warning text */
            Column(
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                        top = 0.dp,
                        end = 8.dp,
                        bottom = 0.dp
                    )
                    .weight(weight = 1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When the row spans the banner, the right edges add up to 8dp row padding + 8dp
                // column end padding + 18dp here = 34dp, the same as the close box width, so the
                // text wraps before the close icon.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 18.dp,
                            bottom = 0.dp
                        ),
                    text = stringResource(id = R.string.replacing_router),
                    color = colorResource(id = R.color.white),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = openSans
                    ),
                    textAlign = TextAlign.Start
                )

                // Fixed 8dp gap between the bold title and the normal-weight body text.
                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 18.dp,
                            bottom = 0.dp
                        ),
                    text = stringResource(id = R.string.if_you_are_replacing),
                    color = colorResource(id = R.color.white),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = openSans
                    ),
                    textAlign = TextAlign.Start
                )
            }
        }
        /** Alert close imageView button */
        Box(
            modifier = Modifier
                .size(34.dp)
                .align(Alignment.TopEnd)
                .padding(all = 8.dp)
                .background(Color.Transparent, shape = CircleShape),
            contentAlignment = Alignment.TopEnd
        ) {
            // The tap target is only the image's own bounds, which must fit in the 18dp left after
            // the 34dp box's 8dp padding on each side. Setting indication to null draws no ripple
            // on press. The remembered interaction source stays the same instance across
            // recompositions.
            Image(
                modifier = Modifier
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {
                            onCloseClick()
                        }
                    ),
                painter = painterResource(id = R.drawable.v5_close_white),
                contentDescription = stringResource(id = R.string.close)
            )
        }
    }
}

/**
 * Renders the banner with default arguments, so the close icon does nothing in the preview.
 */
@Composable
@Preview(showBackground = true)
fun SetWifiAlertViewPreview() {
    SetWifiAlertView()
}
