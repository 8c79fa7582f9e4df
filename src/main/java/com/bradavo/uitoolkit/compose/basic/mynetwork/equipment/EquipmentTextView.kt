/*
 * Draws one equipment entry in a constraint layout: the given name, a status line beneath it, and,
 * only when the router is not in a good state, a grey remove pill beside that status. The
 * routerStatus string is reduced to a single online flag, which picks the status text, its colour
 * and whether the pill exists. The title anchors top-start, the status hangs below it, and the
 * pill is placed relative to both.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun EquipmentTextView(modifier: Modifier = Modifier, name: String, routerStatus: String) {
    // Padding is applied before the background, so the 13dp margin stays outside the white area.
    ConstraintLayout(
        modifier = modifier
            .padding(13.dp)
            .background(Color.White)
            .wrapContentHeight()
            .wrapContentWidth()
    ) {
        // The action reference is only constrained when the pill is composed; while online it
        // stays unused.
        val (title, status, action) = createRefs()

        Text(
            name,
            modifier = Modifier
                .wrapContentWidth()
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            color = colorResource(id = R.color.black_700),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
        // Only "GOOD" in any letter case counts as online, so "good" passes while "Online" or
        // "GOOD " with a trailing space is treated as offline.
        val online = routerStatus.equals("GOOD", ignoreCase = true)
        Text(
            text = stringResource(id = if (online) R.string.things_online else R.string.things_offline),
            modifier = Modifier.constrainAs(status) {
                start.linkTo(parent.start)
                top.linkTo(title.bottom, margin = 3.dp)
            },
            color = colorResource(id = if (online) R.color.online_text_color else R.color.danger_500),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
        if (!online) {
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(action) {
                        // The pill's top meets the title's bottom with no margin, while the status
                        // sits 3dp lower, so the pill starts slightly above the status text and
                        // 10dp to its right.
                        start.linkTo(status.end, margin = 10.dp)
                        top.linkTo(title.bottom)
                    }
                    .background(
                        colorResource(id = R.color.gray_1),
                        RoundedCornerShape(15.dp)
                    )
            ) {
                Row {
                    // There is no content description because the adjacent remove label carries
                    // the meaning.
                    Icon(
                        painter = painterResource(id = R.drawable.v5_delete_equipment),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 10.dp, top = 5.dp, end = 5.dp, bottom = 5.dp)
                            .size(12.dp),
                        tint = colorResource(id = R.color.black_600),
                    )
                    // Start padding is zero because the icon's 5dp end padding already spaces the
                    // two; the 10dp end inset matches the icon's 10dp start.
                    Text(
                        stringResource(id = R.string.remove), modifier = Modifier.padding(
                            start = 0.dp,
                            top = 5.dp,
                            end = 10.dp,
                            bottom = 5.dp
                        ),
                        color = colorResource(id = R.color.black_600),
                        fontSize = 12.sp,
                        fontFamily = openSans
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun ExpiredItemPreview() {
    // "Online" is not "GOOD", so this preview renders the offline state with the pill, and the
    // repeated name gives a long title.
    EquipmentTextView(name = "OnlineOnlineOnline", routerStatus = "Online")
}
