package com.bradavo.uitoolkit.compose.basic.led

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Slider thumb: a white shadowed circle
internal val ledBrightnessThumb =
    @Composable { _: SliderState ->
        Box(
            Modifier
                .size(20.dp)
                .shadow(8.dp, CircleShape)
                .background(Color.White, CircleShape)
        )
    }
