/*
 * Draws a full-width column, centered horizontally, with a logo icon above a small privacy-policy
 * text link, and each of the two is clickable on its own. The caller supplies the link color, the
 * two click callbacks and the test tags. The callbacks default to doing nothing, so the block
 * renders without any wiring. Spacing is fixed at 2dp between icon and text and 10dp below the
 * text.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Holds no state of its own and forwards each click straight to the matching callback.
 */
@Composable
fun PoweredByOkkla(
    primaryColor: androidx.compose.ui.graphics.Color,
    onLogoClicked: () -> Unit = {},
    onPrivacyPolicyClicked: () -> Unit = {},
    testIdForLogo : String = "",
    testIfIdForPrivacyPolicy : String = "",
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified as the tint makes Icon draw the drawable in its own colors instead of
        // tinting it; the width is fixed at 160dp.
        Icon(
            painter = painterResource(id = R.drawable.speed_test_powered_icon),
            contentDescription = null,
            modifier = Modifier
                .width(160.dp)
                .semantics {
                    // The tag lets UI tests find the logo node, and because clickable is on the
                    // same modifier chain, a test can click it by tag.
                    testTag = testIdForLogo
                }
                .clickable { onLogoClicked() },
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = stringResource(id = R.string.ookla_privacy_policy),
            modifier = Modifier
                .semantics {
                    // Only the text node handles taps, so taps elsewhere in the column do nothing.
                    testTag = testIfIdForPrivacyPolicy
                }
                .clickable { onPrivacyPolicyClicked() },
            color = primaryColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.W600,
            fontFamily = openSans
        )
        // The trailing 10dp gap separates the block from whatever the parent places below it.
        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Preview(showBackground = false)
@Composable
fun PoweredByOkklaPreview() {
    // The preview relies on the default no-op callbacks and tags, so only the color is passed.
    PoweredByOkkla(
        primaryColor = colorResource(id = R.color.primary),
    )
}
