package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the ViewModel store of the given activity.
 */
class ViewModelStoreProvider(activity: ComponentActivity) : Function0<ViewModelStore> {
    private val activity: ComponentActivity = activity

    /**
     * Read lazily on each call so the store is fetched only when a ViewModel is requested.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
