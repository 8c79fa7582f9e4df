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
internal val defaultPriorityDragIcon: @Composable () -> Unit = {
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
                // The 12.dp padding is applied after the 40.dp size, so the drawn icon is 16.dp
                // inside a 40.dp touch area. The test tag comes from a string resource, so UI
                // tests must look it up by the same resource rather than a literal.
                testTag = iconTestId
            }
    )
}
