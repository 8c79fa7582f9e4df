/*
 * Supplies one pair of drawable resource IDs as sample input for composable previews.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.bradavo.uitoolkit.R

class IconPreviewParameterProvider : PreviewParameterProvider<Pair<Int, Int>> {
    override val values = sequenceOf(
        Pair(R.drawable.v5_edit_people, R.drawable.v4_blue_add)
    )
}
