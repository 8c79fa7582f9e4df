/*
 * Keeps one reusable composable lambda that draws the v4_blue_add drawable as a square 16 dp
 * image.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

object `ComposableSingletons$UserProfileKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.v4_blue_add),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
