/*
 * Lets code that expects a factory-producing function get the activity's default view model
 * factory each time it is invoked.
 */
package com.bradavo.home.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * The default [ViewModelProvider.Factory] used to create [ViewModel]s
 */
class ViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
