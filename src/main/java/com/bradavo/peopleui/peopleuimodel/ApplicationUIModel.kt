/*
 * Holds app search results and the saved app list for an app-picking screen, offering null-safe
 * lists, comma-joined name and icon strings, and a name-based check against the saved list.
 */
package com.bradavo.peopleui.peopleuimodel

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.people.PeopleModel.AppEntity
import com.bradavo.people.PeopleModel.AppSearchResponse

data class ApplicationUIModel(
    var appSearchResponse: AppSearchResponse? = AppSearchResponse(),
    var savedAppResponse: AppSearchResponse? = AppSearchResponse(),
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel(),
){
    /**
     * Empty names stay as empty slots, as in "A, , B"; a null response gives "".
     */
    fun getAppNames(): String {
        return appSearchResponse?.getApps()?.joinToString(", ") { app ->
            if(app.getName().isNotEmpty()) app.getName() else ""
        } ?: ""
    }

    fun getAppIconUrls(): String {
        return appSearchResponse?.getApps()?.joinToString(", ") { app ->
            if(app.getIconUrl().isNotEmpty()) app.getIconUrl() else ""
        } ?: ""
    }

    /**
     * Matches on name only, and gives false when there is no saved list.
     */
    fun isInSavedList(appEntity: AppEntity ): Boolean{
        return (savedAppResponse?.getApps()?.any { it.getName() == appEntity.getName() }) ?: false
    }

    fun getSearchAppList(): List<AppEntity>{
        return appSearchResponse?.getApps() ?: emptyList()
    }

    fun getSavedApplicationList(): List<AppEntity> {
        return savedAppResponse?.getApps() ?:  emptyList()
    }

}
