package com.bradavo.uitoolkit.compose.basic.mynetwork.alerts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Reboot confirmation for one router. Before the reboot it explains what happens and offers the
 * reboot button (onRebootClick); once isRebootCompleted it says the reboot is under way and offers
 * Done (onDoneClick). The cross and a back press call onClickClose.
 */
@Composable
fun RebootDialog(
    primaryColor: Color,
    onClickClose: () -> Unit,
    onRebootClick: () -> Unit,
    onDoneClick: () -> Unit,
    isRebootCompleted: Boolean,
    routerName: String,
) {
    val body = TextStyle(color = colorResource(R.color.black_600), fontSize = 16.sp, fontFamily = openSans, textAlign = TextAlign.Center)
    Dialog(onDismissRequest = onClickClose, properties = DialogProperties(dismissOnClickOutside = false)) {
        Card(
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Icon(
                    painter = painterResource(R.drawable.v5_close_white),
                    contentDescription = null,
                    tint = colorResource(R.color.black_600),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp)
                        .size(20.dp)
                        .testTag(stringResource(R.string.close_btn_reboot))
                        .clickable { onClickClose() }
                )
                Column(
                    modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 18.dp, top = 40.dp, bottom = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.router_reboot_title),
                        modifier = Modifier.testTag(stringResource(R.string.reboot_title_text_view)),
                        style = body.copy(fontSize = 20.sp, fontWeight = FontWeight.W600)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(text = routerName, style = body.copy(fontWeight = FontWeight.W600))
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = if (isRebootCompleted) stringResource(R.string.reboot_in_progress)
                        else stringResource(R.string.reboot_equipment_description_1) + "\n" + stringResource(R.string.reboot_equipment_description_2),
                        modifier = Modifier.testTag(stringResource(R.string.reboot_des_text_view)),
                        style = body
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    if (isRebootCompleted) {
                        PopUpSubmitBtn(primaryColor = primaryColor, label = stringResource(R.string.done), saveBtnTestId = stringResource(R.string.done), onClick = onDoneClick)
                    } else {
                        PopUpSubmitBtn(primaryColor = primaryColor, label = stringResource(R.string.yes_reboot), saveBtnTestId = stringResource(R.string.reboot_btn), onClick = onRebootClick)
                    }
                }
            }
        }
    }
}
