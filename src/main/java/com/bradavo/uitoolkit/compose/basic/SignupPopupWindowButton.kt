/*
 * Draws a full-width, 50 dp tall rectangular button with a white semibold label. The fill comes
 * from primaryColor, which defaults to danger_500, while the 1 dp border always uses danger_500,
 * so a custom fill still shows that border.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.compose.uiThemes.danger_500
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun SignUpPopCloseButton(
    label: String,
    primaryColor: Color = danger_500,  //Optional , Default Color
    onClick: () -> Unit
) {
    // onClick is passed straight through, and the button keeps no state of its own.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .border(BorderStroke(width = 1.dp, color = danger_500)),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
    ) {
        // The label color is fixed to white and does not follow primaryColor; the 1 dp vertical
        // padding sits inside the button's fixed height.
        Text(
            text = label,
            modifier = Modifier.padding(vertical = 1.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = openSans
            )
        )
    }
}
