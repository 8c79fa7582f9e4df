/*
 * Formats restriction status strings for display. Each getter reads one field of
 * restrictionsModelResponse and swaps a case-insensitive "None" for the localized R.string.none
 * text. Any other value passes through unchanged, and a null response or field becomes an empty
 * string.
 */
package com.bradavo.peopleui.peopleuimodel

import android.content.Context
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.people.PeopleModel.RestrictionsModelResponse
import com.bradavo.peopleui.R

data class RestrictionUiModel(
    var restrictionsModelResponse: RestrictionsModelResponse? = RestrictionsModelResponse(),
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel()
) {
    fun getContentStatus(context: Context): String {
        // A null status fails the equals check, so it falls through to the else branch and returns
        // "".
        return if (restrictionsModelResponse?.contentStatus.equals(
                "None",
                true
            )
        ) context.getString(
            R.string.none
        ) else {
            restrictionsModelResponse?.contentStatus ?: ""
        }
    }

    fun getApplicationStatus(context: Context): String {
        return if (restrictionsModelResponse?.applicationStatus.equals(
                "None",
                true
            )
        ) context.getString(R.string.none) else restrictionsModelResponse?.applicationStatus ?: ""
    }

    fun getWebsiteStatus(context: Context): String {
        return if (restrictionsModelResponse?.websiteStatus.equals("None", true)
        ) context.getString(R.string.none) else restrictionsModelResponse?.websiteStatus ?: ""
    }



}
