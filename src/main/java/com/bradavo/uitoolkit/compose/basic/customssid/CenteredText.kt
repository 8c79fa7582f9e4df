/*
 * Shows one string as small, centered, regular-weight text in a full-width box with 16dp side
 * padding; a preview renders it with sample copy. The color is read from a resource during
 * composition.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun CenteredText(content: String) {
    Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        // Box alignment only positions the text's bounds, so textAlign Center is still needed to
        // center each shorter wrapped line within them.
        Text(
            text = content,
            style = TextStyle(
                color = colorResource(id = R.color.blaCK_400),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Center,
            ),
        )
    }
}

@Preview
@Composable
fun PreVCenteredText() {
    CenteredText("Network security and restrictions configured for the primary network also apply to custom networks")
}
