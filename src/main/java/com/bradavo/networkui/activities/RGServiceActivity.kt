/*
 * Shows one service, chosen by the serviceKeyName extra, next to the routers read from the
 * dashboard state, and lets the user install or uninstall it on each router. onCreate reads the
 * runtime state, starts the first fetch and collects seven view model flows through collector
 * classes; those classes get this activity and work on its internal state fields. A tap on a
 * router row leads to a yes/no dialog and then a view model call. For the alexa service, install
 * first runs a Login with Amazon PKCE authorization. Its success starts a refresh token exchange,
 * and a later language choice calls updateAlexaAppId.
 */
package com.bradavo.networkui.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.RGServiceDetailUi
import com.bradavo.networkui.compose.RGServiceListModel
import com.bradavo.networkui.uimodels.RGServiceUiModel
import com.bradavo.networkui.viewmodels.RGServiceViewModel
import com.bradavo.uitoolkit.compose.dialog.AlexaLanguagePopup
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.dialog.SmartThingDialog
import kotlinx.coroutines.launch
import org.json.JSONObject

class RGServiceActivity : BaseActivity() {

    //region Variables
    internal val rgServiceViewModel by viewModels<RGServiceViewModel>()
    /**
     * Set true once authorize returns without throwing, and false again in every listener callback
     * and on failure.
     */
    private var alexaRequestSent = false
    /**
     * Created in onCreate. onResume dereferences it, so onCreate must have run first.
     */
    private lateinit var mRequestContext: RequestContext

    /**
     * Holds the dashboard, routers and service data that RGServicePage reads, so replacing its
     * value recomposes the screen.
     */
    internal var rgServiceUiModel = mutableStateOf(RGServiceUiModel())
    internal var showErrorDialog = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal var errorDescription = mutableStateOf("")

    /**
     * Shows the yes/no install or uninstall dialog whose text is alertDescription and whose
     * buttons run the two handlers below.
     */
    private var showAlertForService = mutableStateOf(false)
    internal var showLanguagePopup = mutableStateOf(false)
    internal var showSmartThingServiceDialog = mutableStateOf(false)
    private var alertDescription = mutableStateOf("")
    /**
     * Hold the action for the next dialog button press. requestServiceInstallOrUninstall sets
     * them, and the service dialog resets them to no-ops after use.
     */
    internal var alertDialogPositiveClick = { }
    private var alertDialogPositiveClickForSmartThing = {}
    internal var alertDialogNegativeClick = { }

    /**
     * Service key from the intent, matched case-insensitively against "alexa" to pick the install
     * path and used to look up the service id and display name.
     */
    internal var selectedService = ""

    private var mClientSecretStr = "YOUR_ALEXA_CLIENT_SECRET"

    /**
     * Filled by setAlexa just before authorize and read in onSuccess. The code exchange only
     * matches the challenge if no other setAlexa call runs in between.
     */
    private var mCodeVerifierStr = ""
    /**
     * Used both to derive the challenge and as the method sent with it, so the two always agree.
     */
    private val CODE_CHALLENGE_METHOD = "S256"
    private lateinit var runtimeState: IRuntimeState

    var mClientIdStr = ""

