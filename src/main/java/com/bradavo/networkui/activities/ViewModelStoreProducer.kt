/*
 * Returns a lambda that reads the activity's ViewModelStore when invoked.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

fun ComponentActivity.viewModelStoreProducer(): () -> ViewModelStore {
    return {
        viewModelStore
    }
}

/**
 * Read on each invoke, so view models are scoped to this activity's store.
 */
internal class ViewModelStoreProducer(private val activity:ComponentActivity)  : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
