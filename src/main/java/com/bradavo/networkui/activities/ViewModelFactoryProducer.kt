/*
 * Returns a lambda that reads the activity's default ViewModel factory whenever it runs.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

fun ComponentActivity.viewModelFactory(): () -> ViewModelProvider.Factory {
    return {
        defaultViewModelProviderFactory
    }
}

/**
 * Supplies the activity's default factory lazily, so it is read only when invoked.
 */
internal class ViewModelFactoryProducer(private val activity:ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
