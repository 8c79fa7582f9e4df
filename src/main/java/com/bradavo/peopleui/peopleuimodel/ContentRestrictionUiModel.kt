/*
 * Holds a nullable content-restriction response and a features response, and turns the response's
 * selected group code into a localized label through the Context passed in.
 */
package com.bradavo.peopleui.peopleuimodel

import android.content.Context
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.people.PeopleModel.ContentRestrictionModelResponse
import com.bradavo.peopleui.R

data class ContentRestrictionUiModel(
    var contentRestrictionModelResponse: ContentRestrictionModelResponse? =
        ContentRestrictionModelResponse(),
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel()
) {
    // Group codes: N = no restriction, C = child, P = preteen, T = teen, anything else = custom
    fun getSelectedCategory(context: Context): String {
        // A null response or a null selectedGroup becomes an empty string, which matches none of
        // the branches below and so yields the custom label.
        val group = contentRestrictionModelResponse?.selectedGroup.orEmpty()
        return when {
            // Matching ignores case, so "t" gives the teen label just as "T" does.
            group.equals("N", ignoreCase = true) ->
                context.getString(R.string.no_restriction)
            group.equals("C", ignoreCase = true) ->
                context.getString(R.string.child)
            group.equals("P", ignoreCase = true) ->
                context.getString(R.string.preteen)
            group.equals("T", ignoreCase = true) ->
                context.getString(R.string.teen)
            else -> context.getString(R.string.custom)
        }
    }
}
