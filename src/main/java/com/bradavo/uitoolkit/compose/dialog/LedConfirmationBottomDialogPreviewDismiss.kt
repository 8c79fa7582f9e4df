/*
 * A do-nothing () -> Unit for the dialog's dismiss callback.
 */
package com.bradavo.uitoolkit.compose.dialog

private object LedConfirmationBottomDialogPreviewDismiss : () -> Unit {
    override operator fun invoke() {}
}
