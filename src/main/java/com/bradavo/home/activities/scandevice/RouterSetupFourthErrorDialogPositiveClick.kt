/*
 * Invoking it returns immediately and has no side effects, so one singleton can serve every
 * caller.
 */
package com.bradavo.home.activities.scandevice

/**
 * Shared no-op action.
 */
internal object RouterSetupFourthErrorDialogPositiveClick : Function0<Unit> {
    override fun invoke() {}
}
