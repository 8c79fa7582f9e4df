/*
 * Collects the view model's addPeopleInList flow with AddPeopleInListCollector. start suspends for
 * as long as the collection runs.
 */
package com.bradavo.peopleui.peopleactivities

class CollectAddPeopleInList(private val activity: AddPeopleActivity) {
    suspend fun start() {
        activity.addPeopleViewModel.addPeopleInList
            .collect(AddPeopleInListCollector(activity = activity))
    }
}
