/*
 * Starts the people screen through its action string, limited to this app's package, and passes
 * the current profile id as PROFILE_ID.
 */
package com.bradavo.peopleui.peopleactivities

import android.content.Intent

// Returns to the people screen for the current profile
internal class PersonaRemovedReturnToPeople(
    private val owner: EditPeopleActivity
) : () -> Unit {

    override fun invoke() = with(owner) {
        startActivity(
            Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY")
                .setPackage(packageName).apply {
                    // Activities above an existing people screen in the task are finished.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("PROFILE_ID", editPeopleViewModel.profileId)
                }
        )
    }
}
