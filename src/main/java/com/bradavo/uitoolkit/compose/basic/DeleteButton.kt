/*
 * Renders a full-width delete action: a transparent Material 3 button with a thin, rounded,
 * danger-colored border, holding an icon and a label in a row. The click goes straight to the
 * caller's callback, and the given id is attached as a test tag for UI tests. The preview shows it
 * with a sample label and an empty tag.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun DeleteButton(label: String, deleteIconTestId: String, onClickDelete: () -> Unit) {
    Button(
        onClick = onClickDelete,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 42.dp)
            .border(
                BorderStroke(1.dp, colorResource(R.color.danger)),
                RoundedCornerShape(3.dp)
            )
            .semantics {
                testTag = deleteIconTestId
            },
        shape = RoundedCornerShape(3.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.v5_delete_equipment),
                contentDescription = null,
                modifier = Modifier
                    .width(22.dp)
                    .height(22.dp)
                ,
                tint = colorResource(R.color.danger)
            )

            Text(
                text = label,
                modifier = Modifier
                    .padding(start = 10.dp),
                color = colorResource(R.color.danger_500),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = openSans
            )
        }
    }
}

@Preview
@Composable
fun PreviewDeleteButton() {
    DeleteButton(label = "Delete", "", onClickDelete = {})
}
