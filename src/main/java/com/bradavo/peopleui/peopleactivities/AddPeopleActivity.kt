/*
 * Runs the screen for adding a person: onCreate sets up the system bars, builds the Compose page
 * and starts coroutines that read view-model results, and onStart then loads stations for either
 * the parental-control or the persona flow. A gallery pick or a camera preview becomes a file in
 * the cache directory, which is stored on the view model and in the form state. On save, the
 * persona stations marked blocked are gathered into blocked and passed to submit. Error texts from
 * the server are mapped to local strings, and the dialogs are driven by the activity's
 * mutable-state fields, which the page and the collectors share.
 */
package com.bradavo.peopleui.peopleactivities

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.AddPersonUi
import com.bradavo.peopleui.peoplecompose.ImageBottomDialog
import com.bradavo.peopleui.peopleuimodel.AddPeopleUiModel
import com.bradavo.peopleui.peopleviewmodel.AddPeopleViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

class AddPeopleActivity : BaseActivity() {

    /**
     * Set in onCreate, which runs before onStart reads it, so the lateinit access in onStart is
     * always initialised.
     */
    private lateinit var runtimeState: IRuntimeState

    internal val addPeopleViewModel: AddPeopleViewModel by viewModels()

    var addPeopleUiModel = mutableStateOf(AddPeopleUiModel())

    /**
     * AddPeoplePage swaps these state objects for remembered ones on first composition, so any
     * code that writes them later reaches the instance the UI observes.
     */
    var showErrorDialog = mutableStateOf(false)//handle diff dialogs
    var showImageUploadDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    /**
     * One-shot callbacks: the error dialog runs one of them once, then resets both to no-ops so a
     * later dialog does not repeat an old action.
     */
    var errorDialogPositiveClick = {}
    private var errorDialogNegativeClick = {}

    /**
     * Rebuilt from scratch by getBlockedStations on each save.
     */
    var blocked: MutableList<ThingsListItemModel> = emptyList<ThingsListItemModel>().toMutableList()


