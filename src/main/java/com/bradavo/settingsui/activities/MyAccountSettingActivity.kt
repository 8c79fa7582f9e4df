/*
 * Shows the account and admins settings screen in Compose and keeps its secondary admin list in
 * step with the view model. onCreate sets the system bars, installs the Compose content, then
 * starts two collectors: one turns list results into myAccountSettingUiModel, the other reacts to
 * delete results by asking for the list again. onStart triggers the list request, and the
 * Composable reads the stored user detail once before it draws the page. Shared mutableStateOf
 * fields carry dialog visibility, error text and password visibility between the collectors and
 * the Composable, so any write to them recomposes the page.
 */
package com.bradavo.settingsui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.AccountAndAdminsUi
import com.bradavo.settingsui.uimodels.MyAccountSettingUiModel
import com.bradavo.settingsui.viewmodels.MyAccountSettingViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MyAccountSettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate after setContent; the page reads it both in its LaunchedEffect and
     * while composing, so any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var runtimeState: IRuntimeState
    private val myAccountSettingViewModel: MyAccountSettingViewModel by viewModels()
    /**
     * Built during construction, before onCreate, so isBradavoDevice() must already answer correctly
     * at that point; the admin list starts null until the first successful load.
     */
    var myAccountSettingUiModel: MutableState<MyAccountSettingUiModel> =
        mutableStateOf(
            MyAccountSettingUiModel(
                isBradavoDevice = isBradavoDevice().value
            )
        )
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    /**
     * Raised by onDeleteUser and lowered by either button of the confirmation dialog.
     */
    var confirmDeleteSecondaryAdminPopup = mutableStateOf(false)
    /**
     * Text for the error dialog; each error branch sets it together with showErrorDialog.
     */
    var errorDescription = mutableStateOf("")

    var isPasswordVisible = mutableStateOf(false)
    /**
     * One-shot hooks for the error dialog: both are reset to no-ops after either button runs, so a
     * hook set for one error never fires for a later one.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    /**
     * Source of the stored user detail (referrer and password) that the page reads once on
     * entering composition.
     */
    val dataRepository = AuthLib.userRepository
    /**
     * Filled from the user detail; the value "INVITED" hides the invite admin button.
     */
    var referrer: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dark navigation bar on black, and a light status bar style with white given for both of
        // its colors.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )


        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Dark status bar icons, so they stay visible on the white status bar.
        windowInsetsController.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids, so UI automation can find
                        // nodes by id.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background,
            ) {
                MyAccountSettingPage()
            }
        }
        runtimeState = (application as IBradavoApplication).runtimeState
        // Hands the view model the same device flag the UI model was built with, before either
        // collector starts.
        myAccountSettingViewModel.setBradavoDevice(isBradavoDevice().value)

        // Runs on lifecycleScope, so it collects until the activity is destroyed; each emission
        // only flips dialog and model state.
        lifecycleScope.launch {
            myAccountSettingViewModel.myAccountSettingResult.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // copy keeps isBradavoDevice and swaps only the list; a non-null list is
                        // what lets the page draw.
                        myAccountSettingUiModel.value =
                            myAccountSettingUiModel.value.copy(
                                secondaryAdminList = it.data
                            )
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response type clears both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            myAccountSettingViewModel.secondaryAdminDeleteResult.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // Success keeps the spinner up and reloads the list; the list collector
                        // hides it. Trace: delete Loading shows it, delete Success keeps it, list
                        // Success hides it and shows the new admins.
                        showProgressDialog.value = true
                        myAccountSettingViewModel.myAccountSettingList()
                    }

                    is BaseResponse.Error -> {
                        // A failed delete leaves the current list in place and only reports the
                        // error.
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * Only Bradavo devices request the list, which matches the device flag stored in the UI model.
     */
    fun initialAPI() {
        if (isBradavoDevice().value) {
            myAccountSettingViewModel.myAccountSettingList()
        }
    }

    /**
     * The list is requested on every start, so returning from the edit, invite or details screens
     * shows fresh admins; non-Bradavo devices never load it and so never show the page.
     */
    override fun onStart() {
        initialAPI()
        super.onStart()
    }

    @Composable
    fun MyAccountSettingPage() {
        // Holds the address picked by onDeleteUser until Yes in the confirmation dialog passes it
        // to deleteSecondaryAdmin.
        val emailToDelete = remember { mutableStateOf("") }
        var password: String? = null


        // Stays null until the LaunchedEffect reads the stored password, and until then nothing
        // but the dialogs is drawn.
        val passwordState = remember { mutableStateOf<String?>(null) }
        var coroutineScope = rememberCoroutineScope()

        // true until the LaunchedEffect works out who may invite admins.
        val showInviteAdminButton = remember { mutableStateOf(true) }

        // Keyed on Unit, so it runs once each time the page enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            coroutineScope.launch {
                // first() takes the current stored user detail; referrer and password come from
                // two separate reads of the flow.
                referrer = dataRepository.getUserDetailFlow().first().referrer
                passwordState.value = dataRepository.getUserDetailFlow().first().password
                isPasswordVisible.value = false

                // as? gives null when no dashboard is stored or it has another type, and null
                // hides the invite button.
                val dashboardResponse = runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel

                // Invited admins and accounts without an onboarded router cannot invite admins
                showInviteAdminButton.value = !(referrer == "INVITED" ||
                        dashboardResponse == null ||
                        dashboardResponse.routerOnboarded == false)
            }
        }

        // The page needs both a loaded password and a non-null admin list; a failed first load
        // leaves only the error dialog.
        passwordState.value?.let {
            password = it

            if (myAccountSettingUiModel.value.secondaryAdminList != null) {
                // When no dashboard is stored, a default DashboardResponseModel is passed, so the
                // page always gets a model.
                AccountAndAdminsUi(
                    Color(android.graphics.Color.parseColor(getPrimaryColor())),
                    isBradavoDevice().value,
                    runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel
                        ?: DashboardResponseModel(),
                    password!!,
                    secondaryAdminUiModel = myAccountSettingUiModel.value.secondaryAdminList!!,
                    isPasswordVisible = isPasswordVisible.value,
                    onTogglePasswordVisibility = {
                        isPasswordVisible.value = !isPasswordVisible.value
                    },
                    {
                        // The back arrow goes through the dispatcher, so it behaves like the
                        // system back action.
                        onBackPressedDispatcher.onBackPressed()
                    },
                    onEditClick = {
                        startActivity(
                            Intent("com.bradavo.settingsui.EDIT_ACCOUNT")
                                .setPackage(packageName)
                        )
                    },
                    inviteAdminBtnClick = {
                        startActivity(
                            Intent("com.bradavo.settingsui.INVITE_ADMIN")
                                .setPackage(packageName)
                        )
                    },
                    onSecondaryAdminClick = {
                        startActivity(
                            Intent("com.bradavo.settingsui.SECONDARY_ADMIN_DETAILS")
                                .setPackage(packageName)
                        )

                    },
                    onDeleteUser = {
                        emailToDelete.value = it
                        confirmDeleteSecondaryAdminPopup.value = true
                    },
                    hideAndVisibleSecondaryLayout = showInviteAdminButton.value

                )
            }
        }

        // The title is the configured app name, or the app_name resource when that name is empty.
        if (showErrorDialog.value) {
            GenericDialog(
                if (getAppName().isNotEmpty()) {
                    getAppName()
                } else {
                    stringResource(id = R.string.app_name)
                },
                description = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }

        // Yes sends the delete and closes the dialog; the result then arrives through the
        // secondaryAdminDeleteResult collector in onCreate.
        if (confirmDeleteSecondaryAdminPopup.value) {
            GenericDialog(
                if (getAppName().isNotEmpty()) {
                    getAppName()
                } else {
                    stringResource(id = R.string.app_name)
                },
                description = stringResource(id = R.string.are_you_sure_want_to_delete_the_account_admin),
                positiveButtonText = stringResource(id = R.string.yes),
                negativeButtonText = stringResource(id = R.string.no),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    myAccountSettingViewModel.deleteSecondaryAdmin(emailToDelete.value)
                    confirmDeleteSecondaryAdminPopup.value = false
                },
                onNegativeClick = {
                    confirmDeleteSecondaryAdminPopup.value = false
                }
            )
        }

        // Drawn after the page and the other dialogs, while either collector holds
        // showProgressDialog true.
        if (showProgressDialog.value) {
            ProgressDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
        }
    }

}
