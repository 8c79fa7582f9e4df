/*
 * Draws a dimmed, dropdown-style field that cannot be edited. It shows a label, then the given
 * value with a down-arrow icon at the far end, then a thin divider underneath. The composable
 * keeps no state and attaches no click or input handling, so the value changes only when the
 * caller passes a new one.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.R

/**
 * Composable function that displays an edit field for the network type
 *
 * @param label The label text to display above the input field
 * @param textValue The text value to display in the input field
 * @param networkNameTestId The test ID for the network name text for testing purposes
 * */
@Composable
fun EditNetworkTypeText(
  label: String,
  textValue: String,
  networkNameTestId: String,
) {
  Box(modifier = Modifier.fillMaxWidth()) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      AddNetworkInputFieldText(label = label)
      Spacer(modifier = Modifier.height(10.dp))
      // SpaceBetween in a full-width row puts the value text at the start and the arrow icon at
      // the end, however short the text is.
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The text, icon and divider each get alpha 0.5, so the field looks disabled even though
        // nothing here blocks interaction.
        Text(
          text = textValue,
          modifier =
            Modifier
              .padding(1.dp)
              .alpha(0.5f)
              .semantics {
                // The tag is set through semantics so UI tests can find this value text; the
                // preview below passes an empty tag.
                testTag = networkNameTestId
              },
          style =
            TextStyle(
              color = colorResource(id = R.color.black_600),
              fontSize = 17.sp,
              fontWeight = FontWeight.W400,
              fontFamily = openSans,
            ),
        )
        // A null contentDescription makes accessibility services skip the arrow, which only
        // signals the dropdown look.
        Icon(
          painter = painterResource(id = R.drawable.arrow_down_icon),
          contentDescription = null,
          modifier =
            Modifier
              .size(20.dp)
              .alpha(0.5f),
          tint = colorResource(id = R.color.gray_6),
        )
      }
      Spacer(modifier = Modifier.height(5.dp))
      HorizontalDivider(
        modifier =
          Modifier
            .fillMaxWidth()
            .alpha(0.5f),
        thickness = 1.dp,
        color = colorResource(id = R.color.light_grey),
      )
    }
  }
}

/**
 * Renders the field in the IDE preview with the same sample string as both label and value.
 */
@Preview
@Composable
fun EditNetworkTypeTextPreview() {
  EditNetworkTypeText(
    label = "Work From Home",
    textValue = "Work From Home",
    networkNameTestId = "",
  )
}
