/*
 * Draws one selectable row of the skip list from a SkipDeviceData: a checkbox icon derived from
 * skippedStatus, the device image, the name and an optional MAC subtitle. The row keeps no state
 * of its own. It reads skippedStatus on each composition, so the box changes only after the caller
 * passes updated data. Each child carries its own test tag so tests can check it separately.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.SkipDeviceData
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * One device in the skip list: its checkbox (checked while the device is skipped, tinted
 * primaryColor), the device icon and name and, for a Zyxel router, its MAC under the name. A tap on
 * the row or the box calls onClick; the caller flips the skipped state.
 */
@Composable
fun SkipDeviceRowItem(
    primaryColor: Color,
    testIdForRow: String?,
    testIdForCheckBox: String,
    testIdForImage: String,
    testIdForName: String,
    testIdForSubtitle: String,
    onClick: () -> Unit,
    skipDeviceData: SkipDeviceData,
    deviceImg: Int,
    isZyxelDevice: Boolean,
) {
    // Only the checked and unchecked states are produced here, and getSImageResource maps the
    // chosen state to the icon's drawable.
    val state = if (skipDeviceData.skippedStatus) TriState.CHECKED else TriState.UNCHECKED
    // A null testIdForRow becomes an empty tag through orEmpty. clickable comes before padding, so
    // the padded margin also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { testTag = testIdForRow.orEmpty() }
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no click handler of its own, so taps on it fall through to the row's
        // clickable. Color.Unspecified leaves the unchecked drawable in its own colours, and only
        // the checked box is tinted.
        Icon(
            painter = painterResource(getSImageResource(state)),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .padding(vertical = 5.dp)
                .semantics { testTag = testIdForCheckBox },
            tint = if (state == TriState.UNCHECKED) Color.Unspecified else primaryColor
        )
        // The same 10 dp gap separates the checkbox from the image and the image from the text.
        Spacer(modifier = Modifier.width(10.dp))
        // deviceImg must be a drawable resource id; the image is decorative and has a null content
        // description.
        Image(
            painter = painterResource(deviceImg),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .semantics { testTag = testIdForImage }
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column {
            Text(
                text = skipDeviceData.deviceName,
                modifier = Modifier.semantics { testTag = testIdForName },
                color = colorResource(R.color.black_700),
                fontSize = 17.sp,
                fontFamily = openSans
            )
            // The MAC line needs both conditions: a Zyxel device with an empty mac, or any other
            // device with a mac, shows the name alone.
            if (isZyxelDevice && skipDeviceData.mac.isNotEmpty()) {
                Text(
                    text = skipDeviceData.mac,
                    modifier = Modifier.semantics { testTag = testIdForSubtitle },
                    color = colorResource(R.color.gray_5),
                    fontSize = 14.sp,
                    fontFamily = openSans
                )
            }
        }
    }
}
