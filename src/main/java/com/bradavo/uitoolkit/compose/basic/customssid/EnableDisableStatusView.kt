/*
 * Draws one settings row: a title with an optional info icon, a status subtitle and a switch on
 * the right, with a divider underneath. The caller owns the on/off state. It passes the state in
 * as `status` and gets changes back through `onSelect`, so the row keeps no state of its own.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import sdk.pendo.io.pendoTag

@Composable
fun EnableDisableStatusView(
    title: String, subtitle: String, status: Boolean, isEnabled: Boolean,onSelect: ((Boolean) -> Unit),
    statusId: String, switchButtonId: String,infoButton:String="",pendoOnClick: (() -> Unit) = {}
) {
    // The whole block, divider included, is drawn at half opacity when isEnabled is false, and at
    // full opacity otherwise. Full width lets SpaceBetween push the switch to the right edge.
    Column(modifier = Modifier.alpha(if (isEnabled) 1f else 0.5f).fillMaxWidth()) {
        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Row {
                    Text(
                        title, style = TextStyle(
                            color = colorResource(R.color.blaCK_400),
                            fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = openSans
                        )
                    )
                    // The icon appears only when infoButton is not empty, so the default "" hides
                    // it. The same string is the image's content description and the value given
                    // to pendoTag.
                    if (infoButton.isNotEmpty()){
                        Spacer(modifier = Modifier.width(5.dp))
                        // The click has no indication, so a tap shows no ripple. A tap calls
                        // pendoOnClick, which does nothing by default.
                        Image(painter = painterResource(id = R.drawable.v5_tooltip),
                            infoButton,
                            modifier = Modifier.height(18.dp)
                                .width(18.dp).pendoTag(infoButton)
                                .clickable (interactionSource = remember { MutableInteractionSource() },
                                    indication = null, onClick = { pendoOnClick() }))
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
                // The subtitle colour follows status: online_status_color when true, black_600
                // when false. The title colour never changes.
                Text(
                    subtitle, style = TextStyle(
                        color = if (status) colorResource(R.color.online_status_color)
                        else colorResource(
                            R.color.black_600
                        ),
                        fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = openSans
                    )
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // status goes in as the checked state and onSelect is passed straight through. The
            // switch shows a new state only after the caller feeds an updated status back in.
            SwitchButton(isEnabled, isChecked = status, onCheckedChange = onSelect, testId = switchButtonId)
        }
        Spacer(modifier = Modifier.height(7.dp))
        Divider(thickness = 1.dp, color = colorResource(id = R.color.grey_3))
    }
}

@Suppress("MagicNumber")
@Preview
@Composable
fun previeww() {
    // Preview of an enabled, checked row with the info icon shown.
    EnableDisableStatusView(
        "Isolation", "Enable", true, true, {}, "", "","sample"
    )
}

@Suppress("MagicNumber")
@Preview
@Composable
fun previeww2() {
    // Preview of the disabled, half-opacity row with no info icon, since infoButton keeps its
    // empty default.
    EnableDisableStatusView(
        "Isolation", "Enable", true, false, {}, "", ""
    )
}
