/*
 * Keeps an in-memory list of environment configurations, replaced wholesale by addEnvironments,
 * and finds one either by case-insensitive name or by a URL that contains its map base URL.
 */
package com.bradavo.network.environments

import android.app.Application

import com.bradavo.network.model.EnvironmentConfigVariablesModel

class EnvironmentsRepository(val application: Application) {
    private var environmentsList: List<EnvironmentConfigVariablesModel> = emptyList()

    fun addEnvironments(list: List<EnvironmentConfigVariablesModel>) {
        environmentsList = list
    }

    fun getEnvironment(name: String): EnvironmentConfigVariablesModel {
        return environmentsList.first { it.environmentName.equals(name, ignoreCase = true) }
    }

    fun getEnvironmentFromMapBaseUrl(mapBaseUrl: String): EnvironmentConfigVariablesModel {
        // Returns the earliest match in list order, and first throws NoSuchElementException when
        // no entry matches.
        return environmentsList.first {
            mapBaseUrl.contains(it.mapBaseUrl, ignoreCase = true)
        }
    }

}
