package com.bradavo.uitoolkit.compose.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * One tab of the tab rows: the title in 15 sp openSans (bold and in primaryColor when selected),
 * over a 2 dp underline that shows only on the selected tab, inset by underlineIndicatorWidth on
 * each side. modifierTag is the tab's test tag.
 */
@Composable
fun MyTabItem(
    modifier: Modifier = Modifier,
    primaryColor: Color,
    selected: Boolean,
    onItemClick: () -> Unit,
    underlineIndicatorWidth: Dp,
    title: String,
    modifierTag: String
) {
    Column(
        // A tab without a weight (two tabs or fewer) is as wide as its title, not the whole row.
        modifier = modifier.width(IntrinsicSize.Max)
            .clickable { onItemClick() }
            .semantics { testTag = modifierTag },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 10.dp, bottom = 8.dp, start = 4.dp, end = 4.dp),
            style = TextStyle(
                color = if (selected) primaryColor else colorResource(R.color.black_600),
                fontSize = 15.sp,
                fontWeight = if (selected) FontWeight.W700 else FontWeight.W600,
                fontFamily = openSans,
                textAlign = TextAlign.Center
            )
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = underlineIndicatorWidth)
                .height(2.dp)
                .background(if (selected) primaryColor else Color.Transparent)
        )
    }
}
