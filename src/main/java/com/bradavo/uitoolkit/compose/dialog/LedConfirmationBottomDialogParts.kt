/*
 * Holds the shared pieces of the LED confirmation bottom dialog: a Material Typography with
 * labelLarge and bodyLarge switched to openSans, a testTag shorthand, and SwitchButton.
 * SwitchButton is one clickable rounded row: an optional tinted image sits to the left of a
 * centred column, with the title in resTypography.labelLarge and an optional subtitle under it.
 */
package com.bradavo.uitoolkit.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.compose.uiThemes.openSans

// The pieces LedConfirmationBottomDialog draws with: its text styles, its test tags and its buttons.

/** Material text styles in openSans. */
internal val resTypography = Typography().let { t ->
    t.copy(
        labelLarge = t.labelLarge.copy(fontFamily = openSans),
        bodyLarge = t.bodyLarge.copy(fontFamily = openSans),
    )
}

/** Tags the element for tests. */
internal fun Modifier.testable(tag: String): Modifier = testTag(tag)

/**
 * Rounded button with a title, an optional subtitle under it, and an optional icon
 * (switchBtnIcon = -1 for none) before them.
 */
@Composable
internal fun SwitchButton(
    modifier: Modifier = Modifier,
    switchBtnTitle: String,
    switchBtnSubtitle: String,
    textColor: Color,
    backgroundColor: Color,
    textAlign: TextAlign,
    switchBtnIcon: Int,
    iconColor: Color,
    onClick: () -> Unit,
) {
    // Modifier order matters here. clip comes before background so the fill is rounded. clickable
    // comes after both, so its ripple stays inside the 8 dp corners. padding comes last, so the 12
    // dp lies inside the touch area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // -1 is the marker for no icon. Any other value goes to painterResource, so it must be a
        // real drawable id.
        if (switchBtnIcon != -1) {
            Image(painter = painterResource(switchBtnIcon), contentDescription = null, colorFilter = ColorFilter.tint(iconColor))
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = switchBtnTitle, color = textColor, textAlign = textAlign, style = resTypography.labelLarge)
            // An empty subtitle draws nothing, so a one-line button gets no blank second line. The
            // subtitle's style sets only the font, and the rest comes from the surrounding text
            // style.
            if (switchBtnSubtitle.isNotEmpty()) {
                Text(text = switchBtnSubtitle, color = textColor, textAlign = textAlign, style = TextStyle(fontFamily = openSans))
            }
        }
    }
}
