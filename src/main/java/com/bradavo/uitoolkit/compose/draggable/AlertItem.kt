/*
 * Renders one alert row for a list: an unread marker, the alert's time and description, a "mark as
 * read" link shown only while unread, and a trailing arrow. Tapping the row calls onAlertsSelected
 * and tapping the link calls onMarkAsRead. The row keeps no read state of its own, so the caller
 * must pass a new isRead to change how it looks. MContentItemDelete draws a red delete pane, and
 * the previews place it as the second content of MAnchoredDraggableBox with a width of revealDp.
 * Test tags come from string resources so tests can find each part.
 */
package com.bradavo.uitoolkit.compose.draggable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Width of the delete pane in the preview, also passed as offsetSize so the pane width and the
 * drag offset match.
 */
val revealDp = 65.dp

@Composable
fun AlertItem(
    primaryColor: Color,
    modifier: Modifier,
    alertTime: String,
    alertDescription: String,
    isRead: Boolean,
    onMarkAsRead: () -> Unit = {},
    onAlertsSelected: () -> Unit = {},
) {
    // Each of these resolved strings becomes a semantics test tag below, not visible text.
    val alertsTimeTxt = stringResource(id = R.string.alerts_time_txt)
    val alertsDescriptionTxt = stringResource(id = R.string.alerts_description_txt)
    val alertsMarkAsReadTxt = stringResource(id = R.string.alerts_mark_as_read_txt)
    val alertListInsideTestTag = stringResource(id = R.string.inside_lay)

    // indication = null removes the ripple on row taps, and the remembered interaction source
    // keeps the same instance across recompositions.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 18.dp, top = 10.dp, bottom = 10.dp, end = 15.dp)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onAlertsSelected,
            )
            .semantics { testTag = alertListInsideTestTag },
    ) {
        // A read alert gets a transparent tint, so the marker keeps its 9 by 34 dp slot and the
        // text column does not shift between states.
        Icon(
            painterResource(id = R.drawable.indicator),
            null,
            modifier = Modifier
                .size(9.dp, 34.dp)
                .padding(top = 24.dp, end = 4.dp),
            tint = if (!isRead) primaryColor else colorResource(id = R.color.transparent),
        )

        // weight(1f) gives the text all the width left after the marker and the arrow, so long
        // descriptions wrap instead of pushing the arrow out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                modifier = Modifier.semantics { testTag = alertsTimeTxt },
                text = alertTime,
                style = TextStyle(
                    color = colorResource(id = R.color.black_500),
                    fontSize = 12.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.W400,
                ),
            )
            // Unread alerts use W600 and read ones W400, a second cue besides the marker.
            Text(
                text = alertDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTag = alertsDescriptionTxt }
                    .padding(top = 5.dp, bottom = 5.dp),
                style = TextStyle(
                    color = colorResource(id = R.color.black_700),
                    fontSize = 16.sp,
                    fontFamily = openSans,
                    fontWeight = if (isRead) FontWeight.W400 else FontWeight.W600,
                ),
            )

            // The link is dropped from composition once the alert is read, so the row gets shorter
            // when the caller passes isRead true after onMarkAsRead.
            if (!isRead) {
                val alertsModifier = if (!isRead) {
                    Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onMarkAsRead,
                        )
                        .semantics { testTag = alertsMarkAsReadTxt }
                } else {
                    Modifier
                }.alpha(if (isRead) 0.5f else 1f)

                Text(
                    text = stringResource(R.string.mark_as_read),
                    modifier = alertsModifier,
                    style = TextStyle(
                        color = primaryColor,
                        fontSize = 12.sp,
                        fontFamily = openSans,
                        fontWeight = FontWeight.W400,
                    ),
                )
            }
        }
        // This arrow has a null content description, so accessibility services skip it, and its 10
        // dp top padding sits inside the 26 dp height.
        Image(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            null,
            Modifier
                .width(16.dp)
                .height(26.dp)
                .padding(top = 10.dp),
        )
    }
}

@Composable
@Preview
fun AlertItemPreview() {
    // The delete click sets isOpen to false, and the effect keyed on isOpen sets it back to true.
    // The box therefore receives returnInitialState false for one composition and then true again
    // after each delete tap.
    val isOpen = remember { mutableStateOf(true) }
    LaunchedEffect(isOpen.value) {
        if (!isOpen.value) isOpen.value = true
    }

    // firstContent is empty, so this preview shows only the delete pane passed as secondContent.
    MAnchoredDraggableBox(
        firstContent = {},
        secondContent = { modifier ->
            MContentItemDelete(
                modifier = modifier.width(revealDp),
                onClick = {
                    isOpen.value = false
                },
                testId = ""
            )
        },
        offsetSize = revealDp,
        returnInitialState = isOpen.value,
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
    )
}

@Composable
@Preview
fun DeleteButtonPreview() {
    // The fixed 85 by 52 dp size shows the button on its own, outside a draggable box.
    MContentItemDelete(
        modifier = Modifier
            .width(85.dp)
            .height(52.dp),
        onClick = {},
        testId = ""
    )
}

@Composable
internal fun MContentItemDelete(
    modifier: Modifier,
    onClick: () -> Unit,
    testId: String
) {
    // fillMaxHeight lets the pane match the row height when the parent measures with
    // IntrinsicSize.Max, as the preview does.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .background(colorResource(id = R.color.danger_500))
            .semantics { testTag = testId }
            .clickable(onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        // This icon has a content description because it is the only content of a clickable
        // button.
        Image(
            painterResource(id = R.drawable.delete_icon_new),
            contentDescription = stringResource(id = R.string.delete_small),
            modifier = Modifier.size(14.dp),
        )
    }
}
