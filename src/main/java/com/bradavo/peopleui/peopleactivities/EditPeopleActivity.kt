package com.bradavo.peopleui.peopleactivities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.ImageBottomDialog
import com.bradavo.peopleui.peoplecompose.PeopleEditUi
import com.bradavo.peopleui.peopleuimodel.EditPeopleUiModel
import com.bradavo.peopleui.peopleviewmodel.PeopleEditViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

/**
 * Edits one people profile in either parental-control or persona mode. Each API result arrives
 * through a view model flow, is collected here, clears its own loading flag, and then either
 * updates the UI model or shows the error dialog.
 */
class EditPeopleActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState
    /**
     * These dialog states are swapped for remembered instances in EditPeoplePage, so they are
     * vars.
     */
    private var showErrorDialog = mutableStateOf(false)
    private var showConfirmDialog = mutableStateOf(false)
    private var showProgressDialog = mutableStateOf(false)
    private val errorDescription = mutableStateOf("")
    private val popupDescription = mutableStateOf("")
    /**
     * Dialog button callbacks are one-shot: each dialog handler resets them to no-ops after
     * running them.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var showImageUploadDialog = mutableStateOf(false)

    private var popupDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    private var popupDialogNegativeClick: () -> Unit = {}
    private val editPeopleViewModel: PeopleEditViewModel by viewModels()
    private val editPeopleUiModel = mutableStateOf(EditPeopleUiModel())
    private var name =""
    private var avatarUrl =""
    /**
     * -1 means no "INDEX" extra was passed.
     */
    private var index:Int =-1
    private var isBlocked: Boolean =false
    private var isScheduledBlocked: Boolean =false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.black), resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white), resources.getColor(R.color.white)
            )
        )
        // The application class must implement IBradavoApplication, or this cast throws.
        runtimeState = (application as IBradavoApplication).runtimeState
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
        index = intent.getIntExtra("INDEX",-1)
        // getStringExtra returns null for a missing extra, and toString() turns that into the
        // literal text "null", so name, avatar URL and profile id are never Kotlin null here.
        editPeopleViewModel.name = intent.getStringExtra("NAME").toString()
        editPeopleViewModel.editFormState = editPeopleViewModel.editFormState.copy(avatarUrl = intent.getStringExtra("AVATAR_URL").toString())
        editPeopleViewModel.profileId = intent.getStringExtra("PROFILE_ID").toString()
        isBlocked = intent.getBooleanExtra("IS_BLOCKED",false)
        isScheduledBlocked = intent.getBooleanExtra("IS_SCHEDULED_BLOCKED",false)

        // The form starts with the name from the intent, so an unchanged submit resends the same
        // name.
        editPeopleViewModel.editFormState = editPeopleViewModel.editFormState.copy(name = editPeopleViewModel.name)
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { },
                color = MaterialTheme.colorScheme.background
            ) {
                EditPeoplePage()
            }
        }
        // One collector per flow. A null value means nothing has been emitted yet, and errorType 0
        // means success.
        lifecycleScope.launch {
            editPeopleViewModel.editStationList.collect{
                if (it != null) {
                    if (it.errorType == 0) {
                        // The loading flag is cleared in both branches, so the progress dialog
                        // closes on success and on failure alike.
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.STATION_PERSONA,false)
                        editPeopleUiModel.value = editPeopleUiModel.value.copy(editThingsList = it.stationModel,
                            stationPersonaMapWithList = Pair(editPeopleUiModel.value.stationPersonaMapWithList.first,it.stationModel))
                        // isEditListEmpty is only ever set to true here, never reset.
                        if(editPeopleUiModel.value.isParentalControl && editPeopleUiModel.value.editThingsList.isEmpty()){
                            editPeopleUiModel.value = editPeopleUiModel.value.copy(isEditListEmpty = true)
                        }
                    } else {
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.STATION_PERSONA,false)
                        showErrorDialog.value = true
                        // A non-zero errorType must come with a non-null modelErrorDesc, otherwise
                        // the !! throws inside the collector.
                        val desc = editPeopleErrorHandling(it.errorType,it.modelErrorDesc!!)
                        errorDescription.value = desc
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.personaStationList.collect{
                if (it != null) {
                    if (it.errorType == 0) {
                        // The loading key depends on the mode, matching the key that was set when
                        // the request started.
                        if(editPeopleUiModel.value.isParentalControl){
                            editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_EDIT,false)
                        }else{
                            editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_EDIT,false)
                        }
                        editPeopleUiModel.value = editPeopleUiModel.value.copy(editThingsList = it.personaStationModel.list,
                            stationPersonaMapWithList = Pair(editPeopleUiModel.value.stationPersonaMapWithList.first,it.personaStationModel.list))
                    } else {
                        if(editPeopleUiModel.value.isParentalControl){
                            editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_EDIT,false)
                        }else{
                            editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_EDIT,false)
                        }
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.modelErrorDesc!!)
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.stationList.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.STATION,false)
                        // Station results fill the first half of the pair and keep the second, so
                        // station and persona results can arrive in either order.
                        editPeopleUiModel.value = editPeopleUiModel.value.copy(stationList = it.megisstationList, stationPersonaMapWithList = Pair(it.megisstationList,editPeopleUiModel.value.stationPersonaMapWithList.second))
                        // stationList was set to megisstationList on the line above, so this
                        // fallback yields the same list. isStationListEmpty is true only when the
                        // response itself has no stations.
                        val list = editPeopleUiModel.value.stationList.ifEmpty { it.megisstationList}
                        editPeopleUiModel.value = editPeopleUiModel.value.copy(isStationListEmpty = list.isEmpty())
                    }
                    else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.STATION,false)
                        showErrorDialog.value = true
                        val desc = errorHandling(it.errorType,it.modelErrorDesc!!)
                        errorDescription.value = desc
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.stationPersonaList.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA,false)
                        // Persona results also fill the first half of the pair.
                        editPeopleUiModel.value = editPeopleUiModel.value.copy(stationPersonaList = it.personaStationList, stationPersonaMapWithList =Pair(it.personaStationList,editPeopleUiModel.value.stationPersonaMapWithList.second))
                    }
                    else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA,false)
                        showErrorDialog.value = true
                        val desc = errorHandling(it.errorType,it.modelErrorDesc!!)
                        errorDescription.value = desc
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.parentControlRemove.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_REMOVE,false)
                        // Both branches return to the people list. The only difference is that an
                        // index adds REMOVE_PROFILE_NAME.
                        if(index==-1){
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(this.packageName)
                            startActivity(peopleIntent)
                            finish()
                        }else{
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(this.packageName)
                            peopleIntent.putExtra("REMOVE_PROFILE_NAME",editPeopleViewModel.editFormState.name)
                            startActivity(peopleIntent)
                            finish()
                        }
                    }
                    else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_REMOVE,false)
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType,it.modelErrorDesc!!)
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.personaControlRemove.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_REMOVE,false)
                        if(index==-1){
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(this.packageName)
                            startActivity(peopleIntent)
                            finish()
                        }else{
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(this.packageName)
                            peopleIntent.putExtra("REMOVE_PROFILE_NAME",editPeopleViewModel.editFormState.name)
                            startActivity(peopleIntent)
                            finish()
                        }
                    }
                    else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_REMOVE,false)
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType,it.modelErrorDesc!!)
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.parentControlRemoveStation.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_REMOVE_STATION,false)
                        // Removing stations comes first. The profile removal call is made only
                        // after the station removal succeeds.
                        editPeopleViewModel.parentControlRemoveAPI()
                    }else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_REMOVE_STATION,false)
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType,it.modelErrorDesc!!)
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.personaControlRemoveStation.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_REMOVE_STATION,false)
                        editPeopleViewModel.personaControlRemoveAPI()
                    }else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_REMOVE_STATION,false)
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType,it.modelErrorDesc!!)
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.imageUploadResult.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_IMAGE_UPLOAD,false)
                        // The uploaded avatar URL is put into the parameters before the edit call,
                        // so the edit carries the new image.
                        editPeopleViewModel.parameters["avatar"] = it.imageUploadModel.avatarUrl
                        editPeopleViewModel.editParentControlAPI(this@EditPeopleActivity)
                    }else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_IMAGE_UPLOAD,false)
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType,it.modelErrorDesc!!)
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.imageUploadResultPersona.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_IMAGE_UPLOAD,false)
                        editPeopleViewModel.parameters["avatar"] = it.imageUploadModel.avatarUrl
                        editPeopleViewModel.editPersonaControlAPI(this@EditPeopleActivity)
                    }else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_IMAGE_UPLOAD,false)
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType,it.modelErrorDesc!!)
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.parentControlEdit.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_API,false)
                        // Every managed profile entry takes the new form name.
                        for (index in editPeopleViewModel.parentControlProfileListManage.indices) {
                            editPeopleViewModel.parentControlProfileListManage[index].name = editPeopleViewModel.editFormState.name
                        }
                        // The cached parental state is refreshed only when its "PARENTAL_STATION"
                        // value matches this profile id.
                        if(runtimeState.hasParentControlState() && runtimeState.getParentControlState()["PARENTAL_STATION"].toString() == editPeopleViewModel.profileId){
                            runtimeState.setCurrentProfile(ProfileModel("","",editPeopleViewModel.editFormState.name, editPeopleViewModel.editFormState.avatarUrl))
                            runtimeState.setParentControlState(Pair("PARENTAl_PROFILE", it.editParentControlModel.parentalControl),Pair("PARENTAL_STATION", it.editParentControlModel.stations), Pair("PROFILE_NAME",editPeopleViewModel.editFormState.name),Pair("PARENTAL_CONTROL",editPeopleViewModel.parentControlProfileListManage))
                        }
                        // When the form has no avatar, it falls back to the avatarUrl field.
                        if(editPeopleViewModel.editFormState.avatarUrl.isEmpty()){
                            editPeopleViewModel.editFormState = editPeopleViewModel.editFormState.copy(avatarUrl = avatarUrl)
                        }
                        runtimeState.setParentControlProfile(Pair("PROFILES",editPeopleViewModel.parentControlProfileListManage))
                        val parentProfileArray = runtimeState.getAnyState("ParentControlProfileArray")
                        val manageProfileArray = editPeopleViewModel.manageProfileList.profiles.toMutableList()
                        // Only profiles whose parentalControl appears in the cached array and is
                        // not "disable" are kept and renamed.
                        val filteredProfiles = manageProfileArray.filter { profile ->
                            parentProfileArray.any { it.parentalControl == profile.parentalControl && it.parentalControl != "disable" }
                        }
                        val updatedProfileArray = filteredProfiles.map { filteredProfile ->
                            val matchingProfile = parentProfileArray.firstOrNull { it.parentalControl == filteredProfile.parentalControl }
                            if (matchingProfile != null) {
                                filteredProfile.copy(profileName = editPeopleViewModel.editFormState.name)
                            } else {
                                filteredProfile
                            }
                        }
                        // The cached array is rewritten only when it already exists and at least
                        // one profile matched.
                        if (runtimeState.hasState("ParentControlProfileArray") && updatedProfileArray.isNotEmpty()) {
                            runtimeState.setParentControlProfileArray(Pair("CONTROLS", updatedProfileArray))
                        } else {
                            println("ParentControlProfileArray is empty or not present. Skipping update.")
                        }
                        // The key "PARENTAl_PROFILE" is used as written. When it matches this
                        // profile id, the current profile is updated.
                        if(runtimeState.hasPersonaControlState() && runtimeState.getPersonaControlState()["PARENTAl_PROFILE"].toString() == editPeopleViewModel.profileId){
                            runtimeState.setCurrentProfile(ProfileModel("","",editPeopleViewModel.editFormState.name, editPeopleViewModel.editFormState.avatarUrl))
                        }
                        // For the name Kids, this builds profile + " \"Kids\" " + successfully +
                        // ".".
                        val alertDescription = getString(R.string.profile)+" "+"\""+editPeopleViewModel.name +"\" "+ getString(R.string.successfully)+"."
                        if(index==-1)
                        {
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(packageName)
                            peopleIntent.putExtra("RENAME_PROFILE_NAME",editPeopleViewModel.editFormState.name)
                            peopleIntent.putExtra("ALERT_DESCRIPTION",alertDescription)
                            startActivity(peopleIntent)
                            finish()
                        }else{
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(packageName)
                            peopleIntent.putExtra("RENAME_PROFILE_NAME",editPeopleViewModel.editFormState.name)
                            peopleIntent.putExtra("ALERT_DESCRIPTION",alertDescription)
                            startActivity(peopleIntent)
                            finish()
                        }
                    }else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PARENTAL_CONTROL_API,false)
                        showErrorDialog.value = true
                        val desc = editPeopleErrorHandling(it.errorType,it.modelErrorDesc!!)
                        errorDescription.value = desc
                    }
                }
            }
        }
        lifecycleScope.launch {
            editPeopleViewModel.personaControlEdit.collect{
                if(it!=null){
                    if(it.errorType==0){
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_API,false)
                        for (index in editPeopleViewModel.parentControlProfileListManage.indices) {
                            // Persona mode renames using the view model name rather than the form
                            // state name.
                            editPeopleViewModel.parentControlProfileListManage[index].name = editPeopleViewModel.name
                        }
                        if(runtimeState.hasParentControlState() && runtimeState.getParentControlState()["PARENTAL_STATION"].toString() == editPeopleViewModel.profileId){
                            runtimeState.setCurrentProfile(ProfileModel("","",editPeopleViewModel.name, editPeopleViewModel.editFormState.avatarUrl))
                            runtimeState.setParentControlState(Pair("PARENTAl_PROFILE", it.editPersonaControlModel.parentalControl),Pair("PARENTAL_STATION", it.editPersonaControlModel.stations), Pair("PROFILE_NAME",editPeopleViewModel.name),Pair("PARENTAL_CONTROL",editPeopleViewModel.parentControlProfileListManage))
                        }
                        runtimeState.setParentControlProfile(Pair("PROFILES",editPeopleViewModel.parentControlProfileListManage))
                        val parentProfileArray = runtimeState.getAnyState("ParentControlProfileArray")
                        val manageProfileArray = editPeopleViewModel.manageProfileList.profiles.toMutableList()
                        val filteredProfiles = manageProfileArray.filter { profile ->
                            parentProfileArray.any { it.parentalControl == profile.parentalControl && it.parentalControl != "disable" }
                        }
                        val updatedProfileArray = filteredProfiles.map { filteredProfile ->
                            val matchingProfile = parentProfileArray.firstOrNull { it.parentalControl == filteredProfile.parentalControl }
                            if (matchingProfile != null) {
                                filteredProfile.copy(profileName = editPeopleViewModel.name)
                            } else {
                                filteredProfile
                            }
                        }
                        if (runtimeState.hasState("ParentControlProfileArray") && updatedProfileArray.isNotEmpty()) {
                            runtimeState.setParentControlProfileArray(Pair("CONTROLS", updatedProfileArray))
                        } else {
                            println("ParentControlProfileArray is empty or not present. Skipping update.")
                        }
                        if(runtimeState.hasPersonaControlState() && runtimeState.getPersonaControlState()["PARENTAl_PROFILE"].toString() == editPeopleViewModel.profileId) {
                            runtimeState.setCurrentProfile(
                                ProfileModel(
                                    "",
                                    "",
                                    editPeopleViewModel.name,
                                    editPeopleViewModel.editFormState.avatarUrl
                                )
                            )
                        }
                        val alertDescription = getString(R.string.profile)+" "+"\""+editPeopleViewModel.name +"\" "+ getString(R.string.successfully)+"."
                        if(index==-1)
                        {
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(this@EditPeopleActivity.packageName)
                            peopleIntent.putExtra("RENAME_PROFILE_NAME",editPeopleViewModel.name)
                            peopleIntent.putExtra("ALERT_DESCRIPTION",alertDescription)
                            startActivity(peopleIntent)
                            finish()
                        }else{
                            val peopleIntent = Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(this@EditPeopleActivity.packageName)
                            peopleIntent.putExtra("RENAME_PROFILE_NAME",editPeopleViewModel.name)
                            peopleIntent.putExtra("ALERT_DESCRIPTION",alertDescription)
                            startActivity(peopleIntent)
                            finish()
                        }
                    }else{
                        editPeopleViewModel.updateCombinedLoadingState(PeopleEditViewModel.SearchType.PERSONA_CONTROL_API,false)
                        showErrorDialog.value = true
                        val desc = editPeopleErrorHandling(it.errorType,it.modelErrorDesc!!)
                        errorDescription.value = desc
                    }
                }
            }
        }
    }

    @Composable
    fun EditPeoplePage() {
        // These fields are replaced by remembered state on the first composition. The flow
        // collectors read the field each time they write, so they reach whichever instance the UI
        // is currently observing.
        showErrorDialog = remember { mutableStateOf(false) }
        showConfirmDialog = remember { mutableStateOf(false) }
        showProgressDialog = remember { mutableStateOf(false) }
        showImageUploadDialog = remember { mutableStateOf(false) }
        // submit chooses the parental or persona API from isParentalControl.
        PeopleEditUi(editPeopleViewModel::onEvent, Color(primaryColor.toColorInt()), editPeopleViewModel.editFormState,
            { onBackPressedDispatcher.onBackPressed() },
            { editPeopleViewModel.submit(this,editPeopleUiModel.value.isParentalControl) },
            {
                // A null isStationListEmpty counts as not empty, so the add screen still opens
                // before the station list has loaded.
                if(editPeopleUiModel.value.isStationListEmpty!=true){
                val addIntent =
                    Intent("com.bradavo.peopleui.ADD_THING_ACTIVITY").setPackage(this.packageName)
                addIntent.putExtra("PROFILE_ID",editPeopleViewModel.profileId)
                addIntent.putExtra("IS_BLOCKED",isBlocked)
                addIntent.putExtra("IS_SCHEDULED_BLOCKED",isScheduledBlocked)
                this.startActivity(addIntent)
                }
                else{
                    errorDescription.value =
                        this.getString(R.string.no_new_devices)
                    showErrorDialog.value = true
                }
            },
            {
                // The confirm text is the same in both modes. Only the removal callbacks differ.
                if(editPeopleUiModel.value.isParentalControl){
                    popupDescription.value =
                        getString(R.string.are_remove_device_profile)+" \"" + editPeopleViewModel.name + "\"?"
                    popupDialogPositiveClick = { RemoveParentalProfileConfirm(this) }
                    popupDialogNegativeClick = { RemoveParentalProfileCancel(this) }
                    showConfirmDialog.value = true

                }else{
                    popupDescription.value =
                        getString(R.string.are_remove_device_profile)+" \"" + editPeopleViewModel.name + "\"?"
                    popupDialogPositiveClick = { RemoveProfileConfirm(this) }
                    popupDialogNegativeClick = { RemoveProfileCancel(this) }
                    showConfirmDialog.value = true

                }
            },
            { showImageUploadDialog.value = true },
            {
                popupDescription.value =
                    getString(R.string.are_remove_device) + " \"" + it.name + "\"?"
                popupDialogPositiveClick = { RemoveDeviceConfirm(this,it) }
                popupDialogNegativeClick = { RemoveDeviceCancel(this) }
                showConfirmDialog.value = true

            },editPeopleUiModel.value.stationList)

        if (showErrorDialog.value) {
            GenericDialog(
                appName.ifEmpty { stringResource(id = R.string.app_name) },
                errorDescription.value,
                stringResource(id = R.string.ok), null,Color(primaryColor.toColorInt()),
                {
                    // Errors are cleared before the callback runs, so a re-emitted result does not
                    // reopen the dialog.
                    editPeopleViewModel.clearErrors()
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                {
                    editPeopleViewModel.clearErrors()
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        }

        if (showConfirmDialog.value) {
            GenericDialog(
                appName.ifEmpty { stringResource(id = R.string.app_name) },
                popupDescription.value,
                stringResource(id = R.string.yes),
                stringResource(id = R.string.no),Color(primaryColor.toColorInt()),
                {
                    // The dialog closes after the callback, and the callback is reset so a second
                    // tap does nothing.
                    popupDialogPositiveClick()
                    popupDialogPositiveClick = {}
                    popupDialogPositiveClick = {}
                    showConfirmDialog.value = false
                },
                {
                    editPeopleViewModel.clearErrors()
                    popupDialogNegativeClick()
                    popupDialogNegativeClick = {}
                    popupDialogNegativeClick = {}
                    showConfirmDialog.value = false
                }
            )
        }
        if(showImageUploadDialog.value){
            val context = LocalContext.current
            // cameraUri is never assigned, so the camera path always reaches handleSelectedImage
            // with a null uri. The bitmap branch then writes the picture to a file.
            var cameraUri by remember { mutableStateOf<Uri?>(null) }
            var imageUri = remember { mutableStateOf<Uri?>(null) }
            val cameraLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.TakePicturePreview()
            ) { bitmap ->
                bitmap?.let { handleSelectedImage(cameraUri,it) }
            }
            val permissionLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    cameraLauncher.launch()
                } else {
                    Toast.makeText(context, "Camera permission denied", Toast.LENGTH_SHORT).show()
                }
            }
            ImageBottomDialog(
                Color(primaryColor.toColorInt()),{showImageUploadDialog.value = false},{permissionLauncher.launch(android.Manifest.permission.CAMERA)},{openImagePicker()}
            )
        }
        if(showProgressDialog.value){
            ProgressDialog(Color(primaryColor.toColorInt()))
        }else{
        // A spinner shows while any tracked request is still loading.
        val isAnyLoading = editPeopleViewModel.combinedApiLoadingState.any { it.value }
        if(isAnyLoading){
            ProgressDialog(Color(primaryColor.toColorInt()))
        }
        }
    }

    /**
     * Server text is matched case-insensitively. All three duplicate-name phrasings map to one
     * message, and "internal server error" maps to the no-response message. Other texts pass
     * through errorHandling, except errorType 100, whose raw description is shown as is.
     */
    private fun editPeopleErrorHandling(errorType: Int, errorDesc: String): String {
        val desc: String
        if (errorDesc.contains("already exist", ignoreCase = true)) {
            desc = getString(R.string.already_name_present)
        } else if (errorDesc.contains("duplicated profile name", ignoreCase = true)) {
            desc = getString(R.string.already_name_present)
        } else if (errorDesc.contains("name is duplicated", ignoreCase = true)) {
            desc = getString(R.string.already_name_present)
        } else if (errorDesc.contains("internal server error", ignoreCase = true)) {
            desc = getString(R.string.m_no_response_server)
        } else {
            if (errorType != 100) {
                desc = errorHandling(errorType, errorDesc)
            } else {
                desc = errorDesc
            }
        }
        return desc
    }

    override fun onStart() {
        // The dashboard is reread and the lists are reloaded on every start, including when
        // returning from the add screen.
        editPeopleUiModel.value = editPeopleUiModel.value.copy(dashboard = runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel ?: DashboardResponseModel())
        if(isInternetAvailable()){
            if(editPeopleUiModel.value.isParentalControl){
                editPeopleViewModel.loadEditStationList()
                editPeopleViewModel.loadStationList()
            }else{
                editPeopleViewModel.personaStationList()
            }
        }
        else{
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        // super.onStart runs after the loads are requested.
        super.onStart()
    }

    fun getFileFromUri(uri: Uri, context: Context): File? {
        return try {
            val contentResolver = context.contentResolver
            // On API 28 and below, the provider's "_data" column may give a direct path, which
            // avoids a copy. If that column is missing or empty, the code falls through to copying
            // the stream.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex("_data")
                        if (index != -1) {
                            val filePath = cursor.getString(index)
                            if (!filePath.isNullOrEmpty()) {
                                return File(filePath)
                            }
                        }
                    }
                }
            }
            val inputStream = contentResolver.openInputStream(uri)
            // When openInputStream returns null, the temp file is still returned, but it is empty.
            val tempFile = File.createTempFile("temp_file", null, context.cacheDir)
            inputStream?.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }
            tempFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun bitmapToFile(bitmap: Bitmap, context: Context): File {
        val file = File(context.cacheDir, "temp_image_${System.currentTimeMillis()}.jpg")
        try {
            val out = FileOutputStream(file)
            // JPEG at quality 100. If writing fails, the exception is only printed and the file is
            // returned anyway, possibly empty or absent.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }


    /**
     * Copies the content into the cache under its display name and returns that path. It returns
     * null when there is no display name column or no row.
     */
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)

        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex != -1 && it.moveToFirst()) {
                val name = it.getString(nameIndex)

                // Only the last path segment of the provider's display name is used for the cache file
                val file = File(context.cacheDir, File(name).name)
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                return file.absolutePath
            }
        }
        return null
    }
    /**
     * The launcher is registered in a property initializer, so it exists before the activity
     * reaches STARTED, which the Activity Result API requires.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            handleSelectedImage(it, null)
        } ?: run {
            showImageUploadDialog.value = false
        }
    }
    private fun openImagePicker() {
        imagePickerLauncher.launch("image/*")
    }
    private fun handleSelectedImage(uri: Uri?, bitmapFromCamera: Bitmap?) {
                // getRealPathFromURI copies the picked file into the cache as a side effect. Here
                // its path only decides whether the uri branch is taken. The file actually used
                // comes from getFileFromUri.
                val filePath: String? = uri?.let { getRealPathFromURI(applicationContext,it) }
                val file: File? = when {
                    filePath != null -> uri?.let { getFileFromUri(it, applicationContext) }
                    bitmapFromCamera != null -> bitmapToFile(bitmapFromCamera, applicationContext)
                    else -> null
                }
        file?.let {
            // The file is given to the view model for upload, and its local path is shown as the
            // avatar until then.
            editPeopleViewModel.setImageUri(file!!)
            editPeopleViewModel.editFormState = editPeopleViewModel.editFormState.copy(avatarUrl =  file.absolutePath )
            showImageUploadDialog.value = false
        }
    }
}
