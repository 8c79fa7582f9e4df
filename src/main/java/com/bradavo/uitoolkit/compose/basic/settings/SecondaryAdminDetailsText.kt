/*
 * Shows a read-only label and value pair as one column: a gray caption, a bold single-line value
 * and a divider beneath. A value too long for the width is cut with an ellipsis instead of
 * wrapping, so every row keeps the same shape. A preview composable renders one sample row for the
 * IDE.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun SecondaryAdminDetailsText(
    label:String,
    textValue: String,
    testId :String,

){
    Column (
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Start
            )
        )

        Spacer(modifier = Modifier.height(5.dp))
        // heightIn(min = 39.dp) keeps the value area at least that tall even when textValue is
        // empty. CenterStart centers the single line vertically within that height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 39.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The test tag is on the value Text, not the caption, so tests locate the shown value.
            // softWrap = false with maxLines = 1 keeps long values on one line ending in an
            // ellipsis.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(testId),
                text = textValue,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(id = R.color.black_700),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = openSans
                )
            )
        }
        // No spacer separates the divider from the value box, so the 2dp line sits directly under
        // the value and underlines it.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 2.dp,
            color = colorResource(id = R.color.lines)
        )


    }
}



@Preview
@Composable
fun  Preview(){
    // Renders one sample row with a short label and value so the layout can be checked in the
    // preview pane.
    SecondaryAdminDetailsText("Ssid", "SampleNet","")
}
