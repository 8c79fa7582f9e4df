package com.bradavo.uitoolkit.compose.basic.led

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.TextWithSwitchButton
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent

/**
 * LED light page: back header, the "LED light" heading, the network name when given, and one
 * switch that turns the LEDs of all equipment on or off. The switch shows isOn and reports each
 * tap through onToggle; the caller sends it to the router and passes the new state back.
 */
@Composable
fun LedOnOff(network: String, onBack: () -> Unit, onToggle: (Boolean) -> Unit, isOn: Boolean) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        HeaderLayout(testIdBackBtn = stringResource(R.string.header_back_img), onBackClick = onBack)
        HeadingInfo(title = stringResource(R.string.led_light), testId = stringResource(R.string.led_light))
        if (network.isNotEmpty()) {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                NormalTextComponent(network, colorResource(R.color.black_600))
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        TextWithSwitchButton(
            switchButtonCaption = stringResource(R.string.led_light_all_equipment),
            isChecked = isOn,
            onCheckedChange = onToggle,
            testIdForSwitchButton = stringResource(R.string.led_light_all_equipment)
        )
    }
}
