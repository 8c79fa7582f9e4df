/*
 * Draws one settings row: a title and a subtitle on the left, a switch on the right, and a divider
 * below. `isEnabled` controls both how dim the row is and whether the switch is enabled. `status`
 * sets the switch's checked state and the subtitle colour. The row keeps no state of its own, so
 * the caller supplies `status` and handles `onSelect`. Two previews show opposite combinations of
 * the two flags.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * `onSelect` is passed unchanged to the switch, and the shown row changes only when the caller
 * recomposes it with a new `status`.
 */
@Composable
fun EnableDisableStatusView( title:String,
                             subtitle:String,
                             status:Boolean,
                             isEnabled:Boolean,
                             testId : String? = "",
                             onSelect:(Boolean) -> Unit) {
    // Dim the whole row when the toggle is disabled
    val alpha = if (isEnabled) 1f else 0.5f
    // The alpha sits on the outer column, so the text, switch and divider all fade together; for
    // example, `isEnabled` = false draws everything at 0.5 opacity.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .alpha(alpha)
            .fillMaxWidth()
    ) {

        Spacer(modifier = Modifier.height(5.dp))
        // SpaceBetween keeps the text block at the start and pushes the switch to the far edge.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()

        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(

                    text = title,
                    style = TextStyle(
                        color = colorResource(R.color.gray_6),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                )

                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = subtitle,
                    style = TextStyle(
                        color = colorResource(if (status) R.color.black_600 else R.color.gray_5),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // `orEmpty` turns a null `testId` into an empty string, because `SwitchButton`
            // receives a non-null value here.
            SwitchButton(isEnabled = isEnabled, isChecked = status, onCheckedChange = onSelect , testId.orEmpty())

        }
        Spacer(modifier = Modifier.height(7.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(R.color.light_grey)
        )

    }
}

@Preview
@Composable
fun previeww() {

    // Shows the switch unchecked and enabled, at full opacity.
    EnableDisableStatusView(title = "Isolation", subtitle = "Enable", status = false , isEnabled = true, onSelect = {})

}

@Preview
@Composable
fun previeww2() {

    // Shows the switch checked and disabled, with the whole row at half opacity.
    EnableDisableStatusView(title = "Isolation", subtitle = "Enable", status = true , isEnabled = false, onSelect = {})

}