    override fun onStart() {
        // Falls back to an empty DashboardResponseModel when the "DASHBOARD" entry is missing or
        // holds another type.
        addPeopleUiModel.value = addPeopleUiModel.value.copy(
            dashboardResponse = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel) runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel else DashboardResponseModel()
        )
        if (isInternetAvailable()) {
            // The flag is read after the copy above, so it comes from the model that now holds the
            // fresh dashboard.
            if (addPeopleUiModel.value.isParentalControl) {
                addPeopleViewModel.loadStationList()
            } else {
                addPeopleViewModel.loadPersonaStationList()
            }
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).runtimeState
        // A light status bar style on a white scrim and a dark navigation bar style on a black
        // scrim, so the icons on each bar stay readable.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
        )
        val insetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                AddPeoplePage()
            }
        }
        // Each collector copies one view-model flow into UI state.
        lifecycleScope.launch { collectStationList() }
        lifecycleScope.launch { collectStationPersonaList() }
        // These collectors get the activity itself; like the two above, each coroutine runs in
        // lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch { CollectAddPeopleInList(this@AddPeopleActivity).start() }
        lifecycleScope.launch { CollectAddedPersonaList(this@AddPeopleActivity).start() }
        lifecycleScope.launch { CollectImageUploadResult(this@AddPeopleActivity).start() }
        lifecycleScope.launch { CollectPersonaUploadResult(this@AddPeopleActivity).start() }
    }

    @Composable
    fun AddPeoplePage() {
        // remember keeps the first value across recompositions, so the field is reassigned to the
        // same state object each time and any dialog flag set before composition carries over.
        showErrorDialog = remember {
            mutableStateOf(showErrorDialog.value)
        }
        showProgressDialog = remember {
            mutableStateOf(showProgressDialog.value)
        }

        // The image dialog always starts closed, whatever the field held before.
        showImageUploadDialog = remember {
            mutableStateOf(false)
        }

        // getPrimaryColor must return a string that parseColor accepts, such as "#RRGGBB"; any
        // other format makes parseColor throw.
        val colorBg: Color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        AddPersonUi(
            primaryColor = colorBg,
            firstNameValidator = AddPeoplePageValidateFirstNameRef(addPeopleViewModel),
            addPersonEditState = addPeopleViewModel.addPeopleFormState,
            onSaveClick = { addPeopleViewModel.submit(addPeopleUiModel.value.isParentalControl, this, getBlockedStations(),blocked) },
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onAddImage = { showImageUploadDialog.value = true },
            stationList = addPeopleUiModel.value.getStationList(),
            onPeopleSelection = AddPeoplePageSelectionChangeRef(addPeopleViewModel),
            onAddPeopleInfoClick = {
                trackEventInPendo(getString(R.string.tooltip), getString(R.string.add_people_info_clicked))
            }
        )
        if (showErrorDialog.value)
            // An empty app name falls back to the app_name resource.
            GenericDialog(title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = colorBg,
                onPositiveClick = {
                    addPeopleViewModel.clearErrors()
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    addPeopleViewModel.clearErrors()
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        if (showImageUploadDialog.value) {
            val context = LocalContext.current
            // imageUri is never set in this block, so the camera path reaches handleSelectedImage
            // with a null uri and only the bitmap.
            var imageUri by remember { mutableStateOf<Uri?>(null) }
            val capturedImageUri = remember { mutableStateOf<Uri?>(null) }
            // TakePicturePreview returns a Bitmap, or null when the user cancels; a null bitmap
            // with a null uri produces no file, and the dialog stays open.
            val cameraLauncher =
                rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.TakePicturePreview(),
                    onResult = { bitmap ->
                        capturedImageUri.value = null
                        handleSelectedImage(imageUri, bitmap)
                    }
                )

            // The camera permission is requested first, and the preview is launched only after it
            // is granted.
            val cameraPermissionLauncher =
                rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestPermission(),
                    onResult = { granted ->
                        if (granted) {
                            cameraLauncher.launch(null)
                        } else {
                            Toast.makeText(context, "Camera permission denied", Toast.LENGTH_SHORT).show()
                        }
                    }
                )
            ImageBottomDialog(
                primaryColor = colorBg,
                onDismiss = { showImageUploadDialog.value = false },
                onCameraClick = { cameraPermissionLauncher.launch(Manifest.permission.CAMERA) },
                onImageSelected = { openImagePicker() }
            )
        }
        if (showProgressDialog.value) {
            ProgressDialog(primaryColor = colorBg)
        }
    }


    /**
     * Returns the DATA-column path on API 28 and below when the provider has one; otherwise it
     * copies the stream into a new temp file. If openInputStream returns null, the temp file is
     * returned empty, and any exception gives null.
     */
    fun getFileFromUri(uri: Uri, context: Context): File? {
        return try {
            val contentResolver = context.contentResolver
            // On API 28 and below, try to read the file path from the media data column first
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                val cursor = contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                        if (columnIndex != -1) {
                            val path = it.getString(columnIndex)
                            if (!path.isNullOrEmpty()) {
                                return File(path)
                            }
                        }
                    }
                }
            }

            // If the file could not be found, try using openInputStream
            val inputStream = contentResolver.openInputStream(uri)
            // A null suffix makes createTempFile use ".tmp", so the name does not keep the image
            // extension.
            val file = File.createTempFile("temp_file", null, context.cacheDir) // Use cache dir for temporary files
            inputStream?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            file // Return the created file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * When compression throws, the partial file is deleted, so the returned file does not exist.
     * JPEG quality 100 keeps the full preview detail.
     */
    fun bitmapToFile(bitmap: Bitmap, context: Context): File {
        // Create an empty file in the app's cache directory
        val file = File(context.cacheDir, "temp_image_${System.currentTimeMillis()}.jpg")

        try {
            // Create a FileOutputStream to write the bitmap data to the file
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        }

        return file // Return the created file
    }

    /**
     * Copies the content into cacheDir under its display name and returns that path. It gives null
     * when there is no cursor, no DISPLAY_NAME column or no rows, and a later pick with the same
     * name overwrites the earlier copy.
     */
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver

        // Copy the content into a file in the cache directory
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex != -1 && it.moveToFirst()) {
                val displayName = it.getString(nameIndex)
                // Keep only the last path segment so the copy stays inside the cache directory
                val file = File(context.cacheDir, File(displayName).name)
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // The path is returned even when openInputStream gave null and nothing was copied.
                return file.absolutePath // Return the absolute path of the saved file
            }
        }
        return null // Return null if unable to retrieve the path
    }

    /**
     * Registered in a property initializer, so the launcher exists before the activity is started,
     * as the result API requires. A null uri means the pick was cancelled, and only then is the
     * dialog closed.
     */
    private val imagePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                handleSelectedImage(uri, null)
            } else {
                showImageUploadDialog.value = false
            }
        }

    private fun openImagePicker() {
        imagePickerLauncher.launch("image/*") // Launch the gallery for all image types
    }

    /**
     * For a gallery pick, getRealPathFromURI is only a gate, since the file that is used comes
     * from getFileFromUri. On API 29 and above this copies the content twice.
     */
    internal fun handleSelectedImage(uri: Uri?, bitmapFromCamera: Bitmap?) {
        val filePath: String? =
            if (uri != null) { // if selected from Gallery
                getRealPathFromURI(applicationContext, uri)
            } else null
        val myFile =
            if (filePath != null) { // if selected from Gallery
                // filePath is non-null only when uri was non-null, so the !! cannot fail here.
                getFileFromUri(uri!!, applicationContext)
            } else if (bitmapFromCamera != null) { // if New Photo
                // A compression failure deletes the file, and takeIf then drops it, so a missing
                // file is never stored.
                bitmapToFile(bitmapFromCamera, applicationContext).takeIf { it.exists() }
            } else null

        // When no file was produced, nothing is stored and the image dialog stays open.
        myFile?.let {
            addPeopleViewModel.imageUri = myFile
            addPeopleViewModel.addPeopleFormState = addPeopleViewModel.addPeopleFormState.copy(imageUri = myFile.absolutePath)
            showImageUploadDialog.value = false
        }
    }


    /**
     * Returns true when no matched station is blocked. A null persona response or stations list
     * leaves blocked empty.
     */
    fun getBlockedStations(): Boolean {
        blocked = emptyList<ThingsListItemModel>().toMutableList()

        addPeopleUiModel.value.personaStationListModelResponse?.stations?.forEach { stationPersona ->

            for (station in addPeopleViewModel.addStationList) {
                if (station.deviceId.equals(stationPersona.deviceId, true)) {

                    if (stationPersona.blocked == true) {
                        blocked.add(station)
                    }
                    break
                }
            }
        }

        return blocked.size == 0
    }


    /**
     * The checks are case-insensitive substring matches tried in order, and the first match wins.
     * For example, "Duplicated Profile Name" maps to already_name_present, while the ten-profile
     * limit text or errorType 100 shows errorDesc unchanged, and anything else goes to
     * errorHandling.
     */
    internal fun addPeopleErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc.contains("already exist", true)) {
            getString(R.string.already_name_present)
        } else if (errorDesc.contains("not communicating with router", true)) {
            getString(R.string.m_no_response_server)
        } else if (errorDesc.contains("station data not found", true)) {
            getString(R.string.return_to_the_main_menu)
        } else if (errorDesc.contains("duplicated profile name", true)) {
            getString(R.string.already_name_present)
        } else if (errorDesc.contains("Profile creation is only allowed up to 10 profiles", true) || errorType == 100) {
            errorDesc
        } else {
            errorHandling(errorType, errorDesc)
        }
    }

}
