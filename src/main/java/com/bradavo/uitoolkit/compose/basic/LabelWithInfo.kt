/*
 * Renders a labelled value: a small label above a larger single-line value, with an optional
 * low-battery icon pinned to the value's right end. A full-width column stacks the two texts, and
 * the value and icon share a Box so the icon can sit over the value's end area. A preview renders
 * it with the battery flag set.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The three test-id parameters may be null; orEmpty turns null into an empty tag, so each element
 * always gets a testTag.
 */
@Composable
fun LabelWithInfo(
    label: String,
    description: String,
    battery: String? = "",
    testIdForLabel: String? = "",
    testIdForInfo: String? = "",
    batteryIconId: String? = ""
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp)
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth().semantics { testTag = testIdForLabel.orEmpty() },
            style = TextStyle(
                color = colorResource(id = R.color.black_500),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Start
            )
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Box lets the icon align to CenterEnd on top of the value rather than after it in flow.
        Box(modifier = Modifier.padding(end = 10.dp)) {
            // The 30.dp end padding keeps the ellipsized text clear of the 15.dp icon drawn at the
            // Box's end.
            Text(
                text = description,
                modifier = Modifier.padding(end = 30.dp).semantics { testTag = testIdForInfo.orEmpty() },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(id = R.color.black_700),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )
            // The match ignores case, so "low" or "LOW" also show the icon; a null battery, the
            // empty default or any other text shows none.
            if (battery.equals("Low", ignoreCase = true)) {
                // Tint Unspecified draws the drawable in its own colors instead of the content
                // color.
                Icon(
                    painter = painterResource(id = R.drawable.low_battery),
                    contentDescription = "",
                    modifier = Modifier
                        .size(15.dp)
                        .align(Alignment.CenterEnd)
                        .semantics { testTag = batteryIconId.orEmpty() },
                    tint = Color.Unspecified
                )
            }
        }
    }

}

@Preview
@Composable
fun Preview() {
    // The third positional argument is battery, so "Low" makes the preview show the icon.
    LabelWithInfo(
        "Account Number",
        "991884-1",
        "Low"
    )
}
