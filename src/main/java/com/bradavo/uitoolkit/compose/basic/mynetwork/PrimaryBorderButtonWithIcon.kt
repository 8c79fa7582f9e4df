/*
 * Draws a full-width outlined button: a rounded, clickable border box centres a row holding a
 * tinted icon and a label, all coloured by the one primaryColor passed in. The caller supplies the
 * click handler and the test tag, and the preview renders one instance with sample values.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PrimaryBorderButtonWithIcon(primaryColor:Color, icon:Int=R.drawable.v5_qr_icon_primary, label:String, testButtonId:String,onClick:()->Unit) {
    // Remembered so the same instance survives recomposition; it goes to clickable with indication
    // = null, so taps show no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }

    // The border comes before clip with the same 3.dp radius, so the outline and the click area
    // share one rounded shape; heightIn sets a 50.dp floor but lets a tall label grow the box.
    Box(
        modifier = Modifier
            .heightIn(min = 50.dp)
            .fillMaxWidth()
            .border(1.dp, color = primaryColor, shape = RoundedCornerShape(3.dp))
            .clip(RoundedCornerShape(3.dp))
            .clickable (
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics { testTag = testButtonId }
        ,
        contentAlignment = Alignment.Center

    ) {
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription means accessibility services read only the label text; the
            // icon is fixed at 20 by 20 dp.
            Icon(
                painter = painterResource(id = icon), contentDescription = null,
                modifier = Modifier.width(20.dp).height(20.dp),
                tint = primaryColor)
            // The 10.dp start padding is the only gap between icon and label, since the row's
            // spacing is zero.
            Text(
                text = label,
                modifier = Modifier.padding(start = 10.dp),
                color = primaryColor,
                fontSize = 17.sp, fontWeight = FontWeight.W600, fontFamily = openSans
            )

        }

    }
}

@Composable
@Preview
fun PreviewPrimaryBorderButtonWithIcon(){
    // Leaves out icon, so the default drawable is shown.
    PrimaryBorderButtonWithIcon(
        primaryColor = colorResource(id = R.color.data_2),
        label = "password",
        testButtonId ="",
        onClick = {}
    )
}
