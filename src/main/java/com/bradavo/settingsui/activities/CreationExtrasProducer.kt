/*
 * Supplies view-model creation extras, preferring an optional caller-supplied producer over the
 * activity's defaults.
 */
package com.bradavo.settingsui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        // Used when the producer is absent or returns null.
        return extras ?: activity.defaultViewModelCreationExtras
    }
}
