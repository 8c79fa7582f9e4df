/*
 * A do-nothing () -> Unit for the dialog's positive-click callback.
 */
package com.bradavo.uitoolkit.compose.dialog

private object LedConfirmationBottomDialogPreviewPositiveClick : () -> Unit {
    override operator fun invoke() {}
}
