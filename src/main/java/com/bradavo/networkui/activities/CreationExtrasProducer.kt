/*
 * Yields the producer's extras, falling back to the activity defaults when the producer or its
 * result is null.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

fun ComponentActivity.creationExtrasProducer(
    extrasProducer: (() -> CreationExtras?)?
): () -> CreationExtras {
    return {
        extrasProducer?.invoke() ?: defaultViewModelCreationExtras
    }
}

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
