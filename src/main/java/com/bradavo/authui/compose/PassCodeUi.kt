/*
 * Renders a full-screen passcode login screen: a gradient over a solid color, welcome text, the
 * app name, a passcode field and, when enabled, a fingerprint option. The caller owns all state
 * and actions. Text changes go out through passcodeValidator and the field shows only
 * formState.passcode. Pressing Done on the keyboard clears focus, hides the keyboard and then
 * calls onSubmitClick. Tapping empty space on the screen also dismisses the keyboard without
 * submitting.
 */
package com.bradavo.authui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.authui.R
import com.bradavo.authui.viemodels.PasscodeFormState
import com.bradavo.uitoolkit.compose.basic.AppNameText
import com.bradavo.uitoolkit.compose.basic.CenteredText
import com.bradavo.uitoolkit.compose.basic.PasscodeFingerprintField
import com.bradavo.uitoolkit.compose.basic.WelcomeText

/**
 * primaryColor's default is read from resources when the screen is composed, and appName defaults
 * to an empty string. The other parameters have no default and must be supplied.
 */
@Composable
fun PassCodeUi(
    appName: String = "",
    primaryColor: Color = colorResource(id = R.color.primary),
    onFingerPrintClick: () -> Unit,
    isTouchEnabled: Boolean,
    formState: PasscodeFormState,
    passcodeValidator: (String) -> Unit,
    onSubmitClick: () -> Unit
){
    val focusManager = LocalFocusManager.current
    // The keyboard controller can be null, so every use goes through a safe call and simply skips
    // hiding when none is available.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The background is applied before paint, so the gradient drawable is drawn on top of the
    // solid color and stretched by FillBounds to the box's size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(primaryColor)  // Primary background color
            .paint(
                painterResource(id = R.drawable.background_gradient),  // Background gradient
                contentScale = ContentScale.FillBounds
            )
    ) {
        // Modifier order matters here. Insets padding comes first, so the system bar areas take no
        // taps. The clickable uses no indication, so a tap shows no ripple. The side padding comes
        // after the clickable, so taps in those margins still dismiss the keyboard. Scrolling is
        // applied last, so the content scrolls when it is taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // Clearing focus takes the cursor out of the passcode field, and hiding the
                    // controller closes the keyboard if it stays up.
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
                .padding(start = 20.dp, end = 15.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            WelcomeText(stringResource(R.string.welcome_to))
            Spacer(modifier = Modifier.height(5.dp))
            AppNameText(appName)
            Spacer(modifier = Modifier.height(20.dp))
            // Every text change is handed to passcodeValidator. The shown text comes only from
            // formState.passcode, so the caller must update that state or the field will not change.
            PasscodeFingerprintField(
                stringResource(R.string.enter_pass_code),
                formState.passcode,
                { data -> passcodeValidator(data) },
                "",
                "",
                KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        onSubmitClick()
                    }
                )
            )
            // When isTouchEnabled is false, the separator text and the fingerprint icon are left
            // out entirely, and the passcode field becomes the last item.
            if (isTouchEnabled){
                Spacer(modifier = Modifier.height(30.dp))

                // The two strings are joined with a single space between them, in that fixed
                // order.
                val passCodeOrLoginWith = stringResource(id = R.string.or) + " " +
                        stringResource(id = R.string.login_with)
                CenteredText(passCodeOrLoginWith)
                Spacer(modifier = Modifier.height(30.dp))
                // Fingerprint icon, centered
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(Alignment.Center)
                ) {
                    // The 60 by 60 dp icon is the only fingerprint tap target, and it just calls
                    // onFingerPrintClick. It has no content description.
                    Image(
                        painter = painterResource(id = R.drawable.finger_print_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .height(60.dp)
                            .width(60.dp)
                            .clickable { onFingerPrintClick() }
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PassCodeUiPreview(){
    // All callbacks in the preview do nothing, and formState is a fresh PasscodeFormState. Typing
    // in the preview therefore never changes the shown passcode.
    PassCodeUi(
        appName = "CommondIq",
        primaryColor = colorResource(id = R.color.data_1),
        formState = PasscodeFormState(),
        isTouchEnabled = true,
        onFingerPrintClick = {},
        passcodeValidator = {},
        onSubmitClick = {}
    )
}
