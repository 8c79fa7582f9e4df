/*
 * Zero-argument callback with no body, so calling it has no effect.
 */
package com.bradavo.placesui.activities

internal object EditPlacePage14NoOp2 : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
    }
}
