/*
 * Draws a pill-shaped status badge with a disconnected icon and a bold white label, tagged for UI
 * tests. DisconnectedView wraps a Row of icon, spacer and text inside a Box whose rounded
 * background uses the danger color. DisConnected calls it with a fixed label.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

/**
 * Modifier order matters: background is applied before padding, so the colored shape also covers
 * the 10dp/13dp side padding. wrapContentSize sizes the badge to its content, while defaultMinSize
 * keeps it at least 26dp tall.
 */
@Composable
fun DisconnectedView(label: String, testId: String) {
    // Main rectangle (background Box and content inside)
    Box(
      modifier = Modifier
        .wrapContentSize()
        .defaultMinSize(minHeight = 26.dp)
        .background(
          color = colorResource(R.color.danger),
          shape = RoundedCornerShape(16.dp)
        )
        .padding(start = 10.dp, end = 13.dp)
        .semantics(mergeDescendants = false) {
          // The tag comes from the caller so tests can find this badge; mergeDescendants = false
          // leaves the icon and text semantics separate.
          testTag = testId
        },
      contentAlignment = Alignment.CenterStart
    ) {

      // Inner content layout (icon + text)
      Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        // Icon
        val painter = painterResource(R.drawable.v5_disconnected)
        // Color.Unspecified keeps the drawable's own colors instead of tinting it with the current
        // content color.
        Icon(
          painter = painter,
          contentDescription = "Icon",
          modifier = Modifier.size(14.dp),
          tint = Color.Unspecified
        )

        // Fixed 6dp gap between the 14dp icon and the label.
        Spacer(modifier = Modifier.width(6.dp))

        // Text
        Text(
          text = label,
          color = colorResource(R.color.white),
          fontSize = 15.sp,
          fontWeight = FontWeight.W700,
          fontFamily = com.bradavo.uitoolkit.compose.uiThemes.openSans
        )
      }
    }
}

@Composable
fun DisConnected() {
  // Passes the fixed label "Disconnected" and no test tag.
  DisconnectedView("Disconnected","")
}
