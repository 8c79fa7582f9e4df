/*
 * Reads the stored user details in the given scope and uses them to seed the password form. It
 * copies the referrer to the activity, puts the stored password into the state, hides it, and
 * passes it to the view model.
 */
package com.bradavo.settingsui.activities

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PasswordFieldInitializer(
    private val scope: CoroutineScope,
    private val activity: AccountAndAdminEditActivity,
    private val passwordState: MutableState<String?>
):
    Function0<Unit> {
    override fun invoke() {
        scope.launch {
            activity.referrer = activity.dataRepository.getUserDetailFlow().first().referrer
            passwordState.value = activity.dataRepository.getUserDetailFlow().first().password
            activity.isPasswordVisible.value = false
            // A null stored password reaches the view model as an empty string.
            activity.accountAndAdminEditViewModel.setPasswordInFormState(
                passwordState.value ?: ""
            )
        }
    }
}
