/*
 * Lets the user edit a place: rename it, change its image, and remove the place or one of its
 * devices. onCreate copies intent extras into the view model, sets the Compose content and starts
 * one coroutine per view-model flow, each collected by an object that gets this activity. onStart
 * then loads the place detail, or shows an offline error. The page reads dialog flags and callback
 * fields that both the composables and those collectors write. A gallery pick or camera photo goes
 * through handleSelectedImage and the top-level file helpers, which turn it into a cache file
 * stored in the view model and form state.
 */
package com.bradavo.placesui.activities

import android.content.Context
import android.content.Intent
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.network.BaseResponse
import com.bradavo.placesui.R
import com.bradavo.placesui.compose.EditPlaceUi
import com.bradavo.placesui.compose.ImageBottomDialog
import com.bradavo.placesui.uimodels.EditPlaceUimodel
import com.bradavo.placesui.viewmodels.EditPlaceViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

/**
 * Dialog visibility and text live in MutableState fields, so a write from a collector or a
 * callback recomposes EditPlacePage. Dialog button actions are kept in lambda fields so the code
 * that opens a dialog can choose what its buttons do.
 */
class EditPlaceActivity : BaseActivity() {
    /**
     * Assigned in onCreate from the application, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var runtimeState: IRuntimeState

    /**
     * Can be set true in onStart before the first composition; EditPlacePage carries that value
     * over when it swaps in remembered state.
     */
    internal var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var showConfirmDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var errorDescription: MutableState<String> = mutableStateOf("")
    private var popupDescription = mutableStateOf("")
    /**
     * Run once by the error dialog's OK button, then reset to a no-op.
     */
    internal var errorDialogPositiveClick: () -> Unit = {}
    private var isBlocked = false
    private var isScheduledBlocked = false
    internal var showImageUploadDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set by the remove-place and remove-device clicks, run by the confirm dialog's Yes button,
     * then reset.
     */
    private var popupDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    private var popupDialogNegativeClick: () -> Unit = {}
    internal val editPlaceViewModel: EditPlaceViewModel by viewModels()
    /**
     * Only its device list is read, and passed to EditPlaceUi.
     */
    internal var editPlaceUiModel = mutableStateOf(EditPlaceUimodel())
    private var name = ""
    private var avatarUrl = ""
    /**
     * Filled from the "INDEX" extra in onCreate; -1 when the extra is absent.
     */
    private var index = -1

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. A null uri means the picker returned nothing, so the image
     * dialog is just closed.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                handleSelectedImage(it, null)
            } ?: run {
                showImageUploadDialog.value = false
            }
        }

    /**
     * onStart runs each time the activity becomes visible, so the detail reloads on every return
     * to this screen, not only on first launch.
     */
    override fun onStart() {
        if (isInternetAvailable()) {
            editPlaceViewModel.loadPlaceDetail()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // enableEdgeToEdge takes the status bar style first and the navigation bar style second.
        // So the status bar gets the white light scrim and the navigation bar gets the black dark
        // scrim.
        val darkScrim = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val darkScrimLight =
            SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        enableEdgeToEdge(darkScrimLight, darkScrim)
        runtimeState = (application as IBradavoApplication).runtimeState
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)

        // Asks for dark status bar icons so they stay visible over the white status bar scrim.
        windowInsetsController.isAppearanceLightStatusBars = true
        index = intent.getIntExtra("INDEX", -1)
        // The string template turns a missing extra into the text "null" rather than a null value.
        // For example, no NAME extra gives the name "null", and the same holds for AVATAR_URL and
        // PROFILE_ID.
        editPlaceViewModel.name = "${intent.getStringExtra("NAME")}"
        // copy keeps the other form fields; the name is copied in a second step below.
        editPlaceViewModel.editFormState = editPlaceViewModel.editFormState.copy(
            imageUrl = "${intent.getStringExtra("AVATAR_URL")}"
        )
        editPlaceViewModel.placeId = "${intent.getStringExtra("PROFILE_ID")}"
        editPlaceViewModel.editFormState = editPlaceViewModel.editFormState.copy(
            name = editPlaceViewModel.name
        )
        // testTagsAsResourceId exposes Compose test tags as resource ids, so UI automation tools
        // can find the nodes.
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                EditPlacePage()
            }
        }
        // collect suspends until its flow completes, so each flow needs its own coroutine.
        // lifecycleScope cancels all of them when the activity is destroyed.
        lifecycleScope.launch {
            editPlaceViewModel.placeDetail.collect(EditPlaceDetailCollector(this@EditPlaceActivity))
        }
        lifecycleScope.launch {
            editPlaceViewModel.placeEditRemovePlace.collect(EditPlaceRemoveCollector(this@EditPlaceActivity))
        }
        lifecycleScope.launch {
            editPlaceViewModel.placeEditRemoveDevice.collect(RemoveDeviceCollector(this@EditPlaceActivity))
        }
        lifecycleScope.launch {
            editPlaceViewModel.imageUploadResult.collect(UpdatePlaceCollector(this@EditPlaceActivity))
        }
        lifecycleScope.launch {
            editPlaceViewModel.editPlace.collect(EditPlaceCollector(this@EditPlaceActivity))
        }
        lifecycleScope.launch {
            editPlaceViewModel.placeDeviceList.collect(DeviceListCollector(this@EditPlaceActivity))
        }
    }

    /**
     * Turns server error text into a user message. Case-insensitive substring checks run in order
     * before the error type is looked at. For example, "Duplicated Name" with any type maps to
     * already_name_present. Type 100 returns the raw text, and other types go to errorHandling.
     */
    internal fun addPlaceErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc.contains("a[dashboard] user not found from DB", true)) {
            getString(R.string.api_msg_logout)
        } else if (errorDesc.contains("duplicated name", true)) {
            getString(R.string.already_name_present)
        } else {
            if (errorType == 100) {
                errorDesc
            } else {
                errorHandling(errorType, errorDesc)
            }
        }
    }

    @Composable
    fun EditPlacePage() {
        val regularColor = Color(getPrimaryColor().toColorInt())
        // These fields are replaced with remembered state on first composition; the error flag
        // keeps the value written in onStart, and later writes from collectors target these new
        // instances.
        showErrorDialog = remember { mutableStateOf(showErrorDialog.value) }
        showConfirmDialog = remember { mutableStateOf(false) }
        showProgressDialog = remember { mutableStateOf(false) }
        showImageUploadDialog = remember { mutableStateOf(false) }
        // The lambdas are passed by position in this order: name change (emoji filtered, then
        // validated), back, submit, load device list, remove place, open image dialog, remove
        // device. The device list comes last.
        EditPlaceUi(
            { validatedName ->
                editPlaceViewModel.validateFirstName(filterTextToExcludeEmoji(validatedName))
            },
            regularColor,
            editPlaceViewModel.editFormState,
            {
                onBackPressedDispatcher.onBackPressed()
            },
            {
                editPlaceViewModel.submit(this)
            },
            {
                editPlaceViewModel.loadPlaceDeviceList()
            },
            {
                // The confirm text quotes the place name, for example: <are_remove_place_v4>
                // "Home"?
                popupDescription.value =
                    "${getString(R.string.are_remove_place_v4)} \"${editPlaceViewModel.name}\"?"
                popupDialogPositiveClick = EditPlacePageRemovePlaceClick(this)
                popupDialogNegativeClick = EditPlacePageCancelRemoveClick(this)
                showConfirmDialog.value = true

            },
            {
                showImageUploadDialog.value = true
            },
            { _, device ->

                popupDescription.value =
                    "${getString(R.string.are_remove_device)} \"${device.name}\"?"
                popupDialogPositiveClick = EditPlacePageRemoveDeviceClick(this, device)
                popupDialogNegativeClick = EditPlacePageCancelDeviceClick(this)
                showConfirmDialog.value = true
            },
            editPlaceUiModel.value.getDeviceList()
        )
        // The title falls back to the app_name resource when getAppName is null or empty.
        if (showErrorDialog.value) {
            val title = if (getAppName().isNullOrEmpty()) {
                stringResource(R.string.app_name)
            } else {
                getAppName()!!
            }
            val regularColor = Color(getPrimaryColor().toColorInt())
            GenericDialog(
                title,
                errorDescription.value,
                stringResource(R.string.ok),
                null,
                regularColor,
                {
                    // The stored callbacks are reset after they run, so a later error dialog
                    // cannot rerun an earlier action.
                    editPlaceViewModel.clearErrors()
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                {
                    editPlaceViewModel.clearErrors()
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        }
        if (showConfirmDialog.value) {
            val title = if (getAppName().isNullOrEmpty()) {
                stringResource(R.string.app_name)
            } else {
                getAppName()!!
            }
            val regularColor = Color(getPrimaryColor().toColorInt())
            GenericDialog(
                title,
                popupDescription.value,
                stringResource(R.string.yes),
                stringResource(R.string.no),
                regularColor,
                {
                    // Unlike the No button, Yes does not call clearErrors before running the
                    // stored action.
                    popupDialogPositiveClick()
                    popupDialogPositiveClick = {}
                    popupDialogPositiveClick = {}
                    showConfirmDialog.value = false
                },
                {
                    editPlaceViewModel.clearErrors()
                    popupDialogNegativeClick()
                    popupDialogNegativeClick = {}
                    popupDialogNegativeClick = {}
                    showConfirmDialog.value = false
                })
        }
        // The camera path asks for the CAMERA permission, then runs TakePicturePreview, which
        // returns a bitmap. currentUri is never assigned, so handleSelectedImage gets a null uri
        // and takes its bitmap branch.
        if (showImageUploadDialog.value) {
            val context = LocalContext.current
            var bitmapFromCamera by remember { mutableStateOf<Bitmap?>(null) }
            var currentUri by remember { mutableStateOf<Uri?>(null) }
            // These launchers are registered only while the image dialog is in the composition.
            val cameraLauncher =
                rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap: Bitmap? ->
                    bitmapFromCamera = bitmap
                    handleSelectedImage(currentUri, bitmap)
                }
            // On denial a toast is shown and the image dialog stays open.
            val permissionLauncher =
                rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                    if (isGranted) {
                        // Permission granted, launch the camera
                        cameraLauncher.launch(null)
                    } else {
                        // Show a message or handle the case where permission is denied
                        Toast.makeText(
                            context,
                            context.getString(R.string.permisssion_required_message),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            ImageBottomDialog(Color(getPrimaryColor().toColorInt()), {
                showImageUploadDialog.value = false
            }, {
                permissionLauncher.launch(android.Manifest.permission.CAMERA)
            }, {
                openImagePicker()
            })
        }

        // A spinner shows when the flag is set or when any entry of combinedApiLoadingState is
        // true. For example, {detail=false, devices=true} still shows it.
        if (showProgressDialog.value) {
            ProgressDialog(Color(getPrimaryColor().toColorInt()))
        } else {
            val apiMap = editPlaceViewModel.combinedApiLoadingState

            val filteredMap = apiMap
                .filterValues { it == true }
            if (filteredMap.isNotEmpty()) {
                ProgressDialog(Color(getPrimaryColor().toColorInt()))
            }
        }
    }


    private fun openImagePicker() {
        imagePickerLauncher.launch("image/*")
    }

    /**
     * A gallery uri is first copied into the cache under its display name by getRealPathFromURI.
     * Only if that works is it read again through getFileFromUri. A camera bitmap is written as a
     * JPEG instead. If no file results, the form and the dialog are left unchanged.
     */
    internal fun handleSelectedImage(uri: Uri?, bitmapFromCamera: Bitmap?) {
        val filePath =
            uri?.let { getRealPathFromURI(applicationContext, it) } // Get the real file path
        var imageFile: File? = null
        if (filePath != null) {
            // filePath is only non-null when uri was non-null, so the assertion holds here.
            imageFile = getFileFromUri(uri!!, applicationContext)
        } else {
            bitmapFromCamera?.let {
                // bitmapToFile deletes its file when writing fails, so the exists check drops
                // failed writes.
                imageFile = bitmapToFile(it, applicationContext).takeIf { file -> file.exists() }
            }
        }
        imageFile?.let {
            editPlaceViewModel.imageUri = it
            editPlaceViewModel.editFormState = editPlaceViewModel.editFormState.copy(
                imageUrl = it.absolutePath
            )
            showImageUploadDialog.value = false
        }
    }
}

/**
 * On API 28 and below, the MediaStore DATA column path is returned directly when the column exists
 * and is non-empty. Otherwise the content stream is copied into a new cache temp file. Any
 * exception gives null, and a null input stream gives an empty temp file.
 */
fun getFileFromUri(uri: Uri, context: Context): File? {
    return try {
        val contentResolver = context.contentResolver
        var filePath: String? = null

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            val cursor = contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (columnIndex != -1) {
                        filePath = it.getString(columnIndex)
                        // Returning from inside use still closes the cursor, because use is inline
                        // and closes on every exit.
                        if (!filePath.isNullOrEmpty()) return File(filePath)
                    }
                }
            }
        }
        val inputStream = contentResolver.openInputStream(uri)
        // A null suffix makes createTempFile use ".tmp", and the name gets a unique part, so
        // repeated calls do not overwrite each other.
        val tempFile = File.createTempFile(
            "temp_file", null, context.cacheDir
        )
        inputStream?.use { input ->
            FileOutputStream(tempFile).use { outputStream ->
                input.copyTo(outputStream)
            }
        }
        tempFile
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Writes the bitmap as a JPEG at quality 100 to a cache file named with the current milliseconds.
 * On failure the file is deleted but still returned, so callers must check exists().
 */
fun bitmapToFile(bitmap: Bitmap, context: Context): File {
    val file = File(
        context.cacheDir,
        "temp_image_${
            System.currentTimeMillis()
        }.jpg"
    )
    return try {
        FileOutputStream(file).use { outputStream ->
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                outputStream
            )
            outputStream.flush()
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        file.delete()
        file
    }
}


/**
 * Returns the path of a cache copy named after the content's display name, not the source's own
 * path. Returns null when the query gives no cursor, has no DISPLAY_NAME column or has no rows. A
 * copy with the same name overwrites an earlier one.
 */
fun getRealPathFromURI(context: Context, uri: Uri): String? {
    val contentResolver = context.contentResolver
    val cursor = contentResolver.query(uri, null, null, null, null)
    return cursor?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex != -1 && it.moveToFirst()) {
            val fileName = it.getString(nameIndex)
            // Keep only the last path segment so the copy stays inside the cache directory
            val file = File(context.cacheDir, File(fileName).name)
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            // Because use is inline, this return leaves getRealPathFromURI itself, and the cursor
            // is still closed.
            return file.absolutePath
        }
        null
    }
}
