/*
 * Returns the activity's own ViewModelStore, which scopes the view model to this activity and lets
 * it outlive configuration changes.
 */
package com.bradavo.peopleui.peopleactivities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class EditPeopleViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
