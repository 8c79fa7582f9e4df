/*
 * Draws a full-width white header bar, at least 58 dp tall, with a back icon at the start and,
 * when asked, an add icon pushed to the far end by a weighted spacer. Each icon sits in a tap box
 * at least 58 dp square that calls the caller's lambda and carries a test tag. Two previews show
 * the header with the add icon hidden.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
fun HeaderLayout(
    isAddIconVisible: Boolean = false,
    testIdBackBtn: String,
    testIdAddBtn: String = "",
    onBackClick: () -> Unit = {},
    onAddClick: () -> Unit = {}
) {
    // One value sets both the row's minimum height and each tap box's minimum width and height, so
    // changing it resizes the bar and both touch targets together.
    val headerHeight = 58.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = headerHeight)
            .background(color = Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The remembered interaction source with null indication gives back taps no ripple, while
        // the add box below keeps the default clickable indication.
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = headerHeight, minHeight = headerHeight)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onBackClick() }
                )
                .semantics { testTag = testIdBackBtn }
        ) {
            // The 17 dp icon plus 16 dp padding on each side spans 49 dp of the box's 58 dp
            // minimum width.
            Icon(
                painter = painterResource(id = R.drawable.v5_back_btn),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 16.dp)
                    .width(17.dp)
                    .height(17.dp)
            )
        }

        // Weight 1 takes all the width left after the boxes, pushing the add box to the end edge.
        Spacer(modifier = Modifier.weight(1f))

        // When false, the add box is not composed, so testIdAddBtn and onAddClick go unused.
        if (isAddIconVisible) {
            Box(
                modifier = Modifier
                    .defaultMinSize(minWidth = headerHeight, minHeight = headerHeight)
                    .clickable(onClick = { onAddClick() })
                    .semantics { testTag = testIdAddBtn }) {
                Icon(
                    painter = painterResource(id = R.drawable.v5_add_btn),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp, end = 16.dp)
                        .width(17.dp)
                        .height(17.dp)
                )
            }
        }
    }
}

/**
 * Relies on the default isAddIconVisible of false, so only the back icon shows.
 */
@Preview(showBackground = true)
@Composable
fun PreviewHeaderLayout() {
    HeaderLayout(
        testIdBackBtn = "",
        testIdAddBtn = ""
    )
}

/**
 * Passes false explicitly, so it renders the same as the preview above.
 */
@Preview(showBackground = true)
@Composable
fun PreviewHeaderLayout2() {
    HeaderLayout(
        isAddIconVisible = false,
        testIdBackBtn = "",
        testIdAddBtn = ""
    )
}
