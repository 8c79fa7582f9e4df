/*
 * Hosts the Compose screen for editing a person's profile. Intent extras seed PeopleEditViewModel,
 * PeopleEditUi is drawn with error, confirm, image-source and progress dialogs, and twelve
 * view-model flows are each collected by a collector object built with this activity. Dialog
 * visibility and texts live in MutableState fields written by both the composable and those
 * collectors. Button actions are stored in lambda fields before a dialog is shown. onStart reloads
 * station data for parental-control or persona mode, or raises a no-internet error; picked gallery
 * or camera images are copied to cache files and handed to the view model.
 */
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

class EditPeopleActivity : BaseActivity() {

    internal lateinit var runtimeState: IRuntimeState
    /**
     * Dialog flags and texts are internal so the collector classes, which receive this activity,
     * can raise dialogs and set messages from outside the composable.
     */
    internal var showErrorDialog = mutableStateOf(false)
    internal var showConfirmDialog = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal val errorDescription = mutableStateOf("")
    private val popupDescription = mutableStateOf("")
    /**
     * Action run by the error dialog's OK button; it is reset to a no-op after each use, so set it
     * just before raising the error flag.
     */
    internal var errorDialogPositiveClick: () -> Unit = {}
    internal var showImageUploadDialog = mutableStateOf(false)

    private var popupDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    private var popupDialogNegativeClick: () -> Unit = {}
    /**
     * Obtained through viewModels(), so the same view model instance survives configuration
     * changes while the activity fields are rebuilt.
     */
    internal val editPeopleViewModel: PeopleEditViewModel by viewModels()
    internal val editPeopleUiModel = mutableStateOf(EditPeopleUiModel())
    private var name =""
    private var avatarUrl =""
    private var index:Int =-1
    private var isBlocked: Boolean =false
    private var isScheduledBlocked: Boolean =false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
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
        // Each extra falls back when absent: -1 for the index and false for the block flags. A
        // missing string extra becomes the literal text "null" because toString() is called on a
        // nullable value.
        index = intent.getIntExtra("INDEX",-1)
        editPeopleViewModel.name = intent.getStringExtra("NAME").toString()
        editPeopleViewModel.editFormState = editPeopleViewModel.editFormState.copy(imageUrl = intent.getStringExtra("AVATAR_URL").toString())
        editPeopleViewModel.profileId = intent.getStringExtra("PROFILE_ID").toString()
        isBlocked = intent.getBooleanExtra("IS_BLOCKED",false)
        isScheduledBlocked = intent.getBooleanExtra("IS_SCHEDULED_BLOCKED",false)

