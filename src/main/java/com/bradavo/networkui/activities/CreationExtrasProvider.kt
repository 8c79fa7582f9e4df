/*
 * Lazily supplies ViewModel creation extras, preferring the caller's producer and falling back to
 * the activity's defaults.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(extrasProducer: (() -> CreationExtras)?,  activity: ComponentActivity) : Function0<CreationExtras> {
    private val extrasProducer: (() -> CreationExtras)?
    private val activity: ComponentActivity

    init {
        this.extrasProducer = extrasProducer
        this.activity = activity
    }

    override fun invoke(): CreationExtras {
        // The activity's extras are read on each call, and only when no producer was supplied.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
