/*
 * Supplies ViewModel creation extras, preferring the caller's producer and falling back to the
 * activity's defaults when there is no producer or it gives nothing.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val function = extrasProducer
        var extras: CreationExtras?
        if (function != null) {
            extras = function.invoke()
            // A null result from the producer is not returned; it falls through to the activity's
            // default extras below.
            if (extras != null) {
                return extras
            }
        }
        extras = activity.defaultViewModelCreationExtras
        return extras
    }
}
