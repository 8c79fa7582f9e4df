/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package com.bradavo.uitoolkit.compose.basic

object AlertsFilterBarNoOp1 : (() -> Unit) {
    override fun invoke() {
    }

}
