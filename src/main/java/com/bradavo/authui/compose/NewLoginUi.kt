/*
 * Renders a scrollable Jetpack Compose login screen with a welcome header, email and password
 * fields, a forgot-password link, a location dropdown, and login and sign-up buttons, all over a
 * tinted gradient background. The composable keeps no form state of its own. It reads field values
 * from the given MainState and passes every edit and tap to caller lambdas, so the caller must
 * update that state for typed text to appear. An optional remote logo is pinned to the bottom, and
 * the column reserves bottom space only when a logo URL is supplied. A preview shows the screen
 * with empty state and no-op callbacks.
 */
package com.bradavo.authui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.authui.R
import com.bradavo.authui.viemodels.MainState
import com.bradavo.uitoolkit.compose.basic.AppNameText
import com.bradavo.uitoolkit.compose.basic.CenteredText
import com.bradavo.uitoolkit.compose.basic.DropDownMenu
import com.bradavo.uitoolkit.compose.basic.InputFields
import com.bradavo.uitoolkit.compose.basic.LinkingText
import com.bradavo.uitoolkit.compose.basic.PageDescriptionText
import com.bradavo.uitoolkit.compose.basic.PageTitleText
import com.bradavo.uitoolkit.compose.basic.PasswordInputField
import com.bradavo.uitoolkit.compose.basic.WelcomeText
import com.bradavo.uitoolkit.compose.basic.WhiteBorderButton
import com.bradavo.uitoolkit.compose.basic.WhiteButton

/**
 * The validators receive each new field text on every change. selectedItem is the text the
 * location dropdown shows, and onLocationChanged receives the value the user picks.
 */
@Composable
fun LoginAuthUi(
    appName: String = "",
    whiteLogo: String = "",
    selectedItem : String,
    primaryColor : Color,
    formState: MainState,
    onForgotPasswordClick: () -> Unit,
    emailValidator: (String) -> Unit,
    passwordValidator: (String) -> Unit,
    onLocationChanged: (String) -> Unit,
    onSignUpClick: () -> Unit,
    onLoginClick: () -> Unit
) {

    // These are captured here so the background tap handler below can dismiss input. The keyboard
    // controller can be null, which is why hide() is called with a safe call.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The primaryColor fill is drawn first and the gradient drawable is painted over it, stretched
    // to the full bounds, so the color shows through any transparent parts of the gradient.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = primaryColor)
        .paint(
            painterResource(id = R.drawable.background_gradient),
            contentScale = ContentScale.FillBounds
        ),
        contentAlignment = Alignment.TopStart
    ) {

        // The source is remembered so it survives recomposition. Together with indication = null,
        // a tap on empty space shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Modifier order matters here. clickable comes before padding, so the padded margins also
        // clear focus. The 115 dp bottom padding equals the logo's height, so when a logo is shown
        // the content can scroll clear of it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Clear focus and hide keyboard
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
                .padding(start = 20.dp, top = 0.dp, end = 15.dp, bottom = if (whiteLogo.isNotEmpty()) 115.dp else 0.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.height(40.dp))

            WelcomeText(stringResource(R.string.welcome_to))

            Spacer(modifier = Modifier.height(1.dp))

            AppNameText(appName)

            Spacer(modifier = Modifier.height(20.dp))

            PageTitleText(stringResource(R.string.login))

            Spacer(modifier = Modifier.height(5.dp))

            PageDescriptionText(stringResource(R.string.everything_you))

            Spacer(modifier = Modifier.height(25.dp))

            // isValidEmail is true only when the error text is empty and the email is non-empty.
            // For example, an untouched empty field with no error yields false, so it is not shown
            // as valid.
            InputFields(
                label = stringResource(R.string.email_id),
                value = formState.email,
                isValidEmail = formState.emailError.asString().isEmpty() && formState.email.isNotEmpty(),
                testId = stringResource(R.string.email_edit),
                onValueChange = emailValidator
            )

            Spacer(modifier = Modifier.height(15.dp))

            // Unlike the email field, no validity flag is passed, so the field only reflects the
            // value and forwards edits.
            PasswordInputField(
                label = stringResource(R.string.pwd),
                value = formState.password,
                onValueChange = passwordValidator,
                testId = stringResource(R.string.login_pwd_edit),
                eyeIconId = stringResource(R.string.login_pwd_icon)
            )

            Spacer(modifier = Modifier.height(5.dp))

            // wrapContentSize keeps the clickable area to the size of the link text rather than
            // the full row width.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .clickable(
                        onClick = onForgotPasswordClick
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                LinkingText(
                    text = stringResource(R.string.forgot_pwd_ques),
                    contentDescription = stringResource(R.string.login_forgot_pwd_icon),
                    onClick = onForgotPasswordClick
                )
            }

            Spacer(modifier = Modifier.height(15.dp))

            // info is passed as an empty string. The dropdown displays selectedItem until the
            // caller changes it in response to onLocationChanged.
            DropDownMenu(
                info = "",
                selectedItem = selectedItem,
                dropDownId = stringResource(R.string.reg_location_spinner),
                dropDownTextId = stringResource(R.string.spinner_txt),
                testIconId = stringResource(R.string.reg_spinner_drop_down_img),
                onValueChange = onLocationChanged
            )

            Spacer(modifier = Modifier.height(40.dp))

            // The fixed 43 dp height, at full width, gives the button a set size within the
            // column.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp),
                contentAlignment = Alignment.TopStart
            ) {
                WhiteButton(
                    label = stringResource(R.string.login),
                    contentDescription = stringResource(R.string.login_btn),
                    onClick = onLoginClick,
                    color = primaryColor
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            CenteredText(text = stringResource(R.string.dont_have_a_login))

            Spacer(modifier = Modifier.height(15.dp))

            // This box uses the same 43 dp full-width sizing as the login button so the two
            // buttons match.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp),
                contentAlignment = Alignment.TopStart
            ) {
                WhiteBorderButton(
                    label = stringResource(R.string.sign_up),
                    color = primaryColor,
                    contentDescription = stringResource(R.string.sign_btn),
                    onClick = onSignUpClick
                )
            }

            // This trailing space keeps the sign-up button off the bottom edge when the content is
            // scrolled to its end.
            Spacer(modifier = Modifier.height(30.dp))
        }

        // This is the same non-empty check that sets the column's 115 dp bottom padding, so the
        // reserved space and the logo appear together.
        if (whiteLogo.isNotEmpty()) {
            // Coil loads the image from the whiteLogo string and shows the local drawable until it
            // arrives. The image is aligned to the outer Box, so it overlays the column's reserved
            // bottom area. Padding comes after height, so the image draws in 115 − 13 − 45 = 57 dp
            // of vertical space.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(whiteLogo).build(),
                placeholder = painterResource(R.drawable.whitelogo),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .height(115.dp)
                    .testTag(stringResource(id = R.string.login_header_img))
                    .padding(start = 20.dp, top = 13.dp, end = 20.dp, bottom = 45.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}


/**
 * This is an IDE preview only, with no real state or handlers.
 */
@Preview
@Composable
fun LoginUiPreview() {
    // appName and whiteLogo keep their empty defaults, so the preview shows a blank app name, no
    // bottom logo and no bottom padding.
    LoginAuthUi(
        selectedItem = "",
        primaryColor = colorResource(R.color.primary),
        formState = MainState(),
        onForgotPasswordClick = {},
        emailValidator = {},
        passwordValidator = {},
        onLocationChanged = {},
        onSignUpClick = {},
        onLoginClick = {})
}
