/*
 * Collects the view model's addPeopleInPersonaList flow with AddedPersonaCollector. start suspends
 * for as long as the collection runs.
 */
package com.bradavo.peopleui.peopleactivities

class CollectAddedPersonaList(private val activity: AddPeopleActivity) {
    suspend fun start() {
        activity.addPeopleViewModel.addPeopleInPersonaList
            .collect(AddedPersonaCollector(activity = activity))
    }
}
