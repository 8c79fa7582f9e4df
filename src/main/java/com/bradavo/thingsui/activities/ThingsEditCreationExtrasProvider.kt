/*
 * Supplies CreationExtras for a view model lookup, preferring the result of an optional producer
 * and falling back to the activity's default extras.
 */
package com.bradavo.thingsui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ThingsEditCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer
        var extrasPromise: CreationExtras?
        if (extrasProducer != null) {
            extrasPromise = extrasProducer.invoke()
            // A producer that is absent or returns null both lead to the default extras.
            if (extrasPromise != null) {
                return extrasPromise
            }
        }
        extrasPromise = this.activity.defaultViewModelCreationExtras
        return extrasPromise
    }
}
