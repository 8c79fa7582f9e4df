/*
 * Takes the device-belonging response, stores it in the screen's UI model, and uses its flags to
 * decide which sections appear and what to load next. The people flag, together with
 * isPeopleVisible, leads to either the people list or the persona list, depending on
 * dashboardResponse's CIEPinstalled. The place flag starts a places load. Error and Loading drive
 * the activity's progress and error dialogs.
 */
package com.bradavo.thingsui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.things.model.DeviceBelongingResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceBelongingCollector(private val activity: ThingsEditActivity) :
    FlowCollector<BaseResponse<DeviceBelongingResponse>> {
    override suspend fun emit(response: BaseResponse<DeviceBelongingResponse>) {
        if (response is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // Only deviceBelongingResponse changes, because copy carries every other field over.
            // The section flags below are then set on this newly assigned model.
            activity.thingsEditUiModel.value = activity.thingsEditUiModel.value.copy(deviceBelongingResponse = response.data)
            // deviceBelongingResponse and its people flag must be non-null, because !! throws a
            // NullPointerException otherwise. The section shows only when both the flag and
            // isPeopleVisible are true.
            if (activity.thingsEditUiModel.value.deviceBelongingResponse?.people!! && activity.thingsEditUiModel.value.isPeopleVisible()) {
                activity.thingsEditUiModel.value.isShowPeople = true
                // When CIEPinstalled is true, the section is enabled and the people list loads.
                // When it is false, the section is disabled and the persona list loads instead.
                // The flag must be non-null.
                if (activity.thingsEditUiModel.value.dashboardResponse?.CIEPinstalled!!) {
                    activity.thingsEditUiModel.value.isPeopleEnabled = true
                    activity.editThingsViewModel.loadPeopleList()
                } else {
                    activity.thingsEditUiModel.value.isPeopleEnabled = false
                    activity.editThingsViewModel.loadPersonaList()
                }
            }else{
                activity.thingsEditUiModel.value.isShowPeople = false
            }
            // The place flag must also be non-null. When it is true, the places section shows and
            // a places request starts.
            if (activity.thingsEditUiModel.value.deviceBelongingResponse?.place!!) {
                activity.thingsEditUiModel.value.isShowPlace = true
                activity.editThingsViewModel.getPlacesAPI()
            }else {
                activity.thingsEditUiModel.value.isShowPlace = false
            }
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value = activity.errorHandling(response.errorType, response.errorDesc)
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }
}
