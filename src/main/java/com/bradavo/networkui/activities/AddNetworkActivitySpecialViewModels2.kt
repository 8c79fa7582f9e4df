/*
 * Yields the given activity's ViewModelStore on each invoke, so view models requested through it
 * are kept in that activity's store.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("IllegalIdentifier", "FunctionName")
class AddNetworkActivitySpecialViewModels2(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
