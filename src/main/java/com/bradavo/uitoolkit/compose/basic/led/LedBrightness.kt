package com.bradavo.uitoolkit.compose.basic.led

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.material3.SliderState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * LED brightness page: back header, the "LED brightness" heading, the network name when given,
 * and a slider from 0 to 10 in whole steps starting at sliderValue. Letting go of the slider
 * reports its value through ledOnOffClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LedBrightness(
    primaryColor: Color,
    network: String,
    onBackClick: () -> Unit,
    sliderValue: Float,
    ledOnOffClick: (Float) -> Unit,
) {
    val state = remember(sliderValue) { SliderState(sliderValue, 9, 0f..10f) }
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        HeaderLayout(testIdBackBtn = stringResource(R.string.header_back_img), onBackClick = onBackClick)
        HeadingInfo(title = stringResource(R.string.led_brightness), testId = stringResource(R.string.led_brightness))
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            if (network.isNotEmpty()) {
                Text(text = network, style = TextStyle(color = colorResource(R.color.black_600), fontSize = 15.sp, fontFamily = openSans))
            }
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.brightness_v4),
                style = TextStyle(color = colorResource(R.color.black_600), fontSize = 15.sp, fontFamily = openSans)
            )
            Slider(
                state = state,
                onValueChange = { state.value = it },
                onValueChangeFinished = { ledOnOffClick(state.value) },
                thumb = ledBrightnessThumb,
                colors = SliderDefaults.colors(activeTrackColor = primaryColor, activeTickColor = primaryColor),
                modifier = Modifier.fillMaxWidth().testTag(stringResource(R.string.brightness_v4))
            )
        }
    }
}
