/*
 * Returns the activity's own view-model store on each call, reading the property anew every time.
 */
package com.bradavo.home.activities.scandevice

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
