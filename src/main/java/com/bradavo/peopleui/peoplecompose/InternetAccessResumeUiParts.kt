/*
 * Derives a Material3 window size class from the screen configuration, fixes two icon sizes and
 * one small spacing, and draws a title row with a clickable close icon. The size class is
 * recomputed on each read, and its getter is composable, so it can only be read during
 * composition.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

// The pieces InternetAccessResumeUiAnimatedContent reads: the window width class, the icon sizes,
// the spacing and the sheet's title row with its close icon.

internal object LocalWindowSizeClass {
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    val current: WindowSizeClass
        /**
         * Width and height in dp come from the current configuration, so the class changes when
         * rotation or resizing changes the configuration.
         */
        @Composable get() = LocalConfiguration.current.run { WindowSizeClass.calculateFromSize(DpSize(screenWidthDp.dp, screenHeightDp.dp)) }
}

internal object sizing {
    val extraLargeIcon: Dp = 48.dp
    val xxLargeIcon: Dp = 64.dp
}

internal class Spacing(val small: Dp = 8.dp)

/**
 * Each read builds a new Spacing with its defaults and ignores the theme, so small is always 8.dp.
 */
internal val MaterialTheme.spacing: Spacing get() = Spacing()

@Composable
internal fun TitleXSmallAndBodyXSmallAndIconCloseButton(
    title: String,
    modifier: Modifier,
    primaryColor: Int,
    onClickCloseIcon: () -> Unit,
) {
    Row(modifier = modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the title all the width the icon leaves, which keeps the icon at the
        // row's end; the Int color is read as ARGB.
        Text(text = title, modifier = Modifier.weight(1f), color = Color(primaryColor), style = MaterialTheme.typography.titleSmall)
        Image(
            painter = painterResource(com.bradavo.uitoolkit.R.drawable.v5_cancel_grey),
            contentDescription = "Close",
            modifier = Modifier.clickable { onClickCloseIcon() }
        )
    }
}
