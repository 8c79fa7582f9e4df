package com.bradavo.uitoolkit.compose.basic.customssid

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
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
import androidx.compose.runtime.Composable

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.getOpenSans

/**
 * Composable for a single-line password entry with a label, a show/hide toggle and, when editable,
 * an underline. testIdPassword and testIdEyeIcon become test tags on the field and the toggle
 * icon.
 */
@Composable
fun PasswordTextField(
    label: String,
    password: String = "",
    isPasswordCanEdit: Boolean = true,
    onValueChange: (String) -> Unit = { },
    testIdPassword: String,
    testIdEyeIcon: String
) {

    // State to hold the text input value
    var ssidText by remember { mutableStateOf(password) }
    // Visibility starts hidden and is kept per call site across recompositions; it is local UI
    // state and is never reported to the caller.
    var passwordVisibility by remember { mutableStateOf(false) }

    // Column to contain both label text and the input field and Divider
    Column(
        modifier = Modifier
            .wrapContentHeight()  // Wrap content for the whole column
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,  // Align items at the top
        horizontalAlignment = Alignment.Start   // Align items at the start (left)
    ) {

        // Label shown above the input field
        AddNetworkInputField(label)

        // Spacer to add space between the label and the input field
        Spacer(modifier = Modifier.height(8.dp))

        // Row containing the input field and visibility toggle icon
        Row(
            modifier = Modifier
                .fillMaxWidth()   // Make Row take full width
                .padding(0.dp),   // No padding for the Row
            verticalAlignment = Alignment.CenterVertically,  // Center icon vertically
            horizontalArrangement = Arrangement.Start        // Input field starts from left
        ) {

            // Custom BasicTextField for the password input
            Box(
                modifier = Modifier
                    .background(Color.Transparent),
                contentAlignment = Alignment.TopStart // Align the text to the top-start
            ) {
                // The field shows the password parameter, not ssidText, so it is controlled by the
                // caller: typed text appears only if onValueChange feeds the new value back into
                // password on recomposition, otherwise every keystroke is dropped.
                BasicTextField(
                    value = password,
                    onValueChange = { newText ->
                        onValueChange(newText)
                    },
                    modifier = Modifier
                        .semantics { testTag = testIdPassword }
                        .fillMaxWidth()  // Adjust the width of the input field
                        .padding(start = 0.dp, end = 25.dp),  // Leave room for the icon at the end
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.black_600),  // Text color
                        fontSize = 16.sp,  // Font size
                        fontWeight = FontWeight.W400,  // Regular font weight (Normal)
                        fontFamily = getOpenSans(),  // Font family
                    ),
                    enabled = isPasswordCanEdit,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done  // Done button when typing finishes
                    ),
                    singleLine = true,
                    visualTransformation = if (passwordVisibility) VisualTransformation.None else PasswordVisualTransformation(),
                    cursorBrush = SolidColor(Color.Black),  // Cursor color
                    decorationBox = { innerTextField -> innerTextField() }
                )

                // The icon shows the action a tap performs: while the text is visible it offers
                // hide, while masked it offers unhide.
                val passwordImage = if (passwordVisibility) painterResource(id = R.drawable.v5_pwd_hide_white_icon) else painterResource(
                    id = R.drawable.v5_pwd_unhide_white_icon)
                // The content description follows the same rule as the icon so screen readers
                // announce the action a tap will take.
                val description = if (passwordVisibility ) "Hide password" else "Show password"
                // Icon toggling the password visibility
                Image(
                    painter = passwordImage,
                    contentDescription = description,
                    modifier = Modifier
                        .semantics { testTag = testIdEyeIcon }
                        .align(Alignment.CenterEnd)
                        .size(22.dp)  // Icon size
                        .clickable { passwordVisibility = !passwordVisibility },
                    colorFilter = ColorFilter.tint(color = Color.Black)
                )
            }
        }

        // Add space between the text field and the divider
        Spacer(modifier = Modifier.height(10.dp))
        // The divider is drawn only while editing is allowed, so a read-only password appears as
        // plain text without an underline; the 10.dp spacer above it stays either way.
        if(isPasswordCanEdit) {
            // Divider below the input field
            Divider(
                thickness = 1.dp,  // Divider thickness
                color = colorResource(id = R.color.grey_3)  // Divider color
            )
        }
    }
}

/**
 * Preview uses empty test tags and the default empty password; with the default no-op
 * onValueChange, typing in interactive preview changes nothing.
 */
@Preview(showBackground = true)
@Composable
fun textInputFieldPrevieww() {
    PasswordTextField(label = "Wifi Password", testIdPassword = "", testIdEyeIcon = "")
}
