package com.bradavo.home.activities.scandevice

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Delegates [CreationExtras] resolution to the provided [extrasProducer] or, when it is null or
 * yields null, to the host [ComponentActivity]. Matches the precedence used by
 * `by androidx.activity.viewModels { ... }`.
 */
private class RouterConfigurationCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    /**
     * The caller's extras take precedence; the activity's defaults are used when no producer is
     * given or it returns null.
     */
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        // The producer is read into a local once, so the null check and the call both use the same
        // reference.
        if (producer != null) {
            val extras = producer()
            if (extras != null) {
                return extras
            }
        }
        return activity.defaultViewModelCreationExtras
    }
}
