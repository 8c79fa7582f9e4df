package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/** Subtitle under a page heading: 15 sp black_600, inset 16 dp like the heading. */
@Composable
fun HeadingSubTitleText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp),
        style = TextStyle(color = colorResource(R.color.black_600), fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
    )
}

/** Body text in openSans weight 400 at 15 sp, as the name says. */
@Composable
fun StartedText_400_15(text: String) {
    Text(
        text = text,
        style = TextStyle(color = colorResource(R.color.black_600), fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
    )
}
