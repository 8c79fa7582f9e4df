/*
 * Draws one entry of a security details list from a RouterInfo: its title, then its subtitle, then
 * a full-width divider, with fixed spacers between them. The title color comes from a resource and
 * the subtitle color from the caller, and a preview renders a sample entry.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.models.RouterInfo
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun SecurityDetailsListView(primaryColor: Color,routerInfo: RouterInfo) {
    Column(verticalArrangement = Arrangement.Top , horizontalAlignment = Alignment.Start) {
        // The spacers give 15dp above the title, 3dp between the two texts and 14dp before the
        // divider, so the entry's height is 32dp plus both text heights.
        Spacer(modifier =  Modifier.height(15.dp))
        // The title's color is fixed through a color resource, so only the subtitle follows
        // primaryColor.
        Text(text =routerInfo.title ,
            modifier =  Modifier.padding(horizontal = 16.dp), style = TextStyle(
                color = colorResource(id =  R.color.black_500),
                fontSize = 15.sp,
                fontFamily = openSans,
                fontWeight = FontWeight.W400));
        Spacer(modifier =  Modifier.height(3.dp))
        Text(text = routerInfo.subtitle, modifier =  Modifier.padding(horizontal = 16.dp),
            color = primaryColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans)
        Spacer(modifier =  Modifier.height(14.dp))
        // Both texts are inset 16dp on each side, but the divider has no padding and spans the
        // full width.
        DividerView(modifier = Modifier.fillMaxWidth())
    }
}

@Preview(showBackground = true)
@Composable
fun sequirityDetailsListViewPreview() {
    // The preview passes Color.Blue and a RouterInfo built from two sample strings.
    SecurityDetailsListView(Color.Blue,RouterInfo("Router Name", "0"))
}
