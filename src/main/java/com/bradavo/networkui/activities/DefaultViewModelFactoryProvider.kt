package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default ViewModel factory of the given activity.
 */
class DefaultViewModelFactoryProvider(activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    private val activity: ComponentActivity = activity

    /**
     * Read on each call, so the activity's current default factory is returned.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
