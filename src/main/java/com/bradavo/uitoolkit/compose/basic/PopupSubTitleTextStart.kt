/*
 * Draws a popup subtitle in the grey_400 color, 15sp Open Sans at weight 400, aligned to the start
 * edge inside a full-width Box, with one default-size preview that uses a long sample sentence.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PopupSubTitleTextStart(label : String,testId : String){
    Box(modifier = Modifier.fillMaxWidth()){
        // Unlike the centered variant, this Text has no width modifier, so it sizes to its content
        // and sits at the Box's top-start corner; start alignment then acts only within that
        // width.
        Text(
            text = label,
            style = TextStyle(color = colorResource(id = R.color.grey_400),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Start),
        )
    }
}

@Preview
@Composable
fun popupSubTitleTextViewPreview(){
    PopupSubTitleTextStart(label = "You cannot restore a deleted account. In order to continue using this app," +
            " you will need to create a new account.", testId = "")
}
