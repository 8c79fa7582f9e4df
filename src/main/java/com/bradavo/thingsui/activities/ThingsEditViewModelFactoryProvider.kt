/*
 * Returns the activity's default view model factory on each call, so a view model lookup can read
 * its factory lazily.
 */
package com.bradavo.thingsui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ThingsEditViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return this.activity.defaultViewModelProviderFactory
    }
}
