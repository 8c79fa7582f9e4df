/*
 * Draws a full-width alert banner for equipment setup, where one flag, isPending, switches it
 * between a pending state and an expired state. That flag picks the background colour, the icon,
 * the title, the body text and the trailing control: a close icon when pending, a bordered "try
 * again" button when expired. Taps are not handled here. Each clickable element calls the matching
 * lambda that the caller passes in. Two previews render one banner for each state.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Renders the banner. The content text is shown only when isPending is true; in the expired state
 * a fixed string resource replaces it. All three callbacks default to no-ops, so a caller can
 * leave out any tap it does not need.
 */
@Composable
fun SetEquipmentAlertView(
    isPending : Boolean,
    onCloseClick :  () -> Unit = {},
    tryAgainClick :  () -> Unit = {},
    content : String,
    havingIssueClick : () -> Unit = {}
) {

    // The Box stacks its children, so the trailing control declared after the Row is drawn on top
    // of the Row's top-right corner rather than laid out beside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = colorResource(id = if (isPending) R.color.warning_700 else R.color.danger_500)),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The tint turns the drawable white whatever its own colours are. A null
            // contentDescription keeps this decorative icon out of accessibility announcements.
            Image(
                painter = painterResource(
                    id = if (isPending) R.drawable.v5_pending else R.drawable.v5_expired,
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )

            // weight(1f) gives the text column all the Row width left after the 20 dp icon and the
            // paddings.
            Column(
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .weight(1f)
            ) {
                // The right-hand inset of the text adds up to 8 dp (Row padding) + 8 dp (Column
                // padding) + 18 dp (this padding) = 34 dp, the same as the size of the close-icon
                // box drawn at the top-right corner.
                Text(
                    text = stringResource(id = if (isPending) R.string.pending_installation_v4 else R.string.connection_expired),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 18.dp),
                    color = colorResource(id = R.color.white),
                    textAlign = TextAlign.Start,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = openSans
                    )
                )

                Spacer(modifier = Modifier.height(8.dp))
                // When isPending is false, the caller's content is ignored and the built-in
                // "installation was not finished" message appears instead.
                Text(
                    text = if (isPending) content else stringResource(R.string.installation_was_not_finished),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 18.dp),
                    color = colorResource(id = R.color.white),
                    textAlign = TextAlign.Start,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = openSans
                    )
                )

                // The text is tappable, but with indication set to null no ripple shows. remember
                // keeps the same interaction source for this element across recompositions.
                Text(
                    text = stringResource(R.string.having_issues_v4),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 18.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { havingIssueClick() }
                        ),
                    color = colorResource(id = R.color.white),
                    textAlign = TextAlign.Start,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = openSans,
                        textDecoration = TextDecoration.Underline
                    )
                )
            }
        }

        // Exactly one trailing control is drawn: a close icon while pending, a "try again" button
        // once expired.
        if (isPending)
            // size(34.dp) is applied before padding(8.dp), so only an 18 dp square is left for the
            // close image. The background is transparent, so the circle shape draws nothing
            // visible.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .background(Color.Transparent, shape = CircleShape)
                ,
                contentAlignment = Alignment.TopEnd,
                propagateMinConstraints = false

            ) {

                // The image has no size of its own, so it is laid out within the 18 dp left by the
                // parent's size and padding. Unlike the status icon, it has a content description,
                // so accessibility services can announce it.
                Image(
                    painter = painterResource(id = R.drawable.v5_close_white),
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() }, // Disable ripple by using no indication
                        indication = null,
                        onClick = { onCloseClick() }
                    )
                )

            }
        else
            Box(
                modifier = Modifier
                    .width(100.dp)
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .border(
                        1.dp,
                        color = colorResource(id = R.color.black_100),
                        shape = RoundedCornerShape(2.dp)
                    ),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = false

            ) {

                // The parent Box is 100 dp wide with 8 dp padding before its border, so the
                // bordered area is 84 dp wide. This text fills that width, less 2 dp padding on
                // each side, and centres its label inside it.
                Text(
                    text = stringResource(R.string.try_again),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(2.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() }, // Disable ripple by using no indication
                            indication = null,
                            onClick = { tryAgainClick() }
                        ),
                    color = colorResource(id = R.color.black_100),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = openSans
                    )
                )

            }
    }
}

/**
 * Shows the pending state. Because content is an empty string, the body line under the title
 * renders empty.
 */
@Preview(showSystemUi = false)
@Composable
fun SetWifiAlertViewPreview() {
    SetEquipmentAlertView(
        isPending = true,
        onCloseClick = {},
        tryAgainClick = {},
        content = ""
    )
}

/**
 * Shows the expired state. The content argument is ignored here, because the body text comes from
 * a string resource.
 */
@Preview(showSystemUi = false)
@Composable
fun SetWifiAlertExpiredPreview() {
    SetEquipmentAlertView(
        isPending = false,
        onCloseClick = {},
        tryAgainClick = {},
        content = ""
    )
}
