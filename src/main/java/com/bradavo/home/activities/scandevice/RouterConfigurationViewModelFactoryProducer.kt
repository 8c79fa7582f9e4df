/*
 * Reads the host activity's default view model factory on each invocation instead of keeping it
 * from construction.
 */
package com.bradavo.home.activities.scandevice

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the default [ViewModelProvider.Factory] of the host [ComponentActivity].
 */
private class RouterConfigurationViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
