package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Details-page header: the back arrow (tagged backImage), the title in the middle and the edit
 * text at the end (tagged with its text). onBackClick and onHomeClick run on the arrow and the edit text.
 */
@Composable
fun ShareNetworkHeader(
    title: String,
    backImage: String,
    backText: String,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 58.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 58.dp, minHeight = 58.dp)
                .clickable { onBackClick() }
                .semantics { testTag = backImage },
            contentAlignment = Alignment.CenterStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.v5_back_btn),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 16.dp).size(17.dp)
            )
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = colorResource(R.color.black_600),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = openSans,
                textAlign = TextAlign.Center
            )
        )
        Text(
            text = backText,
            modifier = Modifier
                .clickable { onHomeClick() }
                .semantics { testTag = backText }
                .padding(horizontal = 16.dp),
            style = TextStyle(color = colorResource(R.color.primary), fontSize = 17.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
        )
    }
}
