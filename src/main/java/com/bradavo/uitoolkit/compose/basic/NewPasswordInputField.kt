/*
 * Draws a labelled, single-line password input with a show/hide toggle icon and an underline. The
 * caller owns the text: the field shows `value` as given and passes each edit to `onValueChange`.
 * The field only changes when the caller recomposes it with a new value. The only local state is
 * the visibility flag, which starts masked. Tapping the icon flips the flag, and that swaps both
 * the masking transformation and the icon. A preview composable renders the field with sample
 * arguments.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun NewPasswordInputField(
    value: String,
    label: String,
    testId : String,
    onValueChange: (String) -> Unit = {},
    eyeIconId : String
) {
    // `remember` keeps this flag across recompositions, but it is not saved state, so it goes back
    // to masked if the field leaves composition or the activity is recreated.
    var passwordVisible by remember { mutableStateOf(false) }

    // This source is handed to the icon's `clickable`. With `indication` set to null there, a tap
    // on the icon gives no ripple or other press feedback.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // The column stacks its children top to bottom: label, a 5dp gap, the input row, a 10dp gap,
    // then a 1dp divider that acts as the field's underline.
    Column(
        Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {


        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        Spacer(Modifier.height(5.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Box(
                modifier = Modifier
                    .background(Color.Transparent)
            ) {

                // `testId` becomes the semantics test tag of this text field, so UI tests find the
                // editable input rather than the whole column. The 25dp end padding leaves room
                // for the 22dp icon, so typed text does not run under it.
                BasicTextField(
                    value = value,
                    onValueChange = { onValueChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 25.dp)
                        .semantics {
                            this.testTag = testId
                        },
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.black_600),
                        fontSize = 17.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    visualTransformation = if (passwordVisible) VisualTransformation.None else
                        PasswordVisualTransformation(),

                    cursorBrush = SolidColor(
                        colorResource(id = R.color.black_600)
                    ),
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                    )

                // The icon and its content description name the action a tap will take. While the
                // text is visible it shows the hide icon and "Hide password"; while masked it
                // shows the unhide icon and "Show password".
                Image(
                    painter = if (passwordVisible) painterResource(id = R.drawable.v5_pwd_hide_white_icon) else painterResource(
                        id = R.drawable.v5_pwd_unhide_white_icon
                    ),
                    contentDescription = if (passwordVisible) "Hide password" else "Show password",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(22.dp)
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource
                        ) {
                            // Flipping the state causes a recomposition that picks the other
                            // visual transformation and icon. The text value itself is not
                            // changed.
                            passwordVisible = !passwordVisible
                        },
                    colorFilter = ColorFilter.tint(colorResource(id = R.color.black_600))
                )

            }


        }
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(
            color = colorResource(id = R.color.light_grey),
            thickness = 1.dp
        )

    }
}

@Preview
@Composable
fun NewPasswordInputFieldPreview() {
    // The arguments fill value, label and testId by position. `onValueChange` is left at its no-op
    // default, so typing in the preview never changes the text shown.
    NewPasswordInputField(
        "xfdfdvdsfdsfdsfdsfdfdsfdfdfdsfdsfdddfdfdfdfdfdfdfdfdfsfsfsfsswtaudikwjkqo",
        "new Pin",
        "",
        eyeIconId = ""
    )
}
