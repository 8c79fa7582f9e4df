/*
 * Draws a popup subtitle as centered text in the blaCK_400 color, 15sp Open Sans at weight 400,
 * stretched to the full width of its parent, with a test tag so UI tests can find it. Two previews
 * render it with a long sample sentence at landscape and portrait sizes to show how the lines
 * wrap.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun popupSubTitleText(label : String,testId : String){
    Box(modifier = Modifier.fillMaxWidth()){
        // Text fills the Box's width, so Center aligns every line, short or long, across the
        // full width.
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth().testTag(testId),
            style = TextStyle(color = colorResource(id = R.color.blaCK_400),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Center),
        )
    }
}

@Preview(name = "Landscape", widthDp = 700, heightDp = 400)
@Preview(name = "Portrait", widthDp = 400, heightDp = 700)
@Composable
fun popupSubTitleTextView(){
    popupSubTitleText(label = "You cannot restore a deleted account. In order to continue using this app," +
            " you will need to create a new account.", testId = "")
}
