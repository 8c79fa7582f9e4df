/*
 * Renders one gray note whose text is a format pattern filled with the security type; the preview
 * supplies a sample pattern.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun MyNetworkEditWpaNote(noteText: String, securityType : String){
    // noteText is a format pattern whose %s takes securityType, so the preview shows "Note: WPS
    // will be disabled when WPA3-Personal is selected."
    var newTxt = String.format(noteText,securityType)
    val style = TextStyle(
        color = colorResource(R.color.gray_5),
        fontSize = 14.sp,
        fontFamily = openSans)
    // With softWrap off, lines break only at newlines in the text, and anything past the width or
    // the second line ends in an ellipsis.
    Text(
        text = newTxt,
        modifier = Modifier
            .fillMaxWidth(0.97f),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 2,
        style = style
    )
}
@Preview
@Composable
fun MynetworkEditWpaNotePreview(){
    MyNetworkEditWpaNote(noteText ="Note: WPS will be disabled when %s is selected.", securityType = "WPA3-Personal")
}