    var mRedirectURIStr = ""
    var mAuthorizationCodeStr = ""
    /**
     * Router chosen for an alexa install. It is kept across the asynchronous authorization so the
     * language popup can send it to updateAlexaAppId.
     */
    private var selectedRouterIdForServiceOperation = ""

    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives each onCreate a fresh, empty model before the dashboard data is copied in below.
        rgServiceUiModel = mutableStateOf(RGServiceUiModel())
        val navigationBarStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val statusBarStyle = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )
        enableEdgeToEdge(statusBarStyle, navigationBarStyle)
        // Asks for dark status bar icons so they stay visible on the white status bar set above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics(mergeDescendants = false) {}, color = MaterialTheme.colorScheme.background
            ) {

                //call Page Utility
                RGServicePage()
            }
        }

        //get runtime state and selected service from Intent
        val application = application as IBradavoApplication
        runtimeState = application.getRuntimeState()

        // When the extra is missing, toString on null gives the text "null", not an empty string,
        // so later lookups use that key.
        selectedService = intent.getStringExtra("serviceKeyName").toString()

        //get Router and service list from Dashboard
        if (isBradavoDevice().value) {
            // Anything that is not a DashboardResponseModel, including a missing entry, falls back
            // to an empty model, so the screen still renders with no data.
            val dashboardResponseModel = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel) {
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            } else DashboardResponseModel()

            val routerList = if (runtimeState.getAnyState("ROUTER_MODELS") is DashboardMenuListModel) {
                runtimeState.getAnyState("ROUTER_MODELS") as DashboardMenuListModel
            } else DashboardMenuListModel()

            // Passes the two models as the first two positional arguments of copy and keeps the
            // remaining fields.
            rgServiceUiModel.value = rgServiceUiModel.value.copy(dashboardResponseModel, routerList)
            // The first fetch happens only on this device check. Otherwise the model stays empty
            // until another call fetches.
            rgServiceViewModel.fetchApplicationIdList()
        }

        //Observers
        lifecycleScope.launch {
            // Each flow gets its own coroutine because collect suspends for as long as the flow
            // runs. lifecycleScope cancels all of them when the activity is destroyed.
            rgServiceViewModel.applicationIdList.collect(applicationIdListCollector(this@RGServiceActivity))
        }
        lifecycleScope.launch {
            rgServiceViewModel.routerMapList.collect(routerMapListCollector(this@RGServiceActivity))
        }
        lifecycleScope.launch {
            rgServiceViewModel.routerAgentList.collect(routerAgentListCollector(this@RGServiceActivity))
        }
        lifecycleScope.launch {
            rgServiceViewModel.installRouterAgentResponse.collect(installRouterAgentResponseCollector(this@RGServiceActivity))
        }
        lifecycleScope.launch {
            rgServiceViewModel.unInstallRouterAgentResponse.collect(unInstallRouterAgentResponseCollector(this@RGServiceActivity))
        }
        lifecycleScope.launch {
            rgServiceViewModel.alexaRefreshTokenResponse.collect(alexaRefreshTokenResponseCollector(this@RGServiceActivity))
        }
        lifecycleScope.launch {
            rgServiceViewModel.updateAlexaTokenResponse.collect(updateAlexaTokenResponseCollector(this@RGServiceActivity))
        }


        //Alexa Service
        mRequestContext = RequestContext.create(this)
        // Receives the result of AuthorizationManager.authorize started in setAlexa. The request
        // context is also forwarded onResume, which is where the library hands the result back.
        mRequestContext.registerListener(object : AuthorizeListener() {
            override fun onSuccess(authorizeResult: AuthorizeResult) {
                alexaRequestSent = false
                // Keeps the client id for the later updateAlexaAppId call from the language popup.
                mClientIdStr = authorizeResult.clientId
                mRedirectURIStr = authorizeResult.redirectURI
                mAuthorizationCodeStr = authorizeResult.authorizationCode
                application.getLogger().logD("Mine", "Inside Success")
                // Exchanges the authorization code for a refresh token, using the verifier that
                // belongs to the challenge sent in setAlexa.
                rgServiceViewModel.alexaRefreshTokenAPICall(
                    mClientIdStr,
                    mClientSecretStr, mRedirectURIStr, mCodeVerifierStr,
                    mAuthorizationCodeStr
                )
            }

            // Error and cancel only clear the flag and log. No dialog is shown and the install
            // stops here.
            override fun onError(authError: AuthError) {
                alexaRequestSent = false
                application.getLogger().logD("Mine", "Inside error")
            }

            override fun onCancel(authCancellation: AuthCancellation) {
                alexaRequestSent = false
                application.getLogger().logD("Mine", "Inside cancel")
            }
        })

    }
    //endregion

    //region Functions
    // Collectors of the ViewModel flows; their bodies stand in the collector classes beside this
    // Activity (the app id update ends like an install: the service is installed shortly).
    private fun applicationIdListCollector(activity: RGServiceActivity) = RGServiceApplicationIdListCollector(activity)
    private fun routerMapListCollector(activity: RGServiceActivity) = RGServiceRouterMapCollector(activity)
    private fun routerAgentListCollector(activity: RGServiceActivity) = RGServiceRouterAgentListCollector(activity)
    private fun installRouterAgentResponseCollector(activity: RGServiceActivity) = RGServiceInstallRouterAgentCollector(activity)
    private fun unInstallRouterAgentResponseCollector(activity: RGServiceActivity) = RGServiceUninstallCollector(activity)
    private fun alexaRefreshTokenResponseCollector(activity: RGServiceActivity) = RGServiceAlexaRefreshCollector(activity)
    private fun updateAlexaTokenResponseCollector(activity: RGServiceActivity) = RGServiceInstallCollector(activity)

    /**
     * Maps a failed call to a dialog message. A description containing the exact "Another app is
     * being installed…" sentence gets the localized it_looks_like_aonther_app text; any other
     * error goes through the inherited errorHandling with the same type and text.
     */
    fun rgServiceErrorHandling(
        errorType: Int, errorDesc: String
    ): String {
        var errorDescription = ""
        errorDescription = if (errorDesc.contains("Another app is being installed, so please try again later.")) {
            getString(R.string.it_looks_like_aonther_app)
        } else errorHandling(errorType, errorDesc)
        return errorDescription
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        // Forwarded before super.onResume so a pending authorization result reaches the listener
        // registered in onCreate.
        mRequestContext.onResume()
        super.onResume()
    }
    //endregion

    //region Screen
    @Composable
    fun RGServicePage() {
        // Rebinds the activity fields to remembered states on composition, so writes from
        // collectors and listeners reach the objects the UI reads. Each starts as false, and a
        // value set on the old object is not carried over.
        showErrorDialog = remember{ mutableStateOf(false) }
        showProgressDialog = remember{ mutableStateOf(false) }
        showAlertForService = remember{ mutableStateOf(false) }
        showLanguagePopup = remember{ mutableStateOf(false) }
        showSmartThingServiceDialog = remember{ mutableStateOf(false) }

        RGServiceDetailUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            { onBackPressedDispatcher.onBackPressed() }, rgServiceUiModel.value.getServiceDisplayName(
                selectedService, this),
            selectedService,rgServiceUiModel.value.getRouterWithStatus(selectedService),
            {
                // Called with the tapped router row to start the confirmation flow.
                requestServiceInstallOrUninstall(it)
            })

        //show Error Dialog
        if (showErrorDialog.value) {
            // An empty configured app name falls back to the app_name resource for the dialog
            // title.
            val appName = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            }else{
                getAppName()
            }
            // Both buttons close the dialog and run the current handlers, and those handlers stay
            // set afterwards.
            GenericDialog(title = appName,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                    alertDialogPositiveClick()
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                    alertDialogNegativeClick()
                })
        }

        //show Alert Dialog for Service Install or Uninstall
        if (showAlertForService.value) {
            val appName = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            }else{
                getAppName()
            }
            // Yes runs the stored action and then clears it so a later dialog cannot repeat it. No
            // runs the negative action and clears both.
            GenericDialog(title = appName,
                message = alertDescription.value,
                positiveButtonText = stringResource(R.string.yes),
                negativeButtonText = stringResource(R.string.no),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    alertDialogPositiveClick()
                    alertDialogPositiveClick = {}
                    showAlertForService.value = false
                },
                onNegativeClick = {
                    alertDialogNegativeClick()
                    alertDialogNegativeClick = {}
                    alertDialogPositiveClick = {}
                    showAlertForService.value = false
                })
        }

        // Needs selectedRouterIdForServiceOperation from installApplication and mClientIdStr from
        // onSuccess. Without a stored refresh token, an empty string is sent.
        if (showLanguagePopup.value) {
            // onDismiss does nothing, so the popup closes only once a language is picked. The
            // picked position indexes languagesCode.
            AlexaLanguagePopup(onDismiss = {},
                onLanguageSelection = { selectedItemPosition ->
                    showLanguagePopup.value = false
                    rgServiceViewModel.updateAlexaAppId(
                        rgServiceUiModel.value.getServiceId(selectedService),
                        rgServiceUiModel.value.alexaRefreshTokenData?.refreshToken ?: "",
                        mClientIdStr,
                        selectedRouterIdForServiceOperation,
                        rgServiceViewModel.languagesCode[selectedItemPosition])

                })
        }

        if(showSmartThingServiceDialog.value){
            val appName = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            }else{
                getAppName()
            }
            // OK leaves the screen through the back dispatcher, and the link opens the store
            // listing below.
            SmartThingDialog(title = appName,
                message = stringResource(R.string.sthub_playstore_messasge),
                linkingText = stringResource(com.bradavo.uitoolkit.R.string.sthub_playstore_link),
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    onBackPressedDispatcher.onBackPressed()
                    showSmartThingServiceDialog.value = false
                },
                onLinkClick = { openSmartThingPlayStoreIntent() })
        }

        //show ProgressDialog
        if (showProgressDialog.value) {
            // Drawn last, so it sits over the other dialogs while a request runs.
            ProgressDialog(primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }

    }
    //endregion

    //region Service
    private fun requestServiceInstallOrUninstall(selectedRouter: RGServiceListModel) {
        // Only a routerStatus equal to "Good", ignoring case, allows a change. For example, "good"
        // passes and "Offline" shows your_router_is_offline formatted with "Offline".
        if (selectedRouter.routerStatus.equals("Good", true)) {
            // A false status means the service is not on this router, so an install is offered;
            // true offers an uninstall.
            if (!selectedRouter.status) {
                alertDescription.value = getString(R.string.install_preview) + " " + rgServiceUiModel.value.getServiceDisplayName(
                    selectedService, this) + "?"
                alertDialogPositiveClick = {
                    installApplication(selectedRouter)
                }
                // Declining reloads the application id list, which resets the list the screen
                // shows.
                alertDialogNegativeClick = {
                    rgServiceViewModel.fetchApplicationIdList()
                }
                showAlertForService.value = true
            } else {
                alertDescription.value = getString(R.string.uninstall_preview) + " " + rgServiceUiModel.value.getServiceDisplayName(
                    selectedService, this) + "?"
                alertDialogPositiveClick = {
                    unInstallApplication(selectedRouter)
                }
                alertDialogNegativeClick = {
                    rgServiceViewModel.fetchApplicationIdList()
                }
                showAlertForService.value = true
            }
        } else {
            errorDescription.value = getString(R.string.your_router_is_offline, selectedRouter.routerStatus)
            showErrorDialog.value = true
        }
    }

    private fun openSmartThingPlayStoreIntent(){
        // The market scheme opens the store app. If no activity handles it, the same listing opens
        // as a web page. A failure of that second start is not caught.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.samsung.android.oneconnect")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samsung.android.oneconnect")))
        }
    }

    private fun installApplication(routerWithStatus: RGServiceListModel) {
        // Non-alexa services install straight away with the service id and router id. For alexa,
        // only the router is remembered here and the install continues after authorization.
        if (!selectedService.equals("alexa", true)) {
            rgServiceViewModel.installServiceNonAlexa(rgServiceUiModel.value.getServiceId(
                selectedService), routerWithStatus.routerId)
        } else {
            selectedRouterIdForServiceOperation = routerWithStatus.routerId
            setAlexa(
                selectedRouterWithStatus = routerWithStatus,
                context = this)
        }
    }

    private fun unInstallApplication(selectedRouterWithStatus: RGServiceListModel) {
        // Uninstall takes the same direct call for every service, alexa included, with no
        // authorization step.
        rgServiceViewModel.unInstallServiceNonAlexa(
            rgServiceUiModel.value.getServiceId(selectedService),
            selectedRouterWithStatus.routerId)
    }

    // Starts the Login with Amazon authorization (PKCE) for the Alexa service
    private fun setAlexa(selectedRouterWithStatus: RGServiceListModel,context:Context) {
        // options carries the router serial as productInstanceAttributes along with client and
        // product fields, and is attached to the alexa:all scope.
        val options = JSONObject()
        val attributes = JSONObject()
        try {
            attributes.put("deviceSerialNumber", selectedRouterWithStatus.fSanSerialNum)
            options.put("productInstanceAttributes", attributes)
            options.put("clientID", "YOUR_ALEXA_CLIENT_ID")
            options.put("clientSecret", mClientSecretStr)
            options.put("productID", "GigaSpire")

            // A new verifier is made on every attempt and kept in the field so onSuccess can send
            // it with the code.
            mCodeVerifierStr = rgServiceViewModel.generateCodeVerifier()
            val codeChallengeStr = rgServiceViewModel.generateCodeChallenge(mCodeVerifierStr, CODE_CHALLENGE_METHOD)

            // Asks for an authorization code grant bound to the S256 challenge. The result comes
            // back asynchronously through the listener, not as a return value.
            AuthorizationManager.authorize(
                AuthorizeRequest.Builder(mRequestContext)
                    .addScope(ScopeFactory.scopeNamed("alexa:all", options))
                    .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
                    .withProofKeyParameters(codeChallengeStr, CODE_CHALLENGE_METHOD)
                    .build()
            )
            alexaRequestSent = true
        } catch (e: Exception) {
            // A JSON put or authorize failure is swallowed: the flag is cleared and any progress
            // dialog is hidden, with no error shown.
            alexaRequestSent = false
            showProgressDialog.value = false
        }
    }
    //endregion
}
