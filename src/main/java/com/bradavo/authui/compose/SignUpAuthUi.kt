/*
 * A sign-up screen in Jetpack Compose that keeps no form data of its own. Field values come from
 * SignUpFormState, and each edit, checkbox change, location pick or button press goes out through
 * a caller callback, so the caller owns validation and navigation. The only local state chooses
 * which dialog to show: a terms or privacy link sets requestType and raises isAlertDialogRequired.
 * After the layout, SignUpUi then emits TermAlertDialog or PrivacyPolicyAlertDialog, and
 * dismissing either one clears the flag.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.dp

import com.bradavo.authui.R
import com.bradavo.authui.viemodels.SignUpFormState
import com.bradavo.uitoolkit.compose.basic.AppNameText
import com.bradavo.uitoolkit.compose.basic.BasicTextFields
import com.bradavo.uitoolkit.compose.basic.CenteredText
import com.bradavo.uitoolkit.compose.basic.DropDownMenu
import com.bradavo.uitoolkit.compose.basic.InputFields
import com.bradavo.uitoolkit.compose.basic.PageTitleText
import com.bradavo.uitoolkit.compose.basic.PasswordInputField
import com.bradavo.uitoolkit.compose.basic.TermsAndConditionsScreen
import com.bradavo.uitoolkit.compose.basic.WelcomeText
import com.bradavo.uitoolkit.compose.basic.WhiteBorderButton
import com.bradavo.uitoolkit.compose.basic.WhiteButton

/**
 * Fields re-read formState on every recomposition, and edits go only to the validator lambdas, so
 * a field shows new text only after the caller updates formState. The defaults are the primary
 * color resource and an empty appName.
 */
