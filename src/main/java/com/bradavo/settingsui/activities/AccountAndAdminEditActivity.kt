/*
 * Runs the screen where the user edits their first name, last name, email, password and avatar, or
 * removes their account or an invited secondary admin. onCreate sets the Compose content and then
 * starts four lifecycleScope collectors, one per view-model result flow. Each collector turns
 * Loading, Error and Success into the Compose-observed flags declared at the top of the class. The
 * composable page reads those flags to pick which dialog to show, and its buttons call back into
 * the view model, whose results come back through the same collectors. The runtimeState entry
 * under "DASHBOARD" seeds the form, is read for each admin edit and secondary-admin delete, and
 * receives the new avatar URL; it is reset with the other cached entries before the landing screen
 * opens after logout or removal.
 */
package com.bradavo.settingsui.activities

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.repo.UserRepository
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.baseui.helpers.FirebaseHelper
import com.bradavo.baseui.helpers.RebootUptimeManager
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AvatarResponse
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.AccountAndAdminEditUI
import com.bradavo.settingsui.settings.DeleteAccountPopup
import com.bradavo.settingsui.settings.ImageBottomDialog
import com.bradavo.settingsui.uimodels.MyAccountEditUiModel
import com.bradavo.settingsui.viewmodels.AccountAndAdminEditViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * UI flags are kept as MutableState fields so that both the lifecycleScope collectors and the
 * composition can write them, and any write recomposes the dialogs that read them.
 */
