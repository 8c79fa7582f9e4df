/*
 * Supplies CreationExtras for the edit-people view model: the given producer's extras when one was
 * passed, otherwise the activity's default creation extras.
 */
package com.bradavo.peopleui.peopleactivities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class EditPeopleViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
