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
