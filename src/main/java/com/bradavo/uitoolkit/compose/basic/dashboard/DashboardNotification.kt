/*
 * Draws a clickable notification bell and, when the count is positive, a small round badge with
 * that count over the bell's upper-right area. A ConstraintLayout centres the bell in the parent
 * and pins the badge to the bell's top, start and end edges. The badge's white ring,
 * primary-colour fill and white text are fixed, and only the fill colour can be changed by the
 * caller. Three previews show counts of one, two and three digits.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The bell Box takes the clicks, so onClick runs from taps on the icon, not on the badge; the test
 * tags are attached through semantics.
 */
@Composable
fun NotificationBellWithBadge(
    primaryColor: Color = colorResource(com.bradavo.uitoolkit.R.color.primary),
    notificationCount: Int,
    notificationIconTestId : String,
    notificationCountTestId : String,
    onClick: () -> Unit
) {
    ConstraintLayout {

        // Both references are created on every composition, even when the badge is not drawn.
        val (bell, badge) = createRefs()

        //Bell Icon
        Box(
            modifier = Modifier
                .clickable(onClick = onClick)
                .constrainAs(bell) {centerTo(parent)
                }.semantics {
                    testTag = notificationIconTestId
                }
        ) {

            // The icon is 28dp wide and 33dp tall, and its 5dp top padding pushes the glyph down
            // inside that height.
            Icon(
                painter = painterResource(id = R.drawable.v5_notif_icon),
                contentDescription = "Notifications",
                modifier = Modifier
                    .height(33.dp)
                    .width(28.dp)
                    .padding(top = 5.dp)
            )
        }

    // A count of zero or below hides the badge, and nothing caps the digits, so 333 just widens
    // it. Modifier order matters here: the white border is drawn at the outer edge, then the 1dp
    // padding insets the primary-colour circle inside that ring.
    if(notificationCount > 0) {

            //Notification Count Badge
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .sizeIn(minWidth = 15.dp, minHeight = 15.dp)
                    .border(1.dp, color = Color.White, shape = CircleShape)
                    .padding(1.dp)
                    .background(primaryColor, CircleShape)
                    .constrainAs(badge) {
                        // With start and end both linked, the badge is centred in the span from
                        // 20dp past the bell's start to its end. That span is 8dp for a 28dp icon,
                        // so even the 15dp minimum badge reaches past it.
                        top.linkTo(bell.top)
                        start.linkTo(bell.start, margin = 20.dp)
                        end.linkTo(bell.end)
                    }
            ) {

                // The 4dp side padding keeps the digits off the circle's edge, and the 15dp
                // minimum size keeps a single digit round.
                Text(
                    text = "$notificationCount",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 4.dp)
                        .semantics {  testTag = notificationCountTestId},
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = openSans,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}


/**
 * The previews pass empty test tags because those tags are only used for test lookup.
 */
@Preview(showBackground = true)
@Composable
fun NotificationPreview0() {
    NotificationBellWithBadge(notificationCount = 3, notificationIconTestId = "", notificationCountTestId = "", onClick ={ } )
}

@Preview(showBackground = true)
@Composable
fun NotificationPreview() {
    NotificationBellWithBadge(notificationCount = 33, notificationIconTestId = "", notificationCountTestId = "", onClick ={ } )
}

@Preview(showBackground = true)
@Composable
fun NotificationPreview2() {
    NotificationBellWithBadge(notificationCount = 333, notificationIconTestId = "", notificationCountTestId = "", onClick ={ } )
}
