/*
 * Does nothing when invoked; it serves as an empty no-op callback.
 */
package com.bradavo.home.activities

@Suppress("FunctionName")
internal object HomeActivityErrorDialogPositiveClick : () -> Unit {
    override fun invoke() {
    }
}
