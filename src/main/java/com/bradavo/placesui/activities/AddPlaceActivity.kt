/*
 * Runs the screen for creating a new place: it loads devices that can be attached, collects a
 * name, device choices and an optional photo, then saves the place and uploads the photo. onCreate
 * builds the Compose UI and starts three collectors on view model flows: the device list, the
 * add-place result and the image upload result. Each collector turns its response states into the
 * shared MutableState flags, and AddPlacePage reads those flags to show the progress dialog, the
 * message dialog or the image source sheet. On save, submit leads to the add-place result; if an
 * image was chosen, uploadImage runs with the new placeId, and only its success shows the final
 * message. A photo from the camera or the gallery reaches the view model through
 * handleSelectedImage.
 */
package com.bradavo.placesui.activities

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.network.BaseResponse
import com.bradavo.placesui.R
import com.bradavo.placesui.compose.AddPlaceUi
import com.bradavo.placesui.compose.ImageBottomDialog
import com.bradavo.placesui.uimodels.AddPlaceUiModel
import com.bradavo.placesui.viewmodels.AddPlaceViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class AddPlaceActivity : BaseActivity() {
    /**
     * Assigned in onCreate from the application object. It must be set before the device-list
     * collector reads the FEATURES entry from it.
     */
    internal lateinit var runtimeState: IRuntimeState

    private val addPlaceViewModel: AddPlaceViewModel by viewModels()

    /**
     * Holds the device list and the features model. Each update replaces the whole value through
     * copy, which tells Compose to recompose AddPlacePage.
     */
    internal var addPlaceUiModel: MutableState<AddPlaceUiModel> =
        mutableStateOf(AddPlaceUiModel())

    /**
     * Shows both error and success messages; errorDescription holds the text to display.
     */
    internal var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)

    internal var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)

    internal var showImageUploadDialog: MutableState<Boolean> = mutableStateOf(false)

    private var dialogNegativeButton: MutableState<String> = mutableStateOf("")

    internal var errorDescription: MutableState<String> = mutableStateOf("")

    /**
     * Runs when the dialog's OK button is pressed and is then reset to a no-op. The success paths
     * set it to back navigation, so confirming "place created" closes this screen.
     */
    internal var errorDialogPositiveClick: () -> Unit = { }

    private var errorDialogNegativeClick: () -> Unit = { }

    /**
     * Runs every time the activity becomes visible, so the device list reloads on each return.
     * When offline, nothing loads and the no-internet message is shown instead.
     */
    override fun onStart() {
        when {
            isInternetAvailable() -> {
                addPlaceViewModel.loadPlaceDeviceList()
            }
            else -> {
                showErrorDialog.value = true
                errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
            }
        }
        super.onStart()
    }

    /**
     * Handling the onCreate.
     *
     * @param savedInstanceState Bundle the saved bundle instance.
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the application class to implement IBradavoApplication; any other
        // application class makes it throw ClassCastException.
        runtimeState = (application as IBradavoApplication).runtimeState
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white), resources.getColor(R.color.white)
            )
        )
        // Keeps the status bar icons dark so they stay visible on the white status bar set just
        // above.
        WindowInsetsControllerCompat(this.window, this.window.decorView).isAppearanceLightStatusBars =
            true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                AddPlacePage()
            }
        }

        // This collector and the two after it run in lifecycleScope, so they end when the activity
        // is destroyed. Each one maps Loading, Success, Error and any other state onto the dialog
        // flags.
        lifecycleScope.launch {
            addPlaceViewModel.placeDeviceList.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // Uses the runtime FEATURES entry only when it is a
                        // DashboardAvailabilityModel. A missing entry or one of another type falls
                        // back to a default model.
                        addPlaceUiModel.value = addPlaceUiModel.value.copy(deviceListNotBelongToPlaceModelResponse = response.data,  featuresResponse =  (if (runtimeState.getAnyState(
                                "FEATURES"
                            ) is DashboardAvailabilityModel
                        ) (runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel) else DashboardAvailabilityModel()))
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(response.errorType, response.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        // Any response that is not Success, Error or Loading hides both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            addPlaceViewModel.addPlace.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // With an image chosen, the success message waits for imageUploadResult.
                        // The upload is keyed by the placeId the server just returned.
                        if (addPlaceViewModel.getImageUri() != null) {
                            addPlaceViewModel.getImageUri()?.let {
                                addPlaceViewModel.uploadImage(it, response.data?.placeId.orEmpty())
                            }
                        } else {
                            // No image to upload, so creation is complete and the success text
                            // goes into the shared message dialog.
                            errorDescription.value = getString(R.string.place_created_succe)
                            errorDialogPositiveClick = {
                                onBackPressedDispatcher.onBackPressed()
                            }
                            showErrorDialog.value = true
                        }
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            addPlaceErrorHandling(response.errorType, response.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            addPlaceViewModel.imageUploadResult.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Upload finished, so this shows the same success message and back
                        // navigation as the no-image path.
                        errorDescription.value = getString(R.string.place_created_succe)
                        errorDialogPositiveClick = {
                            onBackPressedDispatcher.onBackPressed()
                        }
                        showErrorDialog.value = true

                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        errorDescription.value =
                            errorHandling(response.errorType, response.errorDesc)
                        showErrorDialog.value = true
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

    }

    /**
     * Checks run in a fixed order, and the first match wins. A description containing the
     * user-not-found text maps to the logout message, and one containing "duplicated name" (any
     * case) maps to the name-already-present message. Otherwise, any errorType except 100 goes to
     * the generic errorHandling. Example: errorType 100 with description "timeout" matches no
     * branch and returns "timeout" unchanged.
     */
    internal fun addPlaceErrorHandling(errorType: Int, errorDesc: String): String {
        var localError = errorDesc
        if (errorDesc.contains("a[dashboard] user not found from DB", true)){
            localError = getString(R.string.api_msg_logout)
        }
        else if (errorDesc.contains("duplicated name",true)){
            localError =  getString(R.string.already_name_present)
        }
        else if (errorType!= 100) {
            localError = errorHandling(errorType, errorDesc)
        }
        return localError
    }


    /**
     * Handling the AddPlacePage screen
     */

    @Composable
    fun AddPlacePage() {
        // remember returns the same activity-owned state objects, so the collectors and the
        // composable keep sharing one instance per flag.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        showImageUploadDialog = remember { showImageUploadDialog }
        // Names are passed through filterTextToExcludeEmoji before validation. Device rows and the
        // icon flag come from addPlaceUiModel, so they refresh when the device list arrives.
        AddPlaceUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            firstNameValidator = { firstName ->
                addPlaceViewModel.validateFirstName(filterTextToExcludeEmoji(firstName))
            },
            addPlaceEditState = addPlaceViewModel.addPlaceFormState,
            onSaveClick = {
                addPlaceViewModel.submit(this)
            },
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onAddImage = {
                showImageUploadDialog.value = true
            },
            deviceList = addPlaceUiModel.value.getThingsList(),
            showIcon = addPlaceUiModel.value.getisZyxelDevice(),
            onPlaceThingSelection = addPlaceViewModel::selectionChange
        )

        if (showErrorDialog.value) {
            // Uses the configured app name when there is one; otherwise it uses the app_name
            // string resource.
            val title = getAppName().ifEmpty { stringResource(R.string.app_name) }
            // Both buttons clear view model errors, run their callback, and then reset both
            // callbacks to no-ops. This keeps a later error dialog from repeating the back
            // navigation set for a success message.
            GenericDialog(
                title = title,
                description = errorDescription.value,
                positiveText = stringResource(R.string.ok),
                negativeText = dialogNegativeButton.value,
                color = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                positiveClick = {
                    addPlaceViewModel.clearErrors()
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = { }
                    errorDialogNegativeClick = { }
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                },
                negativeClick = {
                    addPlaceViewModel.clearErrors()
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = { }
                    errorDialogNegativeClick = { }
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                }
            )
        }

        // The camera route asks for the CAMERA permission first. The gallery route goes through
        // imagePickerLauncher, which is registered at activity level.
        if (showImageUploadDialog.value) {
            val context = LocalContext.current
            // These two states only record the last camera result; the image itself is passed on
            // through handleSelectedImage.
            val imageUri = remember { mutableStateOf<Uri?>(null) }
            val bitmapImage = remember { mutableStateOf<Bitmap?>(null) }

            // TakePicturePreview returns a small bitmap, or null if the user cancels. A null
            // bitmap gives no file in handleSelectedImage, but the sheet still closes here.
            val cameraLauncher =
                rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
                    // Handle the bitmap result here
                    bitmapImage.value = bitmap
                    imageUri.value = null // Clear URI when a new bitmap is taken
                    handleSelectedImage(null, bitmap)
                    showImageUploadDialog.value = false
                }
            // A denied permission only shows a toast, and the image sheet stays open.
            val camPermissionLauncher =
                rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (isGranted) {
                        cameraLauncher.launch(null)
                    } else {
                        Toast.makeText(
                            context, "Permission was not granted", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            ImageBottomDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onDismiss = {
                    showImageUploadDialog.value = false
                },
                onCameraClick = {
                    camPermissionLauncher.launch(Manifest.permission.CAMERA)
                }, onImageSelected = {
                    openImagePicker()
                }
            )
        }

        // Shown while any of the three flows reports Loading. Every Success, Error or other state
        // clears it.
        if (showProgressDialog.value) {
            ProgressDialog(color = Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }

    /**
     * Declared as a property initializer so it is registered before the activity starts, as
     * registerForActivityResult requires. A cancelled pick (null uri) closes the sheet. A picked
     * uri closes it only if handleSelectedImage manages to resolve a file.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            when (uri) {
                null -> {
                    showImageUploadDialog.value = false
                }

                else -> {
                    handleSelectedImage(uri, null)
                }
            }
        }

    private fun openImagePicker() {
        imagePickerLauncher.launch("image/*")
    }

    /**
     * The gallery uri is used only if getRealPathFromURI resolves it to a path; getFileFromUri
     * then supplies the file. A camera bitmap is written to a file and kept only if that file
     * exists. If neither source gives a file, nothing changes and the sheet stays open. On
     * success, the file goes to the view model for upload, and its absolute path goes into the
     * form state for display.
     */
    internal fun handleSelectedImage(uri: Uri?, bitmapFromCamera: Bitmap?) {
        val imagePath = uri?.let { getRealPathFromURI(applicationContext, it) }
        val imageFile = when {
            imagePath != null -> getFileFromUri(uri, applicationContext)
            bitmapFromCamera != null -> bitmapToFile(bitmapFromCamera, applicationContext).takeIf { it.exists() }
            else -> null
        }
        imageFile?.let {
            addPlaceViewModel.setImageUri(it)
            addPlaceViewModel.addPlaceFormState =
                addPlaceViewModel.addPlaceFormState.copy(imageUri = it.absolutePath)
            showImageUploadDialog.value = false
        }
    }

}
