/*
 * Draws a labelled single-line password field whose text is masked by default, with an eye icon
 * overlaid at its end that switches between masked and plain text. The text is controlled from
 * outside: it always shows the password argument and only reports edits through onValueChange, so
 * the caller must hold the new string and pass it back for typing to appear. Visibility is the
 * only state the composable keeps for itself, and it drives the masking, the icon image and its
 * description together. A preview renders it with just a label.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

/**
 * isPasswordCanEdit both disables input and hides the divider below the field; testId and
 * passwordEyeIconId become test tags on the field and the icon.
 */
@Composable
fun PasswordTextFieldnew(
    label: String,
    password: String = "",
    isPasswordCanEdit: Boolean = true,
    onValueChange: (String) -> Unit = {},
    testId: String = "",
    passwordEyeIconId: String = "",
) {

    val state = remember {
        mutableStateOf(password)
    }
    // Starts false so the text is masked; remember keeps it across recompositions but not across a
    // configuration change.
    var passwordVisible by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddNetworkInputFieldText(
            label = label
        )
        Spacer(modifier = Modifier.height(15.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A Box lets the icon sit on top of the full-width text field, aligned to its centre
            // end, instead of taking its own space in the Row.
            Box(
                modifier = Modifier.background(Color.Transparent),
                contentAlignment = Alignment.TopStart
            ) {

                val porterlight = openSans
                val textStyle = TextStyle(
                    color = colorResource(R.color.black_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = porterlight,
                )

                // Bound to the parameter, not to local state, so a caller that ignores
                // onValueChange leaves the field unchanged whatever is typed; the decorationBox
                // adds no border or placeholder.
                BasicTextField(
                    value = password,
                    onValueChange = { newValue ->
                        onValueChange(newValue)
                    }, modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTag = testId }
                        .padding(end = 25.dp),
                    enabled = isPasswordCanEdit,
                    textStyle = textStyle,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    cursorBrush = SolidColor(Color.Black),
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                )


                // Eye icon that toggles password visibility
                val image = if (passwordVisible)
                    // The icon shows the action a tap will perform: the hide image while the text
                    // is visible, the unhide image while it is masked.
                    painterResource(id = R.drawable.v5_pwd_hide_white_icon)
                else painterResource(id = R.drawable.v5_pwd_unhide_white_icon)

                val description = if (passwordVisible) "Hide password" else "Show password"

                // Please provide localized description for accessibility services
                Image(
                    image,
                    description,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(22.dp)
                        .semantics {
                            testTag = passwordEyeIconId
                        }

                        .clickable {
                            // Flipping this recomposes the field, so masking, image and
                            // description change together; the icon stays clickable even when the
                            // field is disabled.
                            passwordVisible = !passwordVisible
                        },
                    colorFilter = ColorFilter.tint(Color.Black)
                )


                }

            }
        Spacer(modifier = Modifier.height(10.dp))
        // Read-only mode drops the underline, leaving only the 10dp spacer below the text.
        if(isPasswordCanEdit) HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(
                id = R.color.light_grey
            )
        )
    }//end of column
}

@Preview
@Composable
fun textInputFieldPrevieww() {
    // With only a label, the password is empty and edits go to the default no-op callback, so the
    // preview never shows typed text.
    PasswordTextFieldnew(
        label = "Wifi Password"
    )
}
