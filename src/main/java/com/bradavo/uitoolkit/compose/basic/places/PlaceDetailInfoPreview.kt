package com.bradavo.uitoolkit.compose.basic.places

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * making preview for UI appearance
 */
@Preview(showBackground = true) // show background or not
@Composable
private fun PlaceDetailInfoPreview () {
    // Fixed sample arguments let the preview render PlaceDetailInfo without live data; the image
    // value is not a URL.
    PlaceDetailInfo(
        label = "Hello, User!",
        avatarUrl="profile_image_test",
        testId = "",
        testIdForUsername = "username_test",
    )
}
