package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * A read-only field: the title in grey over its value, in the look of SharedNetworkPwdLayout.
 * contentDescription tags the value.
 */
@Composable
fun NetworkNameView(networkTitle: String, networkName: String, contentDescription: String) {
    Column {
        Text(
            text = networkTitle,
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            style = TextStyle(color = colorResource(R.color.gray_6), fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
        )
        Text(
            text = networkName,
            modifier = Modifier.testTag(contentDescription),
            style = TextStyle(color = colorResource(R.color.black_600), fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
        )
    }
}
