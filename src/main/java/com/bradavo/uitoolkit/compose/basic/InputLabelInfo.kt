package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

/**
 * Input label followed by the tooltip icon; the icon shows only when info is not empty, takes
 * info as its content description and calls onInfoClick when tapped.
 */
@Composable
fun InputLabelInfo(label: String, info: String, onInfoClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        InputLabel(label = label)
        if (info.isNotEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.v5_tooltip),
                contentDescription = info,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(16.dp)
                    .clickable { onInfoClick() }
            )
        }
    }
}
