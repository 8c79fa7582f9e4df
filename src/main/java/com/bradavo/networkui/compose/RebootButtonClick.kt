/*
 * Forwards a reboot callback only when the flag captured at construction was true.
 */
package com.bradavo.networkui.compose

private class RebootButtonClick(
    private val isRebootEnabled: Boolean,
    private val onClickReboot: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (isRebootEnabled) onClickReboot()
    }
}
