package com.bradavo.settingsui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's view model store
class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Read lazily, so this is only valid after the activity is attached to its lifecycle.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
