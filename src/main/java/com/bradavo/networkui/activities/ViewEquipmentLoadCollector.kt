/*
 * Applies each state of the equipment load request to the activity. Success hides progress, stores
 * the data as equipmentDetail in the UI model, then seeds the view model's form state from it. An
 * error shows the error dialog with text from errorHandling. Loading shows progress, and any other
 * state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterMapDetailResponseModel
import kotlinx.coroutines.flow.FlowCollector

class ViewEquipmentLoadCollector(private val viewEquipmentActivity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<RouterMapDetailResponseModel>> {
    override suspend fun emit(value: BaseResponse<RouterMapDetailResponseModel>) {
        when (value) {
            is BaseResponse.Success -> {
                viewEquipmentActivity.showProgressDialog.value = false
                // Only equipmentDetail is replaced; the other UI model fields keep their values.
                viewEquipmentActivity.viewEquipmentUiModel.value =
                    viewEquipmentActivity.viewEquipmentUiModel.value.copy(
                        equipmentDetail = value.data
                    )
                // This must run after the UI model update above, because it reads routerName and
                // belongsToUi.placeName from the equipmentDetail just stored; copy keeps the other
                // form fields.
                viewEquipmentActivity.viewEquipmentViewModel.formState =
                    viewEquipmentActivity.viewEquipmentViewModel.formState.copy(
                        formName = viewEquipmentActivity.viewEquipmentUiModel.value.equipmentDetail.routerName,
                        selectedPlaceName = viewEquipmentActivity.viewEquipmentUiModel.value.equipmentDetail.belongsToUi.placeName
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
