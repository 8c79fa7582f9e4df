/*
 * Passes the user's email to the delete callback, then resets the shared horizontal offset state.
 */
package com.bradavo.settingsui.settings

import androidx.compose.runtime.MutableFloatState
import com.bradavo.settings.model.AdminAddResponse

@Suppress("EmptyMethod", "FunctionMinLength")
private class DeleteUserAction(
    private val onDeleteUser: (String) -> Unit,
    private val user: AdminAddResponse,
    private val offsetX: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        onDeleteUser(user.email)
        // Runs after the callback, so the row returns to zero offset.
        offsetX.floatValue = 0f
    }
}
