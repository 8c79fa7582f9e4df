/*
 * Hides the error dialog by writing false into whichever state the shared ref holds at the moment
 * of the call.
 */
package com.bradavo.home.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

@Suppress("UNUSED")
internal class DismissErrorDialogAction(
    private val showErrorDialog: Ref.ObjectRef<MutableState<Boolean>>
) : () -> Unit {
    override fun invoke() {
        showErrorDialog.element.value = false
    }
}
