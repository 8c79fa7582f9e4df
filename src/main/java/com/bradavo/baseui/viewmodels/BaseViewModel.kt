/*
 * Base ViewModel that shares the user repository, keeps a loading flag per key for several
 * response flows, and repoints stored configuration and both Ktor clients at a new location.
 * Collectors started by combineApiStates write into a snapshot map that Compose can observe.
 * switchEnvironmentConfigs stores the location, writes four config entries from EnvironmentUtil,
 * then updates each client from those entries.
 */
package com.bradavo.baseui.viewmodels

import android.app.Application
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.repo.UserRepository
import com.bradavo.baseui.helpers.EnvironmentUtil
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

open class BaseViewModel(private val application: Application) : AndroidViewModel(application) {

    val dataRepository: UserRepository = AuthLib.getUserRepository()
    /**
     * True while the flow under that key last emitted Loading, and false after any other emission.
     */
    var combinedApiLoadingState: SnapshotStateMap<String, Boolean> = mutableStateMapOf<String, Boolean>()
    @JvmName("dataRepositoryOf") fun getDataRepository() = dataRepository // getter forms other parts call
    @JvmName("combinedApiLoadingStateOf") fun getCombinedApiLoadingState() = combinedApiLoadingState

    /**
     * Starts one collector per pair in viewModelScope, so they all stop when the ViewModel is
     * cleared; pairs that share a key overwrite each other's flag.
     */
    fun combineApiStates(vararg flows: Pair<String, StateFlow<BaseResponse<*>>>) {
        flows.forEach {
            viewModelScope.launch {
                it.second.collect { data ->
                    if (data is BaseResponse.Loading<*>)
                        combinedApiLoadingState.set(it.first, true)
                    else
                        combinedApiLoadingState.set(it.first, false)
                }
            }
        }
    }
    /**
     * The Application must implement IBradavoApplication or the casts throw, and the config
     * entries must be written before the clients read them back below.
     */
    suspend fun switchEnvironmentConfigs(location: String){
        (application as IBradavoApplication).persistentData.putStringPersist(
            "LOCATION_COMMAND_IQ", location)
        (application as IBradavoApplication).configuration.addStringConfig(
            "base_url", EnvironmentUtil.getApigeeBaseURL(application).mapBaseUrl)

        (application as IBradavoApplication).configuration.addStringConfig(
            "apigee_base_url", EnvironmentUtil.getApigeeBaseURL(application).baseURL.replace("v1/",""))

        (application as IBradavoApplication).configuration.addStringConfig(
            "apigee_client_id", EnvironmentUtil.getApigeeBaseURL(application).clientId)

        (application as IBradavoApplication).configuration.addStringConfig(
            "apigee_client_secret", EnvironmentUtil.getApigeeBaseURL(application).clientSecret)

        KtorNetworkLib.getKtorClient().let {
            it.updateUrl((application as IBradavoApplication).configuration.getStringConfig("base_url"))
        }

        // Reads the value stored above with every "v1/" removed, so ".../v1/" becomes ".../".
        KtorNetworkLib.getKtorApigeeClient().let {
            it.updateUrl((application as IBradavoApplication).configuration.getStringConfig("apigee_base_url"))
        }
    }
}
