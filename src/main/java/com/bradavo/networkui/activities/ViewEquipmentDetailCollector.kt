/*
 * Reacts to each state of the equipment-detail request by updating the activity's dialog flags and
 * UI model. Loading shows the progress dialog. Success hides it and stores the response as
 * equipmentResult. An error hides progress, shows the error dialog and sets its text from the
 * activity's errorHandling. Any other state hides both dialogs. All this state lives on the
 * activity, so the collector must be built with the activity that owns the page.
 */
package com.bradavo.networkui.activities

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterMapDetailResponseModel

import kotlinx.coroutines.flow.FlowCollector

class ViewEquipmentDetailCollector(private val viewEquipmentActivity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<RouterMapDetailResponseModel>> {
    override suspend fun emit(value: BaseResponse<RouterMapDetailResponseModel>) {
        when (value) {
            is BaseResponse.Success -> {
                viewEquipmentActivity.showProgressDialog.value = false
                (viewEquipmentActivity.application as IBradavoApplication).logger.logD(
                    "equipment", "Equipment result"
                )
                // Copy replaces only equipmentResult and keeps every other field of the UI model
                // as it was.
                viewEquipmentActivity.viewEquipmentUiModel.value =
                    viewEquipmentActivity.viewEquipmentUiModel.value.copy(
                        equipmentResult = value.data
                    )
                (viewEquipmentActivity.application as IBradavoApplication).logger.logD(
                    "equipment",
                    viewEquipmentActivity.viewEquipmentUiModel.value.equipmentDetail.routerName
                )
            }
            is BaseResponse.Error -> {
                viewEquipmentActivity.showProgressDialog.value = false
                viewEquipmentActivity.showErrorDialog.value = true
                viewEquipmentActivity.errorDescription.value =
                    viewEquipmentActivity.errorHandling(value.errorType, value.errorDesc)

            }
            is BaseResponse.Loading ->
                viewEquipmentActivity.showProgressDialog.value = true

            else -> {
                viewEquipmentActivity.showProgressDialog.value = false
                viewEquipmentActivity.showErrorDialog.value = false
            }
        }
    }
}
