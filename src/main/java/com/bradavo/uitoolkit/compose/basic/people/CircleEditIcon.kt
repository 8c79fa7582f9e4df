/*
 * Draws an edit badge: a Box of iconSize with the edit drawable centred and tinted inside it. An
 * optional brush fill and an optional 1 dp outline share one rounded shape. The icon is
 * decorative, so it has no content description.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

/**
 * The pencil badge on an avatar: the edit icon tinted iconColor, inset by iconPadding, on a
 * rounded background filled with brush and outlined with edgeColor when those are given.
 */
@Composable
fun CircleEditIcon(
    modifier: Modifier = Modifier,
    iconSize: Dp,
    iconColor: Color,
    cornersRound: Dp,
    iconPadding: Dp,
    brush: Brush?,
    edgeColor: Color?
) {
    val shape = RoundedCornerShape(cornersRound)
    // size comes first in the chain, so the fill and the outline both cover exactly iconSize by
    // iconSize.
    var box = modifier.size(iconSize)
    if (brush != null) box = box.background(brush, shape)
    // The border is chained after the background, so it draws on top of the fill. With both brush
    // and edgeColor null, the box is only a transparent frame that sets the size.
    if (edgeColor != null) box = box.border(1.dp, edgeColor, shape)
    Box(modifier = box, contentAlignment = Alignment.Center) {
        // iconPadding insets the drawable inside the box, so a larger padding gives a smaller
        // pencil in a badge of the same size.
        Icon(
            painter = painterResource(id = R.drawable.v5_edit_people),
            contentDescription = null,
            tint = iconColor,
            modifier = Modifier.padding(iconPadding)
        )
    }
}
