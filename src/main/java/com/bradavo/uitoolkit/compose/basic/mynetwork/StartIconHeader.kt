package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Service page header: the service icon, chosen by keyName (alexa, arlo, servify, else the
 * services icon), in a rounded box, then displayName. With boxBgColor the box takes that colour
 * and the icon is drawn white; without it the icon keeps its own colours on a light box.
 */
@Composable
fun StartIconHeader(
    boxBgColor: Color? = null,
    displayName: String,
    keyName: String,
    contentDescriptionMain: String,
    contentDescriptionName: String,
) {
    val icon = when (keyName.lowercase()) {
        "alexa" -> R.drawable.alexa_icon
        "arlo" -> R.drawable.v5_arlo
        "servify" -> R.drawable.v4_servify
        else -> R.drawable.v5_services
    }
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .background(boxBgColor ?: colorResource(R.color.gray_1), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(30.dp).testTag(contentDescriptionMain),
                colorFilter = if (boxBgColor != null) ColorFilter.tint(Color.White) else null
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = displayName,
            modifier = Modifier.testTag(contentDescriptionName),
            style = TextStyle(color = colorResource(R.color.black_600), fontSize = 24.sp, fontWeight = FontWeight.W700, fontFamily = openSans)
        )
    }
}
