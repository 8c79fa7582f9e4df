/*
 * Renders a 14 sp, weight 400 openSans label in the gray_6 resource colour. It also attaches a
 * caller-supplied test tag to the label.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun AddNetworkTypeSubText(label: String, testId: String) {
    Text(
        text = label,
        modifier = Modifier.semantics { testTag = testId },
        style = TextStyle(
            color = colorResource(id = R.color.gray_6),
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
    )
}
