package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's view model store, which scopes view models to this activity.
 */
class ViewModelStoreProvider(private val activity: ComponentActivity):() -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
