/*
 * Holds an optional camera list response and turns its devices into display rows for the toolkit
 * list, giving an empty list when the response or its devices are null.
 */
package com.bradavo.networkui.uimodels

import com.bradavo.networks.model.ArloListResponse
import com.bradavo.uitoolkit.compose.basic.mynetwork.ArloServiceListModel

data class ArloListOfCamerasUiModel(
    var arloListResponse: ArloListResponse? = ArloListResponse(),
    var isBradavoDevice: Boolean = true
) {
    fun getArloList(): List<ArloServiceListModel> {
        arloListResponse?.devices?.let {
            // Each value goes through a string template, so a null name, plan, battery or model
            // shows up as the text "null".
            return it.map { ArloServiceListModel("${it.deviceName}","${it.planId}","${it.battery}", "${it.modelId}") }
        } ?: return emptyList()
    }
}
