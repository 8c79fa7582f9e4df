/*
 * Handles rename-request states on the activity. Success closes the edit dialog and reuses the
 * error dialog to show a success string. That dialog's positive button is set to refetch places
 * and re-run init. Loading and error states drive the progress and error dialogs as the other
 * collectors do.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.UpdateNameResponseModel
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

class UpdateNameCollector<T>(private val activity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<UpdateNameResponseModel?>> {

    override suspend fun emit(value: BaseResponse<UpdateNameResponseModel?>) {
        if (value is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            activity.showEquipmentEditNamePlaceDialog.value = false
            activity.showErrorDialog.value = true
            //setValue for error dialog
            activity.errorDescription.value = activity.getString(R.string.updated_successfully)
            // The refresh only runs when the user confirms the dialog. This lambda remains
            // assigned for later positive clicks until something replaces it.
            activity.errorDialogPositiveClick = {
                activity.viewEquipmentViewModel.getPlacesAPI()
                activity.init()
            }
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other state closes both dialogs.
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }

}
