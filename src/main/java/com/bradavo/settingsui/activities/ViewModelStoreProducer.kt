/*
 * Supplies the activity's view-model store as a zero-argument function, reading the property on
 * each invocation.
 */
package com.bradavo.settingsui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
