/*
 * Lays out two lists of strings as side-by-side bulleted columns of equal width. Each list is
 * flattened into one multi-line string, and both strings are drawn as Text in the same black_600
 * 15sp openSans style, separated by a fixed gap.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun BulletWithText(itemsLeft: List<String>, itemsRight: List<String>) {
    // Each item starts a new line with a bullet, so ["A", "B"] becomes "• A\n• B". An empty list
    // still yields the prefix alone, so its column shows a single bare bullet.
    val leftList = itemsLeft.joinToString(prefix = "\u2022 ", separator = "\n\u2022 ")
    val rightList = itemsRight.joinToString(prefix = "\u2022 ", separator = "\n\u2022 ")
    // Top alignment keeps both columns starting at the same height when one list has more lines
    // than the other.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1f on both Texts splits the width left after the 15dp spacer evenly, so each
        // column gets half of it whatever the text length.
        Text(
            text = leftList,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Justify,
            style = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = rightList,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Justify,
            style = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
    }
}

/**
 * Previews three items in each column.
 */
@Preview
@Composable
fun BulletWithTextPreview() {
    BulletWithText(
        listOf("Text One", "Text Two", "Text Three"),
        listOf("Text Four", "Text Five", "Text Six")
    )
}
