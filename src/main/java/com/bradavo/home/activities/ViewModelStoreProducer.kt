package com.bradavo.home.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * The default [ViewModelStore] that stores a [ViewModel]
 */
class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    /**
     * The store is scoped to the activity, so ViewModels outlive configuration changes.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
