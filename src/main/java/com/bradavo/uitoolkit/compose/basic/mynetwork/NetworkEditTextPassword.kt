/*
 * Shows a labeled password input: a label from SharedNetworkInputlable, then a borderless
 * single-line TextField, then a thin grey line drawn as an underline. The text comes from the
 * caller, and each edit goes back through onValueChange. The only local state is a show/hide flag,
 * flipped by tapping the trailing eye icon. That flag chooses both the visual transformation and
 * the icon drawable.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The field keeps no text of its own and always shows the password argument. The caller must feed
 * each onValueChange result back in as password, or typed characters never appear. testId and
 * eyeIcon become test tags on the field and on the icon.
 */
@Composable
fun NetworkEditTextPassword(
    label: String,
    password: String,
    testId: String,
    eyeIcon : String,
    onValueChange: (String) -> Unit = {}
) {
        // remember keeps the flag across recompositions, starting as masked. It is not saveable,
        // so it resets to false when the composable leaves composition or the activity is
        // recreated.
        var passwordVisible by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
        ) {
            SharedNetworkInputlable(label=label)
            // The indicator colors are transparent, so the built-in underline is hidden and the
            // Box below draws one instead. offset moves the drawing without changing the measured
            // size.
            TextField(
                value = password,
                onValueChange = { newValue:String -> onValueChange(newValue)},
                modifier = Modifier
                    .heightIn(min = 20.dp)
                    .offset(x=-16.dp, y=-3.dp)
                    .padding(bottom = 5.dp)
                    .fillMaxWidth()
                    .background(color = Color.Transparent)
                    .semantics { testTag=testId},
                textStyle = TextStyle(fontSize = 17.sp, color= colorResource(id = R.color.black_600), fontFamily = openSans),
                visualTransformation = if (passwordVisible) {
                    // With no transformation, the raw characters show.
                    VisualTransformation.None
                } else {
                    // Masks each character on screen only; the value passed to onValueChange is
                    // still the plain text.
                    PasswordVisualTransformation()
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                    colors= TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = Color.Black,
                    disabledContainerColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent),
                trailingIcon = {
                    Icon(
                        painter = painterResource(if(passwordVisible) R.drawable.v5_pwd_hide_white_icon else R.drawable.v5_pwd_unhide_white_icon),
                        contentDescription = null,
                        modifier = Modifier.offset(x=28.dp, y=-3.dp).height(22.dp).width(22.dp).clickable{passwordVisible=!passwordVisible}.semantics{testTag=eyeIcon},
                        tint = colorResource(id = R.color.black_600))
                }
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp).offset(x=-1.dp, y=-22.dp).background(color= colorResource(id = R.color.light_grey))
            )

        }
    }

@Composable
@Preview
fun NetworkEditTextPasswordPreview() {
    // No onValueChange is passed, so the default no-op leaves the preview text fixed at this
    // sample value.
    NetworkEditTextPassword(
        label = "Wi-Fi Password",
        password = "lsdksa@klsadk.ck",
        testId = "",
        eyeIcon = "")
}