        // Runs after the view model's name is set from the intent, so the form starts with that
        // name instead of the default.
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
        // One collector per view model flow, in the order the view model declares them.
        lifecycleScope.launch { editPeopleViewModel.editStationList.collect(EditStationListCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.personaStationList.collect(PersonaDetailsCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.stationList.collect(StationListCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.stationPersonaList.collect(StationPersonaListCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.parentControlRemove.collect(ParentControlRemoveCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.personaControlRemove.collect(RemovedPeopleResponseCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.parentControlRemoveStation.collect(DeviceRemovedCommonResponseCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.personaControlRemoveStation.collect(DeviceRemovedHttpResponseCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.imageUploadResult.collect(EditPeopleResponseCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.imageUploadResultPersona.collect(PersonaImageUploadCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.parentControlEdit.collect(ParentControlEditCollector(this@EditPeopleActivity)) }
        lifecycleScope.launch { editPeopleViewModel.personaControlEdit.collect(PersonaControlEditCollector(this@EditPeopleActivity)) }
    }

    @Composable
    fun EditPeoplePage() {
        // These fields are replaced by remembered state on the first composition; the error flag
        // keeps the value written in onStart. The flow collectors read the field each time they
        // write, so they reach whichever instance the UI is currently observing.
        showErrorDialog = remember { mutableStateOf(showErrorDialog.value) }
        showConfirmDialog = remember { mutableStateOf(false) }
        showProgressDialog = remember { mutableStateOf(false) }
        showImageUploadDialog = remember { mutableStateOf(false) }
        // Callbacks are positional: back, submit, add device, remove profile, pick image and
        // remove one station; the station list comes last.
        PeopleEditUi(editPeopleViewModel::validateFirstName, Color(primaryColor.toColorInt()), editPeopleViewModel.editFormState,
            { onBackPressedDispatcher.onBackPressed() },
            { editPeopleViewModel.submit(this,editPeopleUiModel.value.isParentalControl) },
            {
                // A null result from isStationListEmpty() also counts as not empty and opens the
                // add screen; only an explicit true shows the no-new-devices error.
                if(editPeopleUiModel.value.isStationListEmpty()!=true){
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
                // Both modes show the same question and differ only in the stored actions. For
                // example, for the name Sam the text is the are_remove_device_profile string
                // followed by "Sam"? in quotes.
                if(editPeopleUiModel.value.isParentalControl){
                    popupDescription.value =
                        getString(R.string.are_remove_device_profile)+" \"" + editPeopleViewModel.name + "\"?"
                    popupDialogPositiveClick = RemoveParentControlAndClose(this)
                    popupDialogNegativeClick = CloseConfirmDialog(this)
                    showConfirmDialog.value = true

                }else{
                    popupDescription.value =
                        getString(R.string.are_remove_device_profile)+" \"" + editPeopleViewModel.name + "\"?"
                    popupDialogPositiveClick = RemovePersonaControlAndClose(this)
                    popupDialogNegativeClick = CloseConfirmDialogAlt(this)
                    showConfirmDialog.value = true

                }
            },
            { showImageUploadDialog.value = true },
            {
                // The station passed to this callback supplies the name in the question, and the
                // same station is captured by ConfirmRemoveStation for the Yes button.
                popupDescription.value =
                    getString(R.string.are_remove_device) + " \"" + it.name + "\"?"
                popupDialogPositiveClick = ConfirmRemoveStation(this,it)
                popupDialogNegativeClick = DismissConfirmDialog(this)
                showConfirmDialog.value = true

            },editPeopleUiModel.value.getStationList())

        // Both buttons clear view-model errors, run their stored action once, then reset both
        // actions to no-ops so a later error cannot rerun an old action.
        if (showErrorDialog.value) {
            GenericDialog(
                appName.ifEmpty { stringResource(id = R.string.app_name) },
                errorDescription.value,
                stringResource(id = R.string.ok), "",Color(primaryColor.toColorInt()),
                {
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

        // Yes runs the stored removal action before hiding the dialog; No first clears view-model
        // errors, then runs the stored negative action.
        if (showConfirmDialog.value) {
            GenericDialog(
                appName.ifEmpty { stringResource(id = R.string.app_name) },
                popupDescription.value,
                stringResource(id = R.string.yes),
                stringResource(id = R.string.no),Color(primaryColor.toColorInt()),
                {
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
            // cameraUri starts as null here, so a camera result reaches handleSelectedImage with a
            // null uri and the bitmap path is taken.
            var cameraUri by remember { mutableStateOf<Uri?>(null) }
            var imageUri = remember { mutableStateOf<Uri?>(null) }
            // TakePicturePreview returns a small Bitmap, or null when the user cancels; on null
            // nothing happens and the sheet stays open.
            val cameraLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.TakePicturePreview()
            ) { bitmap ->
                bitmap?.let { handleSelectedImage(cameraUri,it) }
            }
            // The camera opens only after CAMERA permission is granted; on refusal a short toast
            // appears and the sheet remains visible.
            val permissionLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    cameraLauncher.launch(null)
                } else {
                    Toast.makeText(context, "Camera permission denied", Toast.LENGTH_SHORT).show()
                }
            }
            ImageBottomDialog(
                Color(primaryColor.toColorInt()),{showImageUploadDialog.value = false},{permissionLauncher.launch(android.Manifest.permission.CAMERA)},{openImagePicker()}
            )
        }
        // Only one spinner is drawn: the explicit flag wins, otherwise any true entry in
        // combinedApiLoadingState shows it.
        if(showProgressDialog.value){
            ProgressDialog(Color(primaryColor.toColorInt()))
        }else{
        val isAnyLoading = editPeopleViewModel.combinedApiLoadingState.any { it.value }
        if(isAnyLoading){
            ProgressDialog(Color(primaryColor.toColorInt()))
        }
        }
    }

    /**
     * Maps a server message to user text by case-insensitive substring tests in a fixed order. For
     * example, "Profile Name Already Exists" matches the first test and yields
     * already_name_present, and "Internal Server Error" yields m_no_response_server. Unmatched
     * text is passed through unchanged when the code is 100; any other code goes to errorHandling.
     */
    internal fun editPeopleErrorHandling(errorType: Int, errorDesc: String): String {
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
        // The dashboard is read from shared runtime state on every start; a missing entry, or one
        // of another type, becomes an empty DashboardResponseModel.
        editPeopleUiModel.value = editPeopleUiModel.value.copy(dashboardResponse = runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel ?: DashboardResponseModel())
        if(isInternetAvailable()){
            // Parental-control mode loads two lists, the edit-station list and the station list;
            // persona mode loads only the persona's station list.
            if(editPeopleUiModel.value.isParentalControl){
                editPeopleViewModel.loadEditStationList()
                editPeopleViewModel.loadStationList()
            }else{
                editPeopleViewModel.personaStationList()
            }
        }
        else{
            // On the first start this runs before the first composition, and EditPeoplePage seeds
            // its remembered error flag from this value, so the no-internet dialog still appears.
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    /**
     * On API 28 and lower, a non-empty _data column is returned as a direct File, and the cursor
     * is closed by use before returning. Otherwise, or when that lookup finds nothing, the stream
     * is copied into a new temp file in cacheDir. Any exception gives null.
     */
    fun getFileFromUri(uri: Uri, context: Context): File? {
        return try {
            val contentResolver = context.contentResolver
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
            val tempFile = File.createTempFile("temp_file", null, context.cacheDir)
            // If the resolver returns no stream, the temp file stays empty but is still returned.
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

    /**
     * The millisecond timestamp in the name gives each capture its own cache file; the returned
     * File may not exist, so callers check exists().
     */
    fun bitmapToFile(bitmap: Bitmap, context: Context): File {
        val file = File(context.cacheDir, "temp_image_${System.currentTimeMillis()}.jpg")
        try {
            FileOutputStream(file).use { out ->
                // JPEG at quality 100. If writing fails, the exception is printed and the partial
                // file is deleted, so the returned file does not exist.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        }
        return file
    }


    /**
     * Copies the content into cacheDir under its display name and returns that copy's absolute
     * path; null is returned when the provider has no display-name column or no rows.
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
     * Registered during field initialisation, which is before the activity is started, as
     * registerForActivityResult requires. A null uri means the user cancelled, and the image sheet
     * is closed.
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
    /**
     * For a gallery uri, a non-null cache path only signals that the content is readable; the File
     * used then comes from getFileFromUri. For a camera bitmap with a null uri, filePath is null,
     * so the JPEG written by bitmapToFile is used when it exists.
     */
    internal fun handleSelectedImage(uri: Uri?, bitmapFromCamera: Bitmap?) {
                val filePath: String? = uri?.let { getRealPathFromURI(applicationContext,it) }
                val file: File? = when {
                    filePath != null -> uri?.let { getFileFromUri(it, applicationContext) }
                    bitmapFromCamera != null -> bitmapToFile(bitmapFromCamera, applicationContext).takeIf { it.exists() }
                    else -> null
                }
        // When no file results, nothing changes and the image sheet stays open.
        file?.let {
            editPeopleViewModel.imageUri = file
            // The form's imageUrl switches from the remote avatar URL to the local file path,
            // while imageUri keeps the File itself for the view model.
            editPeopleViewModel.editFormState = editPeopleViewModel.editFormState.copy(imageUrl =  file.absolutePath )
            showImageUploadDialog.value = false
        }
    }
}
