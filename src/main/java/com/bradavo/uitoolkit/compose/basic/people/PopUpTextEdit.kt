/*
 * Draws a full-width row of label text that runs the caller's action when tapped anywhere across
 * the row. The text uses the openSans family at 15sp, weight 400, in the black_600 color resource.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Must be called from composable code. The clickable modifier sits on the full-width box, not on
 * the text, so the tap target spans the parent's whole width.
 */
@Composable
fun popUpTextEditSubText(label: String, testId: String, onclick: () -> Unit) {
    return Box(
        Modifier
            .fillMaxWidth()
            .clickable(
                onClick = remember(onclick) {
                    {
                        // The remember call is keyed on onclick, so this wrapper lambda is created
                        // again only when a different callback is passed. Otherwise the same
                        // instance is reused on recomposition.
                        onclick()
                    }
                }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color. black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = openSans
            ),
        )
    }
}
