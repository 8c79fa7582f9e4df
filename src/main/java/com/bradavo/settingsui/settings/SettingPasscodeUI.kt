/*
 * Renders a full-screen form for setting or resetting a PIN passcode, driven by the caller's state
 * and callbacks. The three field values are read from formState, and each change is forwarded to
 * the matching validator lambda, so the caller owns the text. No input is stored here. A non-empty
 * currentpasscodeVisible selects reset mode: the reset heading appears, plus an extra current-PIN
 * field above the new and confirm fields. An empty value shows the set heading and only those two
 * fields. Tapping blank space clears focus and hides the keyboard, and the header buttons hand off
 * to onBackClick and onSaveClick.
 */
package com.bradavo.settingsui.settings

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
import com.bradavo.settingsui.viewmodels.PasscodeViewModel
import com.bradavo.uitoolkit.compose.basic.PasscodeInputField
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@SuppressLint("UnusedMaterialScaffoldPaddingParameter", "UnusedContentLambdaTargetStateParameter",
    "UnusedMaterial3ScaffoldPaddingParameter"
)
/**
 * The mode is chosen only by whether currentpasscodeVisible is empty. Its content is never shown
 * or compared, and primaryColor reaches only the edit header.
 */
@Composable
fun SettingPasscodeUI(primaryColor: Color,isCurrentPin: Boolean = true, formState: PasscodeViewModel.PasscodeFormState,
                      currentpasscodeVisible:String,currentPasscodeValidator: (String) -> Unit,
                      newPasscodeValidator: (String) -> Unit,
                      confirmPasscodeValidator: (String) -> Unit,
                      onBackClick: () -> Unit,
                      onSaveClick: () -> Unit){
    // Both are captured during composition so the tap handler on the column can use them later.
    val focusManager = LocalFocusManager.current
    // This can be null when no keyboard controller is available, which is why the handler uses a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.White)) {
        // It is remembered so the same source survives recomposition. Paired with indication =
        // null, it makes the whole column tappable without a ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // The clickable sits on the full-size column, so taps outside the fields reach it and
        // dismiss input. Scrolling is applied last so the form can still scroll on short screens.
        Column(modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Focus is dropped from the active field first, then the keyboard is hidden. If
                // the controller is null, only the focus clear happens.
                focusManager.clearFocus()
                keyboardController?.hide()
            }
            .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            /// save and cancel layout
            Box(
                modifier = Modifier.padding(start = 18.dp,end = 16.dp),
                contentAlignment = Alignment.TopStart
            ){
                // Arguments are positional: two labels, the color, two more strings, then the back
                // and save callbacks. No check of formState is made here before onSaveClick runs.
                MyNetworkEditHeader(stringResource(R.string.cancel),stringResource(R.string.save_send),
                    primaryColor,stringResource(R.string.cancel_txt),stringResource(R.string.save_txt),onBackClick,onSaveClick)
            }
            Box(
                modifier = Modifier.padding(start = 18.dp,end = 16.dp),
                contentAlignment = Alignment.TopStart
            ){
                // This uses the same emptiness test as the current-PIN slot below, so the heading
                // and that field always agree. The empty lambda makes the heading do nothing when
                // tapped.
                if (currentpasscodeVisible.isNotEmpty()) {
                    HomeWifiHeader(stringResource(R.string.reset_pin_passcode),"", {

                    })
                } else {
                    HomeWifiHeader(stringResource(R.string.set_pin_passcode),"", {

                    })
                }
            }
            Spacer(modifier = Modifier.height(5.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 18.dp,end = 16.dp),
                contentAlignment = Alignment.TopStart
            ){
                // This note is shown in both set and reset modes.
                Text(
                    text = stringResource(id = R.string.incorrect_pin_note),
                    style = TextStyle(
                        color = colorResource(id = R.color.black_600),
                        fontSize = 15.sp, fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            // current pin slot
            if (currentpasscodeVisible.isNotEmpty()) {
                    Box(
                        modifier = Modifier.padding(start = 18.dp,end = 20.dp),
                        contentAlignment = Alignment.TopStart
                    ){
                        // The displayed value is read from formState.currentPasscode on each
                        // recomposition, while edits go out only through currentPasscodeValidator.
                        PasscodeInputField(value = formState.currentPasscode,
                            stringResource(R.string.type_current_pin),
                            stringResource(R.string.type_current_pin_edt),
                            { currentPasscodeValidator(it)},
                            stringResource(R.string.type_current_pin_visible_img)
                        )
                }
            }
            // This spacer is drawn even when the current-PIN field is hidden. In set mode the gap
            // between the note and the new-PIN field is 18 + 10 = 28dp.
            Spacer(modifier = Modifier.height(10.dp))
            Box(
                modifier = Modifier.padding(start = 18.dp, end = 20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // This field is shown in both modes. Its text comes from formState.newPasscode,
                // and edits go to newPasscodeValidator.
                PasscodeInputField(
                    value = formState.newPasscode,
                    stringResource(R.string.type_new_pin),
                    stringResource(R.string.type_new_pin_edt),
                    { newPasscodeValidator(it) },
                    stringResource(R.string.type_new_pin_visible_img)
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            Box(
                modifier = Modifier.padding(start = 18.dp, end = 20.dp),
                contentAlignment = Alignment.TopStart
            ){
                // The confirm value is only displayed and forwarded here. Any comparison with
                // newPasscode is left to confirmPasscodeValidator or the save callback.
                PasscodeInputField(value  = formState.confirmPasscode,stringResource(R.string.type_confirm_pin),
                    stringResource(R.string.type_confirm_pin_edt), {confirmPasscodeValidator(it)},
                    stringResource(R.string.type_confirm_pin_visible_img)
                )
            }
        }
    }
}