class AccountAndAdminEditActivity : BaseActivity() {
    /**
     * Assigned in onCreate from the application object; onStart, every collector and every click
     * handler that read it run after that assignment.
     */
    private lateinit var runtimeState: IRuntimeState
    internal val accountAndAdminEditViewModel: AccountAndAdminEditViewModel by viewModels()
    /**
     * Replaced by a new state on each onStart, so the remove-account click handler, which reads
     * this field at click time, sees the dashboard model from the latest start.
     */
    private var myAccountSettingUiModel = mutableStateOf(MyAccountEditUiModel())
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var accountUpdatePopup = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    var isPasswordVisible = mutableStateOf(false)
    var showImageUploadDialog = mutableStateOf<Boolean>(false)
    var showDeletePopup = mutableStateOf(false)
    var showRemoveFinshPopup = mutableStateOf(false)
    private var removeSecondaryAdminPopup = mutableStateOf(false)
    private var deleteAccountPopup = mutableStateOf(false)
    /**
     * No-op defaults for the error dialog buttons; the adminEditResult collector replaces both
     * before it raises that dialog.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    val dataRepository: UserRepository = AuthLib.getUserRepository()
    private var imageUri: Uri? = null
    private var takePictureLauncher: ActivityResultLauncher<Uri>? = null
    private var pickImageLauncher: ActivityResultLauncher<String>? = null
    /**
     * Compared against "INVITED" when the user asks to remove the account, and copied into the
     * page state by the launched effect.
     */
    var referrer = ""
    /**
     * Registered during construction, which meets the rule that result launchers be registered
     * before the activity is started. A cancelled pick returns a null uri and only closes the
     * image dialog; a chosen image goes to handleSelectedImage with no bitmap.
     */
    private val imagePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            handleSelectedImage(uri, null)
        } else {
            showImageUploadDialog.value = false
        }
    }


    override fun onStart() {
        // Runs after onCreate has set runtimeState. A missing or differently typed "DASHBOARD"
        // entry yields an empty DashboardResponseModel here instead of failing, unlike the hard
        // casts elsewhere in this class.
        myAccountSettingUiModel = mutableStateOf(MyAccountEditUiModel((runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel?)?: DashboardResponseModel()))
        super.onStart()
    }
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )

        // isAppearanceLightStatusBars set to true asks for dark status bar icons, paired with the
        // dark navigation bar style set just above.
        WindowInsetsControllerCompat(this@AccountAndAdminEditActivity.window, this@AccountAndAdminEditActivity.window.decorView).apply {
            this.isAppearanceLightStatusBars = true
        }
        // setContent only schedules composition; the composable's click handlers that read
        // runtimeState run later, after the assignment below.
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics(properties = {
                        testTagsAsResourceId = true
                    }),
                color = MaterialTheme.colorScheme.background
            ) {
                MyAccountEditSettingPage()
            }
        }

        runtimeState =
            (application as IBradavoApplication).runtimeState
        // The device flag is passed before the form is filled from the dashboard. The cast needs a
        // DashboardResponseModel under "DASHBOARD"; a null or other value makes it throw here.
        this.accountAndAdminEditViewModel.setBradavoDevice(isBradavoDevice().value)
        this.accountAndAdminEditViewModel.setValueInFormState(
            runtimeState.getAnyState("DASHBOARD")
                    as DashboardResponseModel
        )

        // Four collectors follow, each in lifecycleScope and so cancelled when the activity is
        // destroyed. In each, Loading shows the shared progress dialog and Error or Success hide
        // it; because all four share one flag, whichever flow emits last decides whether the
        // spinner shows.
        lifecycleScope.launch {

            accountAndAdminEditViewModel.adminEditResult.collect { it ->
                when (it) {
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        // A 409 error ends in a dialog whose OK or dismiss restarts this screen
                        // through refreshPage. For example, code 409 with message "m" gives
                        // localErrorHandling(409, "m") = "m", which is then passed through
                        // errorHandling with type 409.
                        if (it.responseCode == 409) {
                            this@AccountAndAdminEditActivity.showErrorDialog.value = true
                            this@AccountAndAdminEditActivity.errorDescription.value = this@AccountAndAdminEditActivity.errorHandling(
                                errorType = it.responseCode,
                                errorDesc = this@AccountAndAdminEditActivity.localErrorHandling(
                                    responseCode = it.responseCode,
                                    errorDesc = it.message.orEmpty()
                                )
                            )
                            // These handlers are called by the error dialog's buttons and are
                            // only cleared by the update popup's negative button.
                            this@AccountAndAdminEditActivity.errorDialogPositiveClick = ::refreshPage
                            this@AccountAndAdminEditActivity.errorDialogNegativeClick = ::refreshPage
                        } else {
                            // Any other code shows the same dialog with no-op handlers; a 401, for
                            // example, first becomes the no-response-server string in
                            // localErrorHandling, and that text is then passed through
                            // errorHandling.
                            this@AccountAndAdminEditActivity.showErrorDialog.value = true
                            this@AccountAndAdminEditActivity.errorDescription.value = this@AccountAndAdminEditActivity.errorHandling(
                                errorType = it.responseCode,
                                errorDesc = localErrorHandling(
                                    responseCode = it.responseCode,
                                    errorDesc = it.message.orEmpty()
                                )
                            )
                            this@AccountAndAdminEditActivity.errorDialogPositiveClick = {}
                            this@AccountAndAdminEditActivity.errorDialogNegativeClick = {}
                        }

                    }

                    is BaseResponse.Initial -> {
                        // Initial state, do nothing
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // A Success without data only hides the spinner. With data, the view model
                        // receives the result together with the current dashboard model before the
                        // success popup is raised, so the popup's later read of
                        // shouldLogoutAfterUpdateDetail comes after this call.
                        if (it.data != null){
                            accountAndAdminEditViewModel.adminEditResult(
                                it.data,
                                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
                            )
                            accountUpdatePopup.value = true
                        }
                    }
                }
            }
        }
            lifecycleScope.launch {
                // Upload errors only hide the spinner and leave the cached avatar untouched; a
                // success writes the returned file path into the dashboard model.
                accountAndAdminEditViewModel.imageUploadResult.collect { it ->
                    when (it) {
                        is BaseResponse.Error -> {
                            showProgressDialog.value = false
                        }

                        is BaseResponse.Initial -> {
                            // Initial state, do nothing
                        }

                        is BaseResponse.Loading -> {
                            showProgressDialog.value = true
                        }

                        is BaseResponse.Success -> {
                            showProgressDialog.value = false
                            updateImageUrlInRunTime(it.data)
                        }
                    }
                }
            }
        lifecycleScope.launch {
            // clearRemoveAccountError is called after an error and after a success with data, but
            // not after a success whose data is null.
            accountAndAdminEditViewModel.removeAccountResult.collect { it ->
                when (it) {
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        accountAndAdminEditViewModel.clearRemoveAccountError()
                    }
                    is BaseResponse.Initial -> {
                        // Initial state, do nothing
                    }
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        if(it.data != null){
                            // A non-null result opens the finish popup, whose only button clears
                            // local data and leaves for the landing screen.
                            showRemoveFinshPopup.value = true
                            accountAndAdminEditViewModel.clearRemoveAccountError()
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Handles deletion of an invited secondary admin and ends in the same finish popup as
            // account removal; unlike the removal collector it calls no clear method on the view
            // model.
            accountAndAdminEditViewModel.secondaryAdminDeleteResult.collect { it ->
                when (it) {
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                    }
                    is BaseResponse.Initial -> {
                        // Initial state, do nothing
                    }
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        if(it.data != null){
                            showRemoveFinshPopup.value = true
                        }
                    }
                }
            }
        }
        }


    /**
     * Runs in lifecycleScope so the suspend clean-up finishes before the landing screen starts.
     * The action intent is limited to this app's package, and NEW_TASK with CLEAR_TASK drops this
     * activity and the rest of the existing task, so back does not return here.
     */
    private  fun logout() {
        lifecycleScope.launch {
            FirebaseHelper.deleteToken(application)
            clearDataForLogout()
            Intent("com.bradavo.authui.LANDING_PAGE").setPackage(packageName).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(this)
            }
        }
    }
    /**
     * Resets the stored uptime timestamp, marks the user logged out in the view model's
     * repository, blanks the two persisted strings and replaces the four cached runtime entries
     * with new empty models, so later reads of those keys get empty models rather than this
     * account's data.
     */
    private  suspend fun clearDataForLogout() {
        val rebootUptimeManager = RebootUptimeManager()
        rebootUptimeManager.emptyCurrentTimeStamp()
        accountAndAdminEditViewModel.dataRepository.updateLoginStatus(false)
        val persistentData =
            (application as IBradavoApplication).persistentData
        persistentData.putStringPersist("SPEED_RESULTS", "")
        persistentData.putStringPersist("DOWNLOAD", "")

        runtimeState.putAnyState("DASHBOARD", DashboardResponseModel())
        runtimeState.putAnyState("FEATURES", DashboardAvailabilityModel())
        runtimeState.putAnyState("ROUTER_MAP", DashboardRouterMapModel())
        runtimeState.putAnyState("ROUTER_MODELS", DashboardMenuListModel())

    }
    /**
     * Same steps as logout; called from the finish popup after an account or secondary-admin
     * removal.
     */
    private fun removeAccountDetails() {
        lifecycleScope.launch {
            FirebaseHelper.deleteToken(application)
            clearDataForLogout()
            Intent("com.bradavo.authui.LANDING_PAGE").setPackage(packageName).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(this)
            }
        }
    }
    /**
     * Mutates the user inside the cached dashboard model and puts the same object back. A null
     * response, or one with a null filePath, sets avatarURL to an empty string. The hard cast
     * throws if the entry is missing or of another type.
     */
    internal fun updateImageUrlInRunTime(avatarResponse: AvatarResponse?) {
        val newRuntime = runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
        newRuntime.user.avatarURL = avatarResponse?.filePath.orEmpty()
        runtimeState.putAnyState("DASHBOARD", newRuntime)
    }
    @Throws(FileNotFoundException::class)
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        val contentResolver: ContentResolver = context.contentResolver
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
            if (index != -1 && cursor.moveToFirst()) {
                val fileName = cursor.getString(index)
                // Keep only the last path segment so the copy stays inside the cache directory
                val file = File(context.cacheDir, File(fileName).name)

                // Copy the file's contents to a new temporary file in the cache directory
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

    @Composable
    fun MyAccountEditSettingPage() {
        // Holds the referrer for this page; the launched effect fills it.
        val settingPageStateString = remember { mutableStateOf<String?>(null) }
        val coroutineScope = rememberCoroutineScope()
        // Replaces the activity's error flag with a state remembered by this composition. The
        // collectors read the field each time they write it, so their writes after the first
        // composition reach this remembered instance.
        showErrorDialog = remember { mutableStateOf(false) }
        // Keyed on Unit, so it runs once when the page first enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            // Loads the stored referrer and password into the form.
            PasswordFieldInitializer(coroutineScope, this@AccountAndAdminEditActivity, settingPageStateString).invoke()
            coroutineScope.launch {
                settingPageStateString.value = referrer
            }
        }
        // Each text change is stripped of emoji before the view model validates it, with a
        // name-specific filter for first and last name. Back goes through the back-press
        // dispatcher rather than a direct finish.
        AccountAndAdminEditUI(
            primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
            isBradavoDevice = isBradavoDevice().value,
            formState = accountAndAdminEditViewModel.formState,
            onBackClick = {
                super.onBackPressedDispatcher.onBackPressed()
            },
            firstnameChange = { accountAndAdminEditViewModel.validateFirstName(filterTextToExcludeEmojiName(it)) },
            lastnameChange = { accountAndAdminEditViewModel.validateLastName(filterTextToExcludeEmojiName(it)) },
            emailChange = { accountAndAdminEditViewModel.validateEmail(filterTextToExcludeEmoji(it)) },
            passwordvalidate = { accountAndAdminEditViewModel.validatePassword(filterTextToExcludeEmoji(it)) },
            onSaveClick = {
                accountAndAdminEditViewModel.submitForm(this)
            },
            onClickRemoveAccount = {
                if (referrer == "INVITED"){
                    // Invited users only get the secondary-admin confirmation, which calls
                    // deleteSecondaryAdmin instead of removeAccount.
                    removeSecondaryAdminPopup.value = true
                }else{
                    // Others with routerOnboarded true first see DeleteAccountPopup, whose delete
                    // button opens the final confirmation; everyone else goes straight to it. For
                    // example, referrer "" with routerOnboarded null or false skips
                    // DeleteAccountPopup.
                    if (myAccountSettingUiModel.value.networkDashboardResponse?.routerOnboarded == true) {
                        showDeletePopup.value = true
                    }else{
                        deleteAccountPopup.value = true
                    }

                }

            },
            onProfileClick = {
                showImageUploadDialog.value = true
            }
        )
        // The launchers below are created only while the image dialog is in composition.
        if (showImageUploadDialog.value) {
            val context = LocalContext.current
            val photoUri = remember {
                mutableStateOf<String?>(
                    null
                )
            }
            val imageUri = remember { mutableStateOf<Uri?>(null) }
            // TakePicturePreview returns a small Bitmap instead of writing to a uri, so
            // handleSelectedImage receives this remembered uri value, null unless something sets
            // it, and then takes its bitmap branch.
            val cameraLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.TakePicturePreview()
            ) { bitmap ->
                if (bitmap != null) {
                    handleSelectedImage(imageUri.value, bitmap)
                }
            }
            // The camera opens only after CAMERA is granted; a denial leaves the dialog open and
            // does nothing else.
            val camPermission = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                if (granted) {
                    cameraLauncher.launch(null)
                }
            }
            // Gallery selection uses the activity-level launcher rather than one remembered here.
            ImageBottomDialog(
                primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
                onDismiss = { showImageUploadDialog.value = false },
                onCameraClick = {
                    camPermission.launch(Manifest.permission.CAMERA)
                },
                onImageSelected = {
                    openImagePicker()
                }
            )
        }
        // OK logs out when the view model asks for it after the update, else goes back. The
        // negative action runs any stored error handler once, resets both handlers to no-ops and
        // hides the error dialog.
        if (accountUpdatePopup.value) {
            GenericDialog(
                title = if(getAppName().isNotEmpty()) getAppName() else stringResource(R.string.app_name),
                message = stringResource(R.string.lan_updated_successfully),
                positiveButtonText = stringResource(com.bradavo.settingsui.R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
                onPositiveClick = {
                    if (accountAndAdminEditViewModel.shouldLogoutAfterUpdateDetail)
                        logout()
                    else
                        super.onBackPressedDispatcher.onBackPressed()
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value =false
                }
            )
        }
        // First step for router-onboarded accounts: choosing delete closes this popup and opens
        // the final confirmation.
        if (showDeletePopup.value) {
            DeleteAccountPopup(
                primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
                onDismiss = {
                    showDeletePopup.value = false
                },
                onClickDelete = {
                    deleteAccountPopup.value = true
                    showDeletePopup.value = false
                }
            )
        }
        if (showProgressDialog.value) {
            ProgressDialog(color = Color(android.graphics.Color.parseColor(this.getPrimaryColor())))
        }
        // An empty negative text and empty negative action leave confirming as the only choice;
        // confirming clears local data and opens the landing screen.
        if (showRemoveFinshPopup.value) {
            GenericDialog(
                title = if(getAppName().isNotEmpty()) getAppName() else stringResource(R.string.app_name),
                message = stringResource(R.string.account_delete_success),
                positiveButtonText = stringResource(com.bradavo.settingsui.R.string.ok),
                negativeButtonText = "",
                primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
                onPositiveClick = {
                    removeAccountDetails()
                },
                onNegativeClick = {}
            )
        }
        // The message embeds the form's email. Yes closes this dialog and asks the view model to
        // delete the secondary admin with the cached dashboard model; the result comes back
        // through the secondaryAdminDeleteResult collector.
        if (removeSecondaryAdminPopup.value) {
            GenericDialog(
                title = if(getAppName().isNotEmpty()) getAppName() else stringResource(R.string.app_name),
                message = stringResource(R.string.are_you_sure_want_to_delete_the_account_new, accountAndAdminEditViewModel.formState.email ),
                positiveButtonText = stringResource(com.bradavo.settingsui.R.string.yes),
                negativeButtonText = stringResource(R.string.no),
                primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
                onPositiveClick = {
                    removeSecondaryAdminPopup.value = false
                    accountAndAdminEditViewModel.deleteSecondaryAdmin(runtimeState.getAnyState("DASHBOARD")as DashboardResponseModel)
                },
                onNegativeClick = {
                    removeSecondaryAdminPopup.value = false
                }
            )
        }
        // Both buttons clear the view model's errors and hide the dialog, then run the stored
        // handler, which for a 409 finishes and restarts this activity.
        if (showErrorDialog.value) {
            GenericDialog(
                title = if(getAppName().isNotEmpty()) getAppName() else stringResource(R.string.app_name),
                message = errorDescription.value,
                positiveButtonText = stringResource(com.bradavo.settingsui.R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                    accountAndAdminEditViewModel.clearErrors()
                    errorDialogPositiveClick()
                },
                onNegativeClick = {
                    accountAndAdminEditViewModel.clearErrors()
                    showErrorDialog.value =false
                    errorDialogNegativeClick()
                }
            )
        }
        // Yes starts removal; the result returns through the removeAccountResult collector.
        if (deleteAccountPopup.value) {
            GenericDialog(
                title = if(getAppName().isNotEmpty()) getAppName() else stringResource(R.string.app_name),
                message = stringResource(R.string.are_you_sure_want_to_delete_the_account_new, accountAndAdminEditViewModel.formState.email ),
                positiveButtonText = stringResource(com.bradavo.settingsui.R.string.yes),
                negativeButtonText = stringResource(R.string.no),
                primaryColor = Color(android.graphics.Color.parseColor(this.getPrimaryColor())),
                onPositiveClick = {
                    deleteAccountPopup.value = false
                    accountAndAdminEditViewModel.removeAccount()
                },
                onNegativeClick = {
                    deleteAccountPopup.value = false
                }
            )
        }
    }

    /**
     * On API 28 and below it first tries the MediaStore DATA column and returns a File for that
     * path without copying. Otherwise, or when the column is missing or empty, the content is
     * copied into a new temp file in the cache directory. If openInputStream returns null the
     * empty temp file is still returned; any exception is printed and yields null.
     */
    fun getFileFromUri(uri: Uri, context: Context): File? {
        val contentResolver = context.contentResolver
        return try {
            // Attempt to get the file path for files with a real path
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
                val cursor = contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex(android.provider.MediaStore.Images.Media.DATA)
                        if (columnIndex != -1) {
                            val filePath = it.getString(columnIndex)
                            if (!filePath.isNullOrEmpty()) {
                                return File(filePath)
                            }
                        }
                    }
                }
            }
            // If the file path is not available, copy the file content to a temporary file
            val inputStream = contentResolver.openInputStream(uri)
            // createTempFile adds a unique part to the "temp_file" prefix and a ".tmp" suffix for
            // the null suffix, so each call creates a new file rather than overwriting an earlier
            // one.
            val tempFile = File.createTempFile("temp_file", null, context.cacheDir)
            inputStream?.use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            tempFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a cache file named with the current time in
     * milliseconds, as in temp_image_<millis>.jpg, so calls in different milliseconds get
     * different files.
     */
    fun bitmapToFile(bitmap: Bitmap, context: Context): File {
        // Create a temporary file
        val tempFile = File(context.cacheDir, "temp_image_${System.currentTimeMillis()}.jpg")
        // A write failure is logged and the partial file deleted, so the returned path does not
        // exist then.
        try {
            // Write the bitmap to the file
            FileOutputStream(tempFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            tempFile.delete()
        }
        return tempFile
    }

    /**
     * Maps a response code to the text shown for it. For example, 401 gives the no-response-server
     * string whatever the message, and 500 with message "m" gives errorHandling(500, "m"); the
     * collector then passes that result through errorHandling once more.
     */
    internal fun localErrorHandling(responseCode: Int, errorDesc: String): String {
        var errorDescription = errorDesc
        // 409 and 100 keep the given description
        when (responseCode) {
            409-> {

            }
            100-> {

            }
            401->{
                errorDescription = getString(R.string.m_no_response_server)
            }
            else -> {
                errorDescription = errorHandling(responseCode, errorDesc)
            }
        }
        return errorDescription
    }
    /**
     * Starts a new instance after finishing this one, so onCreate runs again and rebuilds the form
     * from the current "DASHBOARD" entry.
     */
    internal fun refreshPage(){
        val intent = Intent(this@AccountAndAdminEditActivity, AccountAndAdminEditActivity::class.java)
        finish()
        startActivity(intent)
    }
    // Function to open image picker
    private fun openImagePicker() {
        // The image MIME filter limits the picker to images; the result arrives in
        // imagePickerLauncher's callback.
        imagePickerLauncher.launch("image/*")
    }

    /**
     * Turns a picked uri or a captured bitmap into a File and uploads it. A uri with a readable
     * display name wins: getRealPathFromURI serves only as that check, and the uploaded file comes
     * from getFileFromUri. Without such a path, a bitmap is written to a JPEG and used only if
     * that file exists. The image dialog closes only when a file was found; otherwise it stays
     * open and nothing is uploaded.
     */
    internal fun handleSelectedImage(uri: Uri?, bitmap: Bitmap?) {
        var isFile: File? = null
        // Stored in the activity field, not in the composable's remembered uri of the same name.
        imageUri = uri
        // Only the image bounds are read here, and the stream is closed afterwards.
        imageUri?.let { contentResolver.openInputStream(it) }?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inJustDecodeBounds = true })
        }
        val realPath: String? = imageUri?.let { getRealPathFromURI(applicationContext, it) }
        if (realPath != null) {
            isFile = imageUri?.let { getFileFromUri(it, applicationContext) }
        } else if (bitmap != null) {
            isFile = this.bitmapToFile(bitmap, applicationContext).takeIf { it.exists() }
        }
        isFile?.let {
            accountAndAdminEditViewModel.uploadImage(it)
            showImageUploadDialog.value = false
        }
    }
}
