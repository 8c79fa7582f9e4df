package com.bradavo.networkui.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R

// Drag handle icon, tagged for UI tests with the dot image string.
internal val scheduledPriorityDragIcon: @Composable () -> Unit = {
    val iconTestId = stringResource(R.string.dot_img)
    Icon(
        painter = painterResource(id = R.drawable.v5_drag_drop),
        contentDescription = null,
        tint = Color.Unspecified,
        modifier = Modifier
            .width(40.dp)
            .height(40.dp)
            .padding(12.dp)
            .semantics {
                // Sizing matches the default drag icon: a 40.dp box with 12.dp padding leaves a
                // 16.dp glyph. contentDescription is null, so accessibility services skip it and
                // tests find it only by this tag.
                testTag = iconTestId
            }
    )
}
