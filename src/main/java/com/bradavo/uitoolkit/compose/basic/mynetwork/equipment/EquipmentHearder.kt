/*
 * Draws a white header bar, 40dp high and full width, with a 20dp back-button image pinned to its
 * start edge. Tapping the image calls the caller's callback, and the caller's test tag lets UI
 * tests find the image.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.uitoolkit.R

@Composable
fun EquipmentHeader(
    modifier: Modifier = Modifier,
    testBackBtnId: String,
    onBackClick: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = modifier
            .background(Color.White)
            .height(40.dp)
            .fillMaxWidth()
    ) {
        val (backBtn) = createRefs()
        // The image gets no content description, and the tap area is only the 20dp image, not the
        // whole bar.
        Image(
            painter = painterResource(id = R.drawable.v5_back_btn),
            contentDescription = null,
            modifier = Modifier
                .height(20.dp)
                .width(20.dp)
                .clickable { onBackClick() }
                .constrainAs(backBtn) {
                    start.linkTo(parent.start)
                    // Linking both top and bottom to the parent centers the image vertically in
                    // the bar.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .semantics { testTag = testBackBtnId }
        )
    }
}

@Composable
fun preview() {
    // Renders the header with an empty test tag and a no-op click.
    EquipmentHeader(testBackBtnId = "")
}
