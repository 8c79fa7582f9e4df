/*
 * Draws a full-width header with a large bold title and, only when info text is non-empty, a
 * tooltip icon beside it that calls onClick when tapped. The outer row spreads its children apart,
 * while an inner row keeps the title, spacer and icon together at the start. The info text itself
 * is never displayed; it only decides whether the icon appears.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun HomeWifiHeader(
    title: String,
    info: String,
    onClick: () -> Unit,
    testId: String = "",
) {

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = title,
                modifier = Modifier.semantics { testTag = testId },
                style = TextStyle(
                colorResource(id = R.color.black_600), 30.sp, FontWeight.W700, fontFamily = openSans
            ))
            // The 8dp gap is added even when the icon is left out, so the title then has trailing
            // space.
            Spacer(modifier = Modifier.width(8.dp))
            // Tooltip icon is shown only when there is info text
            if (info.isNotEmpty()) {
                Icon(
                    painterResource(id = R.drawable.v5_tooltip),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .padding(top = 5.dp)
                        .clickable {
                            onClick()
                        },
                )
               }
            }
        }
    }

@Preview(showBackground = true, device = "id:pixel_3a")
@Composable
fun Hp(){
    // The empty info string means this preview shows the title with no tooltip icon.
    HomeWifiHeader("Home Wi-Fi", "", {},
        "")
}
