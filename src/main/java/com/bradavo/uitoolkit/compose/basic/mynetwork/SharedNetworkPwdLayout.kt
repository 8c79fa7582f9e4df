/*
 * Renders a labelled, read-only password field whose value is shown either as clear text or as a
 * row of bullets, with an eye icon at the end of the row that the user taps to switch between
 * them. The component holds no visibility state: the caller passes passwordVisible and must flip
 * it inside onPasswordVisibilityChange, and the next recomposition then swaps both the text and
 * the icon. The label sits above a row in which the text takes whatever width the spacer and the
 * fixed-size icon leave. A preview composable renders the field masked with a long sample value.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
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

@Composable
fun SharedNetworkPwdLayout(
    label: String,
    pwd: String,
    testId: String,
    eyeIcon: String,
    passwordVisible: Boolean,
    onPasswordVisibilityChange: () -> Unit,
) {

    // Both painters are resolved on every composition, so choosing the icon below is a plain swap
    // between two ready values.
    val unhidePwdIcon: Painter = painterResource(R.drawable.v5_pwd_unhide_white_icon)
    val hidePwdIcon: Painter = painterResource(R.drawable.v5_pwd_hide_white_icon)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Password label
        Text(

            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Start
            )
        )

        // Edit box container
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Show password or masked password
            if (passwordVisible) {
                // The clear text carries the testId tag and 10dp of end padding; weight(1f) gives
                // it the width left after the spacer and the 22dp icon, and an over-long value is
                // cut with an ellipsis.
                Text(
                    text = pwd,
                    modifier = Modifier
                        .testTag(testId)
                        .weight(1f)
                        .padding(end = 10.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.black_600),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    ),
                    overflow = TextOverflow.Ellipsis,
                )
            } else {
                // One bullet per character, so "abc" shows as "•••". Unlike the clear branch, this
                // text has no test tag, and because softWrap is on, a long value wraps onto
                // further lines instead of being cut.
                Text(
                    text = "•".repeat(pwd.length),
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.black_600),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                    overflow = TextOverflow.Visible,
                    softWrap = true,
                )
            }

            // Keeps at least 8dp between the text and the icon in both branches.
            Spacer(modifier = Modifier.width(8.dp))

            // Toggle visibility button
            val icon = if (passwordVisible) hidePwdIcon else unhidePwdIcon
            //Tune out the ripple indication when tapping the icon
            val interactionSource = remember { MutableInteractionSource() }

            // The icon shows the action a tap will take: the hide icon while the value is visible
            // and the unhide icon while it is masked. It is always tinted black_600 and has no
            // content description.
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .width(22.dp)
                    .height(39.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // This only reports the tap; nothing on screen changes until the caller
                        // updates passwordVisible.
                        onPasswordVisibilityChange()
                    }
                    .semantics {
                        // The eye icon's test tag is set through a semantics block rather than the
                        // testTag modifier used on the clear text.
                        testTag = eyeIcon
                    },
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.black_600)),
            )

        }
    }

}

@Preview
@Composable
fun PreviewEditPassword() {
    // Shows the masked state with a long value so that bullet wrapping can be seen; the callback
    // does nothing, so tapping the icon in the preview does not toggle the field.
    SharedNetworkPwdLayout(
        label = "Wifi Password",
        pwd = "8765432187654321876543218765432187654321876543218765432187654321",
        testId = "",
        eyeIcon = "",
        passwordVisible = false, onPasswordVisibilityChange = { }
    )
}
