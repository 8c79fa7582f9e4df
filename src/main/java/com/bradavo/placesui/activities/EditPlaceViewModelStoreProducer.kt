/*
 * Supplies the activity's own view model store, so the view models it holds are tied to that
 * activity.
 */
package com.bradavo.placesui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class EditPlaceViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
