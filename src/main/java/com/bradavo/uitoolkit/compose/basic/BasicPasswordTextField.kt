/*
 * Draws a labelled, single-line password input whose typed text and its masked or visible mode are
 * both held in remembered Compose state. The label and a 5dp gap sit above a row holding the text
 * field, with a tappable eye icon laid over the field's right end. A 10dp gap and a grey divider
 * follow the row. Tapping the icon flips the visibility flag, and the recomposition that follows
 * swaps the field's visual transformation, the icon image and its content description together.
 */
package com.bradavo.uitoolkit.compose.basic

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

/**
 * value only seeds the field; after that, each keystroke updates the remembered passwordValue.
 */
@Composable
fun BasicPasswordTextField(value:String){
    // remember has no key, so a different value passed on a later recomposition does not replace
    // text already held here.
    var passwordValue by remember { mutableStateOf(value) }
    var passwordVisible by remember { mutableStateOf(false)}

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InputLabel(
            label = stringResource(R.string.enter_pass_code)
        )

        Spacer(modifier = Modifier.height(5.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The Box lets the icon be aligned over the end of the field instead of taking its own
            // slot in the Row.
            Box(
                modifier = Modifier.background(Color.Transparent),
                contentAlignment = Alignment.TopStart
            ) {
                // The 25dp end padding keeps typed text clear of the 22dp icon drawn over the same
                // right edge. The decoration box draws only the inner field, so no placeholder or
                // border appears. While passwordVisible is false, PasswordVisualTransformation
                // masks each character on screen, but passwordValue still holds the real text.
                BasicTextField(
                    value = passwordValue,
                    onValueChange = {
                        passwordValue = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 25.dp),
                    readOnly = false,
                    textStyle = TextStyle(color = Color.White, fontSize = 16.sp), // Style for text
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done),
                    singleLine = true,
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    cursorBrush = SolidColor(Color.White),
                    decorationBox = { innerTextField -> innerTextField() }
                )

                // When the text is visible the icon offers hiding, and when it is masked the icon
                // offers showing, so the icon always matches what a tap will do.
                val painter = if (passwordVisible) {
                    painterResource(R.drawable.v5_pwd_hide_white_icon) // Hide password icon
                } else {
                    painterResource(R.drawable.v5_pwd_unhide_white_icon) // Show password icon
                }

                // Accessibility services read this description, and it follows the same flag as
                // the icon.
                val contentDescription = if (passwordVisible) "Hide password" else "Show password"

                // The tint draws the icon white whatever colours the drawable holds. A click only
                // toggles the flag and leaves the typed text unchanged.
                Image(
                    painter = painter,
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(22.dp)
                        .clickable { passwordVisible = !passwordVisible },
                    colorFilter = ColorFilter.tint(Color.White)// Allows tinting the icon
                )

            }

        }

        Spacer(modifier = Modifier.height(10.dp))

        HorizontalDivider(
            thickness = 1.dp,
            color = colorResource(R.color.light_grey)
        )

    }

}

/**
 * Shows the field in the IDE preview with sample starting text, masked because visibility starts
 * false.
 */
@Preview(showBackground = true)
@Composable
fun BasicPasswordTestFiledPreview(){
    BasicPasswordTextField("xfdfdo")
}
