/*
 * Lazily yields the given activity's default view model factory, which is read on each invoke
 * rather than stored at construction.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Supplies the activity's default view model factory
@Suppress("IllegalIdentifier", "FunctionName")
class AddNetworkActivitySpecialViewModels1(private val activity: ComponentActivity) :
    Lambda<ViewModelProvider.Factory>(0),
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // No caching: each call reads the property again.
        return activity.defaultViewModelProviderFactory
    }
}
