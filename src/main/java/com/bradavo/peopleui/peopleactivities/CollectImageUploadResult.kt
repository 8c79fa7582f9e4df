/*
 * Collects the view model's imageUploadResult flow with ImageUploadResultCollector. start suspends
 * for as long as the collection runs.
 */
package com.bradavo.peopleui.peopleactivities

class CollectImageUploadResult(private val activity: AddPeopleActivity) {
    suspend fun start() {
        activity.addPeopleViewModel.imageUploadResult
            .collect(ImageUploadResultCollector(activity = activity))
    }
}
