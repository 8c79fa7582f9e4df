/*
 * Renders an invite-admin form: a header row, a heading, an instruction line, text fields for
 * first name, last name and email, and a send-invite button, stacked in a column. The composable
 * keeps no form data of its own. It reads the current values from the passed InviteAdminFormState,
 * hands each field's text to the matching validator lambda, and hands button presses to
 * onInviteClick, so the caller owns every state change. Tapping empty space in the content area
 * clears focus and hides the soft keyboard.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.settingsui.R
import com.bradavo.settingsui.viewmodels.InviteAdminFormState
import com.bradavo.uitoolkit.compose.basic.BasicEditTextField
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.settings.AdminInviteBtn
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * primaryColor defaults to the R.color.primary resource, which is read during composition.
 * onBackClick defaults to a no-op, so the header's back action does nothing unless the caller
 * supplies one.
 */
@Composable
fun InviteAdminUi(
    primaryColor: Color = colorResource(id = R.color.primary),
    isBradavoDevice: Boolean = false,
    formState: InviteAdminFormState,
    emailValidator: (String) -> Unit,
    firesNameValidator: (String) -> Unit,
    lastNameValidator: (String) -> Unit,
    onInviteClick: () -> Unit,
    onBackClick: () -> Unit = {}

) {
    //keyboard hide
    val focusManager = LocalFocusManager.current
    // This is nullable because a keyboard controller may not be available, which is why hide() is
    // called with a safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Padding by the system-bar insets keeps the header and content clear of the status and
    // navigation bars.
    Scaffold(
        modifier=Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(false, stringResource(R.string.header_left_img), "", onBackClick)
        },
        containerColor = Color.White,
        content = { paddingValues ->
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(Color.White)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // This runs for taps on the Box that no child consumes. The remembered
                        // interaction source with a null indication stops this background click
                        // from drawing a ripple.
                        focusManager.clearFocus()
                        // If no controller is present, only the focus is cleared.
                        keyboardController?.hide()
                    }
            ) {
                Column {
                    // The heading's click handler is a no-op.
                    HeadingInfo(
                        stringResource(id = R.string.invite_admin),
                        infoButton = "",
                        testId = "",
                        onClick = {}
                    )
                    // Vertical rhythm: 20dp before the instruction text, 15dp between fields, and
                    // 20dp before the button.
                    Spacer(modifier = Modifier.height(20.dp))
                    // Every row uses the same 18dp start and 16dp end padding, so text, fields and
                    // button line up.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 18.dp, end = 16.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.enter_the_email_address_ad),
                            style = TextStyle(
                                color = colorResource(R.color.black_600),
                                fontSize = 15.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = openSans
                            )
                        )
                    }

                    Spacer(modifier = Modifier.height(15.dp))

                    Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                        // The field shows formState.firstName, and each string it passes back is
                        // forwarded to firesNameValidator. The displayed text therefore changes
                        // only when the caller updates formState.
                        BasicEditTextField(
                            stringResource(R.string.first_name),
                            formState.firstName,
                            stringResource(R.string.invite_first_name),
                            { data -> firesNameValidator(data) }
                        )
                    }
                    Spacer(modifier = Modifier.height(15.dp))

                    Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {

                        // This works like the first-name field, but with formState.lastName and
                        // lastNameValidator.
                        BasicEditTextField(
                            stringResource(R.string.last_name),
                            formState.lastName,
                            stringResource(R.string.last_name_edt),
                            { data -> lastNameValidator(data) }
                        )
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                        // This works like the other fields, but with formState.email and
                        // emailValidator.
                        BasicEditTextField(
                            stringResource(R.string.email_id),
                            formState.email,
                            stringResource(R.string.email_address),
                            { data -> emailValidator(data) }
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))

                    Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                        // onInviteClick is called without arguments, and nothing here checks the
                        // form first, so any gating on valid input is left to the caller.
                        AdminInviteBtn(
                            primaryColor,
                            stringResource(R.string.send_invite),
                            stringResource(R.string.send_invite_btn),
                            onClick = { onInviteClick() }
                        )
                    }
                }


            }
        })

}
