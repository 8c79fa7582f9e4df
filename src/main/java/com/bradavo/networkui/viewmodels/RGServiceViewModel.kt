/*
 * Holds the screen state for listing and managing router agent services and for linking a
 * voice-assistant account through an authorization-code exchange. Each public action launches a
 * coroutine in viewModelScope and writes Loading to its own private MutableStateFlow. Most actions
 * then read the session token from the first value of userDetailFlow and replace Loading with
 * whatever BaseResponse the repository returns. The UI observes only the read-only StateFlow
 * views. The verifier and challenge helpers share no state: a caller generates a verifier, derives
 * the challenge from it, and later passes that same verifier to alexaRefreshTokenAPICall along
 * with the returned code.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.AlexaRefreshTokenResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networks.repo.NetworkRepository
import io.ktor.client.statement.HttpResponse
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.bradavo.calixapp.IBradavoApplication

class RGServiceViewModel(private val application: Application) :
    BaseViewModel(application) {
    private val homeRepository = HomeRepository(application)
    private val networkRepository = NetworkRepository(application)

    /**
     * Every flow starts at Initial, so an observer can tell a request that was never made apart
     * from one that is Loading or has a result.
     */
    private val _applicationIdList: MutableStateFlow<BaseResponse<DashboardApplicationResponse>> = MutableStateFlow(BaseResponse.Initial())
    private val _routerMapList: MutableStateFlow<BaseResponse<DashboardRouterMapModel>> = MutableStateFlow(BaseResponse.Initial())
    private val _routerAgentList: MutableStateFlow<BaseResponse<RouterAgentListResponse>> = MutableStateFlow(BaseResponse.Initial())
    /**
     * Keyed by routerId: routerAgentList holds only the latest response for whichever router was
     * asked last, but this keeps one list for each router fetched so far. It is public and
     * mutable, so code outside this class can also change it.
     */
    var mapRouterAgentList: MutableMap<String,RouterAgentListResponse> = mutableMapOf()

        /**
         * Install and uninstall have separate flows, so a pending result of one never overwrites
         * the state of the other.
         */
        private val _installRouterAgentResponse: MutableStateFlow<BaseResponse<CommonResponse>> = MutableStateFlow(BaseResponse.Initial())
    private val _unInstallRouterAgentResponse: MutableStateFlow<BaseResponse<CommonResponse>> = MutableStateFlow(BaseResponse.Initial())
    private val _alexaRefreshTokenResponse: MutableStateFlow<BaseResponse<AlexaRefreshTokenResponse>> = MutableStateFlow(BaseResponse.Initial())
    private val _updateAlexaTokenResponse: MutableStateFlow<BaseResponse<HttpResponse>> = MutableStateFlow(BaseResponse.Initial())

    val applicationIdList: StateFlow<BaseResponse<DashboardApplicationResponse>> get() =  _applicationIdList.asStateFlow()
    val routerMapList: StateFlow<BaseResponse<DashboardRouterMapModel>> get() =  _routerMapList.asStateFlow()
    val routerAgentList: StateFlow<BaseResponse<RouterAgentListResponse>> get() =  _routerAgentList.asStateFlow()
    val installRouterAgentResponse: StateFlow<BaseResponse<CommonResponse>> get() =  _installRouterAgentResponse.asStateFlow()
    val unInstallRouterAgentResponse: StateFlow<BaseResponse<CommonResponse>> get() =  _unInstallRouterAgentResponse.asStateFlow()
    val alexaRefreshTokenResponse: StateFlow<BaseResponse<AlexaRefreshTokenResponse>> get() =  _alexaRefreshTokenResponse.asStateFlow()
    val updateAlexaTokenResponse: StateFlow<BaseResponse<HttpResponse>> get() =  _updateAlexaTokenResponse.asStateFlow()

    /**
     * Five language-region tags, kept in the order written, so their index positions stay stable.
     */
    val languagesCode = arrayOf(
        "en-US",
        "en-CA",
        "fr-CA",
        "es-US",
        "de-DE"
    )

    /**
     * If this is called again before the first call finishes, both coroutines write to the same
     * flow, and whichever finishes last sets the final value.
     */
    fun fetchApplicationIdList() {
        viewModelScope.launch {
            _applicationIdList.value = BaseResponse.Loading()
            // first() takes one value from userDetailFlow and stops collecting, so the token is
            // read once for each call, when that call runs.
            _applicationIdList.value = homeRepository.dashboardApplication(dataRepository.userDetailFlow.first().token)
        }
    }

    fun fetchRouterMapList() {
        viewModelScope.launch {
            _routerMapList.value = BaseResponse.Loading()
            _routerMapList.value = homeRepository.dashboardRouterMap(dataRepository.userDetailFlow.first().token)
        }
    }

    fun fetchRouterAgentList(routerId: String) {
        viewModelScope.launch {
            _routerAgentList.value = BaseResponse.Loading()
            val response = networkRepository.routerAgentList(dataRepository.userDetailFlow.first().token,routerId)
            // The cache is filled only on success and keyed by router, so an earlier result for a
            // routerId survives a later failure or a Success with null data.
            if (response is BaseResponse.Success) response.data?.let { mapRouterAgentList[routerId] = it }
            // This is emitted after the cache write, so an observer that reacts to Success already
            // finds the list in mapRouterAgentList.
            _routerAgentList.value = response
        }
    }

    fun installServiceNonAlexa(serviceId: String, routerId: String) {
        viewModelScope.launch {
            _installRouterAgentResponse.value = BaseResponse.Loading()
            _installRouterAgentResponse.value = networkRepository.installRouterAgentService(dataRepository.userDetailFlow.first().token, serviceId, routerId)
        }
    }

    fun unInstallServiceNonAlexa(serviceId: String, routerId: String) {
        viewModelScope.launch {
            _unInstallRouterAgentResponse.value = BaseResponse.Loading()
            _unInstallRouterAgentResponse.value = networkRepository.unInstallRouterAgentService(dataRepository.userDetailFlow.first().token, serviceId, routerId)
        }
    }

    fun alexaRefreshTokenAPICall(mClientIdStr: String, mClientSecretStr: String, mRedirectURIStr: String, mCodeVerifierStr: String, mAuthorizationCodeStr: String) {
        viewModelScope.launch {
            _alexaRefreshTokenResponse.value = BaseResponse.Loading()
            // The token URL comes from the alexa_token_url configuration value, with a built-in
            // default when that value is empty. The grant type is fixed to authorization_code.
            // mCodeVerifierStr must be the exact verifier whose challenge was made earlier, or the
            // exchange cannot match.
            _alexaRefreshTokenResponse.value = networkRepository.getAlexaRefreshToken((application as IBradavoApplication).configuration.getStringConfig("alexa_token_url").ifEmpty { "https://api.amazon.com/auth/O2/token" },"authorization_code",mClientIdStr, mClientSecretStr, mRedirectURIStr, mCodeVerifierStr, mAuthorizationCodeStr)
        }
    }

    fun updateAlexaAppId(appIdStr: String, tokenStr: String, clientIdStr: String, routerIdStr: String, mLanguageKey: String) {
        viewModelScope.launch {
            _updateAlexaTokenResponse.value = BaseResponse.Loading()
            // The session token from userDetailFlow is sent alongside tokenStr, which is a
            // separate token supplied by the caller.
            _updateAlexaTokenResponse.value = networkRepository.updateAlexaAppId(dataRepository.userDetailFlow.first().token, appIdStr, tokenStr, clientIdStr, routerIdStr, mLanguageKey)
        }
    }


    /**
     * Only the S256 method is handled, and the check ignores case. Any other method, including
     * "plain", yields an empty string, as does a missing SHA-256 provider, so an empty result
     * means no challenge was made.
     */
    fun generateCodeChallenge(codeVerifier: String, codeChallengeMethod: String): String {
        if ("S256".equals(codeChallengeMethod, true)) {
            try {
                val bytes: ByteArray = codeVerifier.toByteArray(Charsets.UTF_8)
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(bytes, 0, bytes.size)
                // Example: a 100-character verifier gives a 32-byte SHA-256 digest, which encodes
                // to 43 base64url characters with no padding.
                val digest = messageDigest.digest()
                return base64UrlEncode(digest)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * The 100 random unreserved characters are returned as they are, so the verifier is 100
     * characters long. The challenge must be computed from this
     * exact returned string.
     */
    fun generateCodeVerifier(): String {
        return generateRandomOctetSequence()
    }

    private fun generateRandomOctetSequence(): String {
        // There are 66 symbols: 52 letters, 10 digits and "-_.~". nextInt(66) picks each index
        // with equal chance, and the range 0..99 runs 100 times.
        val codePoints = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_.~".toCharArray()
        val builder = StringBuilder()
        val random = SecureRandom()
        for (i in 0..99) {
            builder.append(codePoints[random.nextInt(codePoints.size)])
        }
        return builder.toString()
    }

    // Flags 11 = URL_SAFE | NO_WRAP | NO_PADDING
    private fun base64UrlEncode(arg: ByteArray): String {
        // Text after the first '=' is dropped, and '+' and '/' become '-' and '_'. The output
        // therefore uses only letters, digits, '-' and '_'. For a 32-byte digest, 43 characters
        // remain.
        return String(
            Base64.encode(
                arg, 11
            )
        ).split("=".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0].replace('+', '-').replace('/', '_')
    }
}
