/*
 * Zero-argument callback whose invocation does nothing and returns immediately.
 */
package com.bradavo.placesui.activities

internal object EditPlaceErrorDialogNegativeClick : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
    }
}
