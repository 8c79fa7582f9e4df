/*
 * Draws a full-width tappable row holding a three-state checkbox icon and a text label.
 * getSImageResource picks the icon drawable for the given state. A tap on the row or the icon
 * passes getStatusForApiCall's Boolean to onCheckedChange. The composable keeps no state of its
 * own, so the picture changes only when the caller passes back a new triState.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun SkipDeviceHeaderCheckBox(
    primaryColor: Color,
    testIdForRow: String = "",
    testIdForCheckBox: String = "",
    onCheckedChange: (Boolean) -> Unit = {},
    triState: TriState,
    content: String = ""
) {
    // Only UNCHECKED drops the tint. Color.Unspecified makes Icon draw the drawable in its own
    // colors, while the other two states are painted in primaryColor.
    var tint = primaryColor
    if (triState == TriState.UNCHECKED) {
        tint = Color.Unspecified
    }
    // Both the row and the icon are clickable with the same callback. A tap on the icon is handled
    // by the icon's own clickable, and a tap on the rest of the row by the row's.
    Row(modifier = Modifier
        .fillMaxWidth()
        .semantics(mergeDescendants = false) { testTag = testIdForRow }
        .clickable { onCheckedChange(getStatusForApiCall(triState)) }, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically){
        // Used both as the icon's vertical padding and as the gap before the text. Padding is
        // applied after size(30.dp), so the drawable fits in 30 - 5 - 5 = 20dp of height.
        val padding = 5
        Icon(
            painter = painterResource(getSImageResource(triState)),
            contentDescription = "",
            modifier = Modifier
                .size(30.dp)
                .padding(top = padding.dp, bottom = padding.dp)
                .semantics(mergeDescendants = false) { testTag = testIdForCheckBox }
                .clickable { onCheckedChange(getStatusForApiCall(triState)) },
            tint = tint
        )
        Spacer(modifier = Modifier.width(padding.dp))
        Text(
            text = content,
            color = colorResource(id = com.bradavo.uitoolkit.R.color.black_700),
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSans
        )
    }

}

/**
 * The when is exhaustive over TriState, so adding a state without a drawable here fails to
 * compile.
 */
fun getSImageResource(triState: TriState): Int {
    return when (triState) {
        TriState.CHECKED -> com.bradavo.uitoolkit.R.drawable.v5_checkbox_check
        TriState.UNCHECKED -> com.bradavo.uitoolkit.R.drawable.v5_checkbox_uncheck
        TriState.INDETERMINATE -> com.bradavo.uitoolkit.R.drawable.v5_checkbox_indeterminate
    }
}

/**
 * Gives the value to request on a tap. UNCHECKED asks for true, while CHECKED and INDETERMINATE
 * both ask for false, so tapping a partly checked group sends false.
 */
fun getStatusForApiCall(triState:TriState): Boolean {
    return when (triState) {
        TriState.CHECKED -> false
        TriState.UNCHECKED -> true
        TriState.INDETERMINATE -> false
    }
}

/**
 * Three previews, one for each TriState, all tinted with error_text_color and labelled the same.
 */
@Preview
@Composable
fun SkipDeviceHeaderCheckBoxPreview() {
    SkipDeviceHeaderCheckBox(
        primaryColor = colorResource(id = com.bradavo.uitoolkit.R.color.error_text_color),
        triState = TriState.INDETERMINATE,
        content = "Select All"
    )
}

@Preview
@Composable
fun SkipDeviceHeaderCheckBoxPreview1() {
    SkipDeviceHeaderCheckBox(
        primaryColor = colorResource(id = com.bradavo.uitoolkit.R.color.error_text_color),
        triState = TriState.CHECKED,
        content = "Select All"
    )
}


@Preview
@Composable
fun SkipDeviceHeaderCheckBoxPreview2() {
    // Shows the untinted icon, since UNCHECKED ignores primaryColor.
    SkipDeviceHeaderCheckBox(
        primaryColor = colorResource(id = com.bradavo.uitoolkit.R.color.error_text_color),
        triState = TriState.UNCHECKED,
        content = "Select All"
    )
}

/** State of a checkbox that stands for a group: all, none or some checked. */
enum class TriState { CHECKED, UNCHECKED, INDETERMINATE }
