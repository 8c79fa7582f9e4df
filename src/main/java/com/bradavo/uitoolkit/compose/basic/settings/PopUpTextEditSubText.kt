/*
 * Draws one full-width tappable row with a single styled label and passes every tap to the
 * caller's callback. The row carries a test tag so UI tests can find it.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun popUpTextEditSubText(
    label: String,
    testId: String,
    onclick: () -> Unit,
){
    // The click handler and test tag sit on the full-width Box rather than the Text, so a tap
    // anywhere across the row fires onclick, even beyond the end of a short label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(testId)
            .clickable{
                onclick()
            },

    ){
        Text(
            text =label ,
            style = TextStyle(
                color = colorResource(R.color.black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
    }
}
