/*
 * Hands back the activity's default view model factory each time a factory is requested.
 */
package com.bradavo.placesui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class EditPlaceViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
