/*
 * Collects the view model's imageUploadResultForPersona flow with PersonaUploadResultCollector.
 * start suspends for as long as the collection runs.
 */
package com.bradavo.peopleui.peopleactivities

class CollectPersonaUploadResult(private val activity: AddPeopleActivity) {
    suspend fun start() {
        activity.addPeopleViewModel.imageUploadResultForPersona
            .collect(PersonaUploadResultCollector(activity = activity))
    }
}
