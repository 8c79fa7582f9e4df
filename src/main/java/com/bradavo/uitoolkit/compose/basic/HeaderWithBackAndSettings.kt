/*
 * Draws a full-width white header bar, at least 58dp tall, with a back icon at the start edge and
 * a settings icon at the end edge, each inside its own tappable area that calls its own callback.
 * Both callbacks default to no-ops and both test tags default to empty, so the header can be shown
 * with no arguments. Taps draw no ripple, and each area's test tag is set through semantics so UI
 * tests can find it.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

@Composable
fun HeaderWithBackAndSettings(
    testIdBackBtn: String = "",
    testIdSettingsBtn: String = "",
    onBackClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
) {
    // With exactly two children, SpaceBetween pins the back area to the start and the settings
    // area to the end at any width.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 58.dp)
            .background(colorResource(id = R.color.white))
    ) {
        // Remembered so the same source survives recomposition; with indication set to null,
        // presses are tracked but nothing is drawn.
        val interactionSourceNext = remember { MutableInteractionSource() }
        // The icon needs 16 + 17 + 16 = 49dp of width, so the 58dp minimum wins and the tappable
        // area is at least 58 by 58dp.
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 58.dp, minHeight = 58.dp)
                .background(colorResource(id = R.color.white))
                .clickable(
                    interactionSource = interactionSourceNext,
                    indication = null,
                    onClick = onBackClick
                )
                .semantics { this.testTag = testIdBackBtn },
            contentAlignment = Alignment.TopStart
        ) {
            // align(CenterStart) overrides the Box's TopStart content alignment, so the icon sits
            // vertically centred.
            Icon(
                painter = painterResource(id = R.drawable.v5_back_btn),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 16.dp)
                    .width(17.dp)
                    .height(17.dp)
            )
        }
        val interactionSourceSettings = remember { MutableInteractionSource() }

        // With no minimum width, the width comes from the icon, 16 + 21 + 16 = 53dp, while the
        // height is still at least 58dp.
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = 58.dp)
                .clickable(
                    interactionSource = interactionSourceSettings,
                    indication = null,
                    onClick = onSettingsClick
                )
                .semantics { this.testTag = testIdSettingsBtn },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.v5_footer_settings),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 16.dp)
                    .width(21.dp)
                    .height(21.dp)
            )
        }
    }
}

@Preview(showBackground = false)
@Composable
fun HeaderWithBackAndSettingsPreview(){
    // Uses every default, so taps do nothing and both test tags are empty.
    HeaderWithBackAndSettings()
}
