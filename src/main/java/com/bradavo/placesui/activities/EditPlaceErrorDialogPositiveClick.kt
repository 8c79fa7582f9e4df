/*
 * Zero-argument callback with an empty body, so invoking it has no effect.
 */
package com.bradavo.placesui.activities

internal object EditPlaceErrorDialogPositiveClick : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
    }
}
