/*
 * Positive-click callback for an error dialog that performs no action.
 */
package com.bradavo.networkui.activities

class ErrorDialogPositiveClickLambda : Function0<Unit> {
    override fun invoke(){

    }
}
