/*
 * Lays out a vertically scrolling edit-profile form on a white background: a cancel/save header, a
 * title, the avatar, first name, last name and email fields, a password field and a remove-account
 * button. Data flows one way: every shown value comes from EditAdminFormState, and every
 * keystroke, tap and save goes out through a callback, so the caller owns the state and decides
 * what saving and removal do. Each section sits in a Box with the same 18dp start and 16dp end
 * padding.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.settingsui.R
import com.bradavo.settingsui.viewmodels.EditAdminFormState
import com.bradavo.uitoolkit.compose.basic.BasicEditTextField
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.NewPasswordInputField
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.thingsKit.ProfileImageWithEdit

/**
 * Edit-profile screen that reads the whole form from formState and forwards each edit to the
 * caller, so field values change only when the caller updates formState. isBradavoDevice is accepted
 * but not read here.
 */
@Composable
fun AccountAndAdminEditUI(
    primaryColor: Color,
    isBradavoDevice: Boolean,
    formState: EditAdminFormState,
    firstnameChange: (String) -> Unit,
    lastnameChange: (String) -> Unit,
    emailChange: (String) -> Unit,
    passwordvalidate: (String) -> Unit,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onClickRemoveAccount: () -> Unit,
    onProfileClick: () -> Unit = {}
) {

    // Both are read here so the Column's tap handler below can drop focus and dismiss the
    // keyboard; the keyboard controller may be null, which is why it is called with ?.hide().
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Root background
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // MAIN SCROLLABLE COLUMN
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    }
                )
        ) {

            // -----------------------
            // HEADER SECTION
            // -----------------------
            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // Cancel is routed to onBackClick and save straight to onSaveClick; nothing here
                // checks the form before save, so any validation has to happen in the caller's
                // onSaveClick.
                MyNetworkEditHeader(
                    cancelText = stringResource(R.string.cancel),
                    saveText = stringResource(R.string.save_send),
                    primaryColor = primaryColor,
                    cancelTextDescription = stringResource(R.string.cancel_txt),
                    saveTextDescription = stringResource(R.string.save_txt),
                    onBackClick = { onBackClick() },
                    onSaveClick = onSaveClick
                )
            }

            // -----------------------
            // EDIT PROFILE TITLE
            // -----------------------
            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // The title row uses an empty info string and a no-op click, so it is display
                // only.
                HomeWifiHeader(
                    title = stringResource(R.string.edit_profile),
                    info = "",
                    onClick = {}
                )
            }

            // A 15dp gap separates each section; the spacers below keep the same spacing.
            Spacer(Modifier.height(15.dp))

            // -----------------------
            // PROFILE IMAGE
            // -----------------------
            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // The image comes from formState.avatarUrl, and tapping it calls onProfileClick,
                // which defaults to an empty lambda, so editing the avatar does nothing unless the
                // caller passes a handler.
                ProfileImageWithEdit(
                    avatarUrl = formState.avatarUrl,
                    testId = stringResource(R.string.profile_img),
                    primaryColor = primaryColor,
                    onProfileClick = { onProfileClick() }
                )
            }

            Spacer(Modifier.height(15.dp))

            // -----------------------
            // FORM INPUTS
            // -----------------------
            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // Arguments are positional in the order label, value, test id, change callback;
                // the label and test id are both strings, so swapping them would still compile.
                BasicEditTextField(
                    stringResource(R.string.first_name),
                    formState.firstName,
                    stringResource(R.string.fn_id_edt),
                    { newValue -> firstnameChange(newValue) }
                )
            }

            Spacer(Modifier.height(15.dp))

            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // Same positional order as the first-name field, bound to formState.lastName and
                // lastnameChange.
                BasicEditTextField(
                    stringResource(R.string.last_name),
                    formState.lastName,
                    stringResource(R.string.ln_id_edt),
                    { newValue -> lastnameChange(newValue) }
                )
            }

            Spacer(Modifier.height(15.dp))

            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // Same positional order, bound to formState.email and emailChange; no email format
                // check happens on this screen.
                BasicEditTextField(
                    stringResource(R.string.email_id),
                    formState.email,
                    stringResource(R.string.email_id_edt),
                    { newValue -> emailChange(newValue) }
                )
            }

            Spacer(Modifier.height(15.dp))

            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // Each keystroke goes to passwordvalidate, while the shown text stays
                // formState.password, so the field only changes once the caller writes the new
                // value back into formState.
                NewPasswordInputField(
                    value = formState.password,
                    label = stringResource(R.string.pwd),
                    testId = stringResource(R.string.pwd_edt),
                    onValueChange = passwordvalidate,
                    eyeIconId = stringResource(R.string.pwd_in_visible_img)
                )
            }

            // Weighted spacer placed between the form fields and the remove-account button.
            Spacer(Modifier.weight(1f))

            // -----------------------
            // DELETE BUTTON AT BOTTOM
            // -----------------------
            Box(
                modifier = Modifier
                    .padding(start = 18.dp, end = 16.dp, bottom = 30.dp)
            ) {
                // Tapping calls onClickRemoveAccount directly, with no confirmation step on this
                // screen, so any confirmation must come from the caller.
                DeleteButton(
                    label = stringResource(R.string.remove_account),
                    deleteIconTestId = stringResource(R.string.remove_account_lay),
                    onClickDelete = onClickRemoveAccount
                )
            }

            // This adds to the 30dp bottom padding already on the delete button's Box, leaving
            // 60dp of scrollable space below the button.
            Spacer(Modifier.height(30.dp)) // bottom padding
        }
    }
}
