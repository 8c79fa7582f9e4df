/*
 * Draws a white header row that spans the full width and is at least 58dp tall, with a back icon
 * at the start and an edit icon pushed to the far end. Tapping either icon calls its own callback,
 * and each icon gets a test tag supplied by the caller.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

@Composable
fun HeaderLayoutWithEditIcon(testIdBackBtn: String, testIdEditBtn: String, onBackClick: () -> Unit = {}, onEditClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 58.dp)
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The back target is a box at least 58dp square. The icon inside is 16 + 17 + 16 = 49dp
        // wide, so the box keeps its 58dp minimum and gives the icon a larger tap area. The icon's
        // own CenterStart alignment overrides the box's TopStart alignment.
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 58.dp, minHeight = 58.dp)
                .clickable(onClick = {
                    onBackClick()
                })
                .semantics { testTag = testIdBackBtn }, contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.v5_back_btn),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 16.dp)
                    .width(17.dp)
                    .height(17.dp),
            )
        }
        // The weighted spacer takes all the width left over after the back box and the edit icon,
        // which pushes the edit icon to the trailing edge.
        Spacer(Modifier.weight(1f))
        // Because clickable comes before padding, the 16dp end padding is inside the tap area,
        // making it 34dp wide by 18dp tall.
        Icon(
            painter = painterResource(id = R.drawable.v5_edit),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = {
                    onEditClick()
                })
                .padding(end = 16.dp)
                .size(18.dp)
                .semantics { testTag = testIdEditBtn },
        )
    }
}

@Preview
@Composable
fun PreviewHeaderLayoutWithEditIcon() {
    // The test tags are empty strings, and both callbacks keep their no-op defaults.
    HeaderLayoutWithEditIcon("","")
}
