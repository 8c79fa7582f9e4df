package com.bradavo.home.activities.scandevice

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the [androidx.lifecycle.ViewModelStore] owned by the host [ComponentActivity].
 */
private class RouterConfigurationViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    /**
     * The store is read on each call, so it is always the one the activity currently owns.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
