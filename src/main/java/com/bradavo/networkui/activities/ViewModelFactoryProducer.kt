/*
 * Returns a lambda that reads the activity's default ViewModel factory whenever it runs.
 */
package com.bradavo.networkui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

fun ComponentActivity.viewModelFactory(): () -> ViewModelProvider.Factory {
    return {
        defaultViewModelProviderFactory
    }
}
