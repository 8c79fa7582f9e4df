/*
 * Two outlined Material 3 buttons share one look: a transparent fill, with the border, label and
 * any icon all drawn in the single primaryColor the caller passes. The larger button shows the
 * label followed by an optional arrow, in a regular 16sp font, with a 56dp minimum height. The
 * smaller one shows only the label, in a bolder 17sp font, with a 30dp minimum height. Each
 * appends wrapContentSize, heightIn and padding after the caller's modifier, so anything the
 * caller sets is applied first. The two previews render each button with a no-op click and the
 * label "Next".
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * primaryColor is the only color input, and it reaches the content color, the border, the text and
 * the icon tint, so one value restyles the whole button.
 */
@Composable
fun OutLinedButtonWithIcon(
    primaryColor: Color,
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    isRightArrowEnabled: Boolean = true
) {
    // Because padding follows heightIn in the chain, the 56dp minimum includes the 4dp on each
    // side.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .wrapContentSize()
            .heightIn(min = 56.dp)
            .padding(4.dp),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = primaryColor
        ),
        border = BorderStroke(1.dp, primaryColor)
    ) {
        // The start padding is 16dp and the end padding is 12dp. With the arrow shown, the content
        // row is 16 + text + 16 + 24 + 12 dp wide. With wrapContentSize there is no spare width,
        // so SpaceBetween leaves the children next to each other.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .wrapContentSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = primaryColor,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            )

            // When this is false, only the text remains, and the uneven 16/12dp padding leaves it
            // slightly nearer the end edge.
            if (isRightArrowEnabled) {
                Icon(
                    painter = painterResource(id = R.drawable.v5_next_arrow),
                    contentDescription = "Button Icon",
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(24.dp),
                    tint = primaryColor // Set the icon tint to match the text color
                )
            }
        }
    }
}


/**
 * Unlike the larger button, this has no icon slot and no toggle, and its horizontal padding is
 * even.
 */
@Composable
fun OutLinedButtonSmall(
    primaryColor: Color,
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier
) {
    // As above, the 4dp padding counts toward the 30dp minimum height.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .wrapContentSize()
            .heightIn(min = 30.dp)
            .padding(4.dp),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = primaryColor
        ),
        border = BorderStroke(1.dp, primaryColor)
    ) {
        // The 16dp on each side keeps the lone label centered in the outline.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .wrapContentSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = primaryColor,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = openSans
                )
            )
        }
    }
}

/**
 * The color comes from the app's success resource, so the preview reflects that theme value.
 */
@Preview(showBackground = true)
@Composable
fun OutLinedButtonWithIconPreview() {
    OutLinedButtonWithIcon(
        primaryColor = colorResource(R.color.success),
        onClick = {},
        text = "Next"
    )
}

@Preview(showBackground = true)
@Composable
fun OutLinedButtonSmallPreview() {
    OutLinedButtonSmall(
        primaryColor = colorResource(R.color.success),
        onClick = {},
        text = "Next"
    )
}