@Composable
fun SignUpUi(
    primaryColor: Color = colorResource(R.color.primary),
    appName: String = "",
    selectedItem: String,
    formState: SignUpFormState,
    termsText: String,
    privacyUrl: String,
    emailValidator: (String) -> Unit,
    passwordValidator: (String) -> Unit,
    firstNameValidator: (String) -> Unit,
    lastNameValidator: (String) -> Unit,
    termsCheckedValidator: (Boolean) -> Unit,
    onLocationChanged: (String) -> Unit,
    onSignUpClick: () -> Unit,
    onLocationInfoClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    val localFocusManager = LocalFocusManager.current;
    val localKeyboardController = LocalSoftwareKeyboardController.current
    var isTermsAgreed by remember { mutableStateOf(false) }
    // Together with requestType, this flag picks the dialog. Both use remember, not
    // rememberSaveable, so an open dialog is lost when the activity is recreated.
    var isAlertDialogRequired by remember { (mutableStateOf(false)) }
    var requestType by remember { mutableStateOf("") }
    // The solid primaryColor fill is drawn first and the gradient is painted over it, stretched
    // with FillBounds to the full box, so any transparent parts of the gradient show primaryColor.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(primaryColor)
        .paint(
            painterResource(R.drawable.background_gradient),
            contentScale = ContentScale.FillBounds
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The system-bar insets keep content clear of the status and navigation bars. Because
        // verticalScroll comes last in the chain, the whole form scrolls once it is taller than
        // the screen, for example while the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars)
                .padding(start = 20.dp, end = 15.dp)
                // Tapping outside the fields drops focus and hides the keyboard
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    localFocusManager.clearFocus()
                    localKeyboardController?.hide()
                }
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    localFocusManager.clearFocus()
                    localKeyboardController?.hide()
                }
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            WelcomeText(welcomeMessage = stringResource(R.string.welcome_to))
            Spacer(modifier = Modifier.height(1.dp))
            AppNameText(appName = appName)
            Spacer(modifier = Modifier.height(30.dp))
            PageTitleText(pageTitle = stringResource(R.string.sign_up))
            Spacer(modifier = Modifier.height(30.dp))
            BasicTextFields(
                label = stringResource(R.string.first_name), value = formState.firstName,
                testId = stringResource(R.string.reg_fn_id_edt), onValueChange = firstNameValidator
            )
            Spacer(modifier = Modifier.height(10.dp))
            BasicTextFields(
                label = stringResource(R.string.last_name), value = formState.lastName,
                testId = stringResource(R.string.reg_ln_id_edt), onValueChange = lastNameValidator
            )
            Spacer(modifier = Modifier.height(10.dp))
            InputFields(
                label = stringResource(R.string.email_id), value = formState.email,
                isValidEmail = (formState.emailError?.asString().isNullOrEmpty() && formState.email.isNotEmpty()),
                testId = stringResource(R.string.reg_email_id_edt),
                onValueChange = emailValidator)
            Spacer(modifier = Modifier.height(10.dp))
            PasswordInputField(label = stringResource(R.string.pwd), value = formState.password,
                onValueChange = passwordValidator,
                testId = stringResource(R.string.reg_pwd_edt),
                stringResource(R.string.pwd_in_visible_img))
            Spacer(modifier = Modifier.height(15.dp))
            Spacer(modifier = Modifier.height(20.dp))
            // The shown value is the caller's selectedItem, and picks are only forwarded through
            // onLocationChanged. The menu therefore shows a new location only after the caller
            // passes it back in.
            DropDownMenu(
                "pendo_location_info",
                selectedItem, stringResource(R.string.reg_location_spinner),
                dropDownTextId = stringResource(R.string.spinner_txt),
                testIconId = stringResource(R.string.reg_spinner_drop_down_img),
                onLocationInfoClick = onLocationInfoClick,
                onValueChange = onLocationChanged
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Each link handler sets requestType before it raises the flag, and both writes happen
            // in one click, so the next recomposition sees a matching pair. The checkbox result
            // goes only to termsCheckedValidator.
            TermsAndConditionsScreen(primaryColor,
                onTermsClicked = {
                                 requestType = "TERMS"
                                 isAlertDialogRequired = true
                    },
                id = stringResource(R.string.terms_conditions_checkbox),
                text = stringResource(R.string.reg_tc_txt),
                onPrivacyPolicyClicked = {
                    requestType = "PRIVACY"
                    isAlertDialogRequired = true
                },
                onCheckedChange = termsCheckedValidator
            )
            Spacer(modifier = Modifier.height(20.dp))
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(43.dp), contentAlignment = Alignment.TopStart){
                // The click goes straight to onSignUpClick with no check of formState here, so
                // deciding whether the form may be submitted is left to the caller.
                WhiteButton(
                    buttonText = stringResource(R.string.sign_up),
                    primaryColor = primaryColor,
                    id = stringResource(R.string.reg_signup_btn),
                    onClicked = onSignUpClick
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            CenteredText(centeredText = stringResource(R.string.already_registered))
            Spacer(modifier = Modifier.height(15.dp))
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(43.dp), contentAlignment = Alignment.TopStart){
                WhiteBorderButton(
                    buttonText = stringResource(R.string.login),
                    primaryColor = primaryColor,
                    id = stringResource(R.string.btn_log_in),
                    onClicked = onLoginClick)
            }
            Spacer(modifier = Modifier.height(60.dp))
        }
    }
    // An AlertDialog opens in its own window, so emitting it after the Box does not affect the
    // layout. requestType starts as "", but the flag is only raised together with "TERMS" or
    // "PRIVACY", so one of the two branches runs.
    if(isAlertDialogRequired){
        if (requestType == "TERMS")
            // Dismissing only clears the flag and leaves requestType at its last value, which is
            // fine because both link handlers assign requestType again before reopening.
            TermAlertDialog(primaryColor, onDismiss = {isAlertDialogRequired = false}, termsText)
        else if (requestType == "PRIVACY")
            PrivacyPolicyAlertDialog(privacyUrl, onDismiss = {isAlertDialogRequired = false})
    }
}

@Composable
fun TermAlertDialog(primaryColor: Color, onDismiss: () -> Unit, message: String){
    // With an empty termsText, a terms click shows no dialog, and since no dismiss can run,
    // isAlertDialogRequired stays true until the privacy link is clicked and its dialog is
    // dismissed.
    if (message.isNotEmpty()) {
        TermsAlertDialog(primaryColor, stringResource(R.string.terms_conditions), message, onDismiss)
    }
}

@Composable
fun PrivacyPolicyAlertDialog(privacyUrl: String,onDismiss: () -> Unit){
    // The title comes from the privacy_policy string resource, and the URL is passed through
    // unchanged.
    PrivacyAlertDialog(stringResource(R.string.privacy_policy), privacyUrl, onDismiss)
}

// Written from the two calls above (no declaration was in the tree): a plain dialog showing the
// text, closed with OK or by dismissing.
@Composable
fun TermsAlertDialog(primaryColor: Color, title: String, message: String, onDismiss: () -> Unit) {
    // The message body has its own scroll state, so long terms scroll inside the dialog.
    // onDismissRequest and OK both call onDismiss, which means a back press or an outside tap
    // closes it just as OK does. primaryColor only tints the OK label.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message, modifier = Modifier.verticalScroll(rememberScrollState())) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok), color = primaryColor) } }
    )
}

@Composable
fun PrivacyAlertDialog(title: String, privacyUrl: String, onDismiss: () -> Unit) {
    // The URL is shown as plain text and nothing here opens it. Back, an outside tap and OK all
    // close the dialog through onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(privacyUrl) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } }
    )
}
