/*
 * Backs a form for creating an extra Wi-Fi network. It keeps the form in one Compose state object,
 * validates it, and sends either a secondary-network or a guest-network request through
 * NetworkRepository. Each remote call publishes on its own StateFlow, first Loading and then the
 * repository's response, while form problems go to validationErrors as Error code 100. Callers
 * fill defaults with initializedFormState and pick a type through networkTypeChanged or
 * bandTypeChanged before submitForm, because networkType 0 is rejected and those methods also set
 * the security type. Every request's token is the first value of dataRepository's user-detail
 * flow.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.Duration
import com.bradavo.networks.model.DurationEntity
import com.bradavo.networks.model.EncryptionTypeResponse
import com.bradavo.networks.model.GuestWifiEntity
import com.bradavo.networks.model.SecondaryAddResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse
import com.bradavo.networks.repo.NetworkRepository
import com.bradavo.networkui.R
import com.bradavo.networkui.usecase.ValidatePasswordUseCases
import com.bradavo.networkui.usecase.ValidateSsidUseCase
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_24_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_5_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_6_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_ALL_BANDS
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_GUEST
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME
import com.bradavo.utils.DateAndTimeFormat
import io.ktor.client.statement.HttpResponse
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AddNetworkViewModel(application: Application) : BaseViewModel(application) {
    private val networkRepository = NetworkRepository(application)
    private val validateSsidUseCase = ValidateSsidUseCase()
    private val validatePasswordUseCase = ValidatePasswordUseCases()
    private val application = application
    var isBradavoDevice = false
    //Add Secondary Network
    //Response
    private val _addSecondaryNetworkResult =
        MutableStateFlow<BaseResponse<SecondaryAddResponse>>(BaseResponse.Initial())
    val addSecondaryNetworkResult: StateFlow<BaseResponse<SecondaryAddResponse>> =
        _addSecondaryNetworkResult.asStateFlow()

    //Load All the API Results
    private val _encryptionData =
        MutableStateFlow<BaseResponse<EncryptionTypeResponse>>(BaseResponse.Initial())
    val encryptionData: StateFlow<BaseResponse<EncryptionTypeResponse>> =
        _encryptionData.asStateFlow()

    private val _secondaryTypeData =
        MutableStateFlow<BaseResponse<SecondaryNetworkTypeResponse>>(BaseResponse.Initial())
    val secondaryTypeData: StateFlow<BaseResponse<SecondaryNetworkTypeResponse>> =
        _secondaryTypeData.asStateFlow()

    private val _secondaryListTypeData =
        MutableStateFlow<BaseResponse<SecondaryNetworkResponse>>(BaseResponse.Initial())
    val secondaryListTypeData: StateFlow<BaseResponse<SecondaryNetworkResponse>> =
        _secondaryListTypeData.asStateFlow()

    private val _addGuestNetworkResult = MutableStateFlow<BaseResponse<GuestWifiEntity>>(BaseResponse.Initial())
    val addGuestNetworkResult: StateFlow<BaseResponse<GuestWifiEntity>> =
        _addGuestNetworkResult.asStateFlow()

    /**
     * Holds the first failed check from submitForm as an Error with code 100, and goes back to
     * Initial only through clearErrors.
     */
    private val _validationErrors = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors: StateFlow<BaseResponse<HttpResponse>> = _validationErrors.asStateFlow()

    //ForObserveEvents
    var formState by mutableStateOf(AddNetworkState())

    /**
     * Input longer than 32 characters is dropped without touching the state, so the field stops
     * growing at 32; shorter input is stored and validated at once, so ssidError tracks each
     * keystroke.
     */
    fun validateSsidName(ssidName:String) {
        if(ssidName.length<=32) {
            onEvent(AddNetworkEvent.SSidNameChanged(ssidName))
        }
    }

    /**
     * Every edit is stored and validated even while isPasswordEnabled is false; submitForm only
     * checks the password when it is enabled.
     */
    fun validateWifiPass(password:String) {
        onEvent(AddNetworkEvent.WifiPasswordChangeChanged(password))
    }

    //Validate SSID
    private fun validateSsid(): Boolean {
        // Besides returning the result, this writes the message into formState, so the error shown
        // in the form and the one submitForm reports match.
        val ssidResult = validateSsidUseCase.execute(formState.ssid)
        formState = formState.copy(ssidError = ssidResult.errorMessage)
        return ssidResult.successful
    }

    //Validate Password
    private fun validatePassword(): Boolean {
        // Same pattern as validateSsid: the error message is written into formState as a side
        // effect of the check.
        val passwordResult = validatePasswordUseCase.execute(formState.wifiPassword)
        formState = formState.copy(wifiPasswordError = passwordResult.errorMessage)
        return passwordResult.successful
    }

    //Form Submission Api
    fun submitForm(context: Context, spiltSsidStatus: Boolean) {
        var apiCallStart = false
        if (formState.networkType == 0) {
            _validationErrors.value =
                BaseResponse.Error(100, context.getString(R.string.select_wireless_type))
        } else if(!validateSsid()) {
            _validationErrors.value = BaseResponse.Error(100,formState.ssidError.asString(context))
        } else if (formState.isPasswordEnabled && !validatePassword()) {
            _validationErrors.value =
                BaseResponse.Error(100, formState.wifiPasswordError.asString(context))
        } else if (formState.networkType ==NETWORK_TYPE_GUEST && !formState.isIndefinite) {
            val dateAndTimeFormat =
                DateAndTimeFormat.DateAndTimeFormatBuilder(application).build()
            val startDueTimeOG: Long = dateAndTimeFormat.getMilliSecondsFromDateString(
                inputDateStr = "${formState.startDate.trim()} ${formState.startTime.trim()}",
                inputDateFormat = dateAndTimeFormat.dateAndTimeFormatForParsing
            )
            val endDueTimeOG: Long = dateAndTimeFormat.getMilliSecondsFromDateString(
                "${formState.endDate.trim()} ${formState.endTime.trim()}",
                dateAndTimeFormat.dateAndTimeFormatForParsing
            )
            val currentTime = System.currentTimeMillis()
            // Five minutes (300000 ms) before now. With now at 10:00, a start of 09:56 passes,
            // while 09:55 fails because equality counts as too early; the end time uses the same
            // cut-off.
            val currentTimeMins = (currentTime - (1000 * 60 * 5))
            if (startDueTimeOG <= currentTimeMins) {
                _validationErrors.value = BaseResponse.Error(
                    100,
                    context.getString(R.string.start_should_accepts)
                )
            } else if (endDueTimeOG <= currentTimeMins) {
                _validationErrors.value = BaseResponse.Error(
                    100,
                    context.getString(R.string.end_should_accepts)
                )
            } else if (startDueTimeOG >= endDueTimeOG) {
                _validationErrors.value = BaseResponse.Error(
                    100,
                    context.getString(R.string.start_should_earlier_end)
                )
            } else apiCallStart = true
        } else apiCallStart=true

        if(apiCallStart){
            if(spiltSsidStatus)addNetworkApi(context) else addGuestNetworkApi(context)
        }

    }

    fun clearErrors() {
        _validationErrors.value = BaseResponse.Initial() // Reset error state
    }

    /**
     * Publishes Loading, then whatever the repository returns for the token.
     */
    fun encryptionTypeAPICall() {
        viewModelScope.launch {
            _encryptionData.value = BaseResponse.Loading()
            _encryptionData.value =
                networkRepository.encryptionTypeAPICall(dataRepository.getUserDetailFlow().first().token)
        }

    }

    fun secondaryTypeAPICall() {
        viewModelScope.launch {
            _secondaryTypeData.value = BaseResponse.Loading()
            _secondaryTypeData.value =
                networkRepository.getSecondNetTypeAPI(dataRepository.getUserDetailFlow().first().token)
        }
    }
    fun getSecondNetAPI(){
        viewModelScope.launch {
            _secondaryListTypeData.value = BaseResponse.Loading()
            _secondaryListTypeData.value =
                networkRepository.getSeconNetAPI(dataRepository.getUserDetailFlow().first().token)
        }
    }
    private fun addNetworkApi(context: Context){
        // Loading is set before the coroutine starts, so observers see it at once, before the
        // token is read.
        _addSecondaryNetworkResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            try {
                _addSecondaryNetworkResult.value = networkRepository.addSecondaryNetwork(
                    dataRepository.getUserDetailFlow().first().token, addNetwork(context)
                )
            }catch (e:Exception){
                _addSecondaryNetworkResult.value = BaseResponse.Error(message = e.message ?: e.toString())
            }
        }
    }
    private fun addGuestNetworkApi(context: Context){
        _addGuestNetworkResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            try {
                _addGuestNetworkResult.value = networkRepository.addGuestNetworkAPI(
                    dataRepository.getUserDetailFlow().first().token, addGuestNetwork(context)
                )
            }catch (e:Exception){
                // Same handling as the secondary-network call, but on the guest result flow.
                _addGuestNetworkResult.value = BaseResponse.Error(message = e.message ?: e.toString())
            }
        }
    }

    /**
     * Every event first updates formState and then revalidates, so the error fields never lag
     * behind the stored values.
     */
    private fun onEvent(event: AddNetworkEvent) {
        when (event) {
            is AddNetworkEvent.SSidNameChanged -> {
                formState = formState.copy(ssid = event.ssid)
                validateSsid()
            }

            is AddNetworkEvent.WifiPasswordChangeChanged -> {
                formState = formState.copy(
                    wifiPassword = event.wifiPassword
                )
                validatePassword()
            }

            is AddNetworkEvent.Submit -> {
                // Only proceed to validate password if SSID validation passes
                if (validateSsid()) {
                    validatePassword()
                }
            }
        }
    }

    /**
     * The trimmed SSID fills two slots and the fourth is an empty string. The duration is always
     * parsed from the four date and time fields, even when isIndefinite is true.
     */
    private fun addNetwork(context: Context): SecondaryAddResponse {

        return SecondaryAddResponse(
            formState.ssid.trim(), formState.wifiPassword.trim(),
            formState.ssid.trim(), "", formState.securityType, formState.networkType,
            formState.isolated, formState.smartQos, formState.isIndefinite, Duration(
                getConvertDateAndTime(formState.startDate, formState.startTime),
                getConvertDateAndTime(formState.endDate, formState.endTime)
            )

        )
    }
    /**
     * Mirrors addNetwork for the guest model, passing the trimmed SSID twice and the security type
     * as its string form.
     */
    private fun addGuestNetwork(context: Context): GuestWifiEntity {
        return GuestWifiEntity(
            "",
             formState.ssid.trim(),
            formState.isIndefinite,
            DurationEntity(
                getConvertDateAndTime(formState.startDate, formState.startTime),
                getConvertDateAndTime(formState.endDate, formState.endTime)
            ),
            formState.ssid.trim(),
            formState.wifiPassword.trim(),
            formState.securityType.toString(),
            "",
        )
    }
    /**
     * Builds a fresh formatter on each call, logs the joined input with the parsing pattern, and
     * parses the two parts trimmed and joined by one space, so " a " and "b " become "a b".
     */
    fun getConvertDateAndTime(date:String,time:String):Long{
        val dateAndTimeFormat =
            DateAndTimeFormat.DateAndTimeFormatBuilder(application).build()
        (application as IBradavoApplication).logger.logD("Mine","${date.trim()} ${time.trim()}for${dateAndTimeFormat.dateAndTimeFormatForParsing.toLocalizedPattern()}")
        return dateAndTimeFormat.getMilliSecondsFromDateString(
                    "${date.trim()} ${time.trim()}",
             dateAndTimeFormat.dateAndTimeFormatForParsing)
    }

    /**
     * Guest turns isolation on but leaves its toggle editable and smart QoS as it was;
     * work-from-home turns both on and locks both; any other type turns smart QoS off and locks
     * it, and turns isolation off but leaves it editable. The security type is then reset,
     * overwriting any earlier securityTypeChanged choice.
     */
    fun networkTypeChanged(selectedNetworkType: Int, is6gAvailable: Boolean) {
        formState = formState.copy(networkType = selectedNetworkType)

        // Each network type fixes the isolation and smart QoS toggles
        when (formState.networkType) {
            NETWORK_TYPE_GUEST -> {
                formState = formState.copy(isolated = true, isIsolatedEnable = true)
            }

            NETWORK_TYPE_WORK_FROM_HOME -> {
                formState = formState.copy(isolated = true, isIsolatedEnable = false)
                formState = formState.copy(smartQos = true, smartQosEnable = false)
            }

            else -> {
                formState = formState.copy(smartQos = false, smartQosEnable = false)
                formState = formState.copy(isolated = false, isIsolatedEnable = true)
            }
        }
        initSecurityTypeInFormState(is6gAvailable)
    }

    /**
     * Security type 0 is the only value that turns the password requirement off.
     */
    fun securityTypeChanged(selectedSecurityType: Int) {
        formState = formState.copy(
            securityType = selectedSecurityType,
            isPasswordEnabled = (selectedSecurityType != 0)
        )

    }

    /**
     * The defaults are an indefinite duration with no type selected, starting now and ending five
     * minutes later. The end date is formatted from endTime, so it follows a rollover past midnight.
     */
    fun initializedFormState(context: Context, dateAndTimeFormat: DateAndTimeFormat) {
        formState = formState.copy(networkType = 0, isIndefinite = true)
        val currentTime = Date()
        val endTime = Date(currentTime.time + TimeUnit.MINUTES.toMillis(5))
        formState = formState.copy(
            startDate = dateAndTimeFormat.dateFormat.format(Date()),
            startTime = dateAndTimeFormat.timeFormat.format(Date()),
            endDate = dateAndTimeFormat.dateFormat.format(endTime),
            endTime = dateAndTimeFormat.timeFormat.format(endTime)
        )

    }

    /**
     * Both branches require a password; only the stored type differs, 5 when 6G is supported and 1
     * otherwise.
     */
    fun initSecurityTypeInFormState(is6GSupported: Boolean) {
        formState = if (is6GSupported) {
            formState.copy(isPasswordEnabled = true, securityType = 5)
        } else {
            formState.copy(isPasswordEnabled = true, securityType = 1)
        }
    }

    /**
     * Turning isolation off also clears smart QoS; turning it on leaves smart QoS unchanged.
     */
    fun isolationStatusChanged(status: Boolean) {
        formState = formState.copy(isolated = status)
        if (!status) formState = formState.copy(smartQos = false)

    }

    /**
     * No isolation check is made here, so smart QoS can be switched on while isolation is off.
     */
    fun smartQosStatusChanged(status: Boolean) {
        formState = formState.copy(smartQos = status)

    }

    /**
     * Case-insensitive match; any other label, including an empty one, maps to all bands.
     */
    private fun getNetworkType(bandType: String): Int = when {
        bandType.equals("2.4G", ignoreCase = true) -> NETWORK_TYPE_CUSTOM_24_G
        bandType.equals("5G", ignoreCase = true) -> NETWORK_TYPE_CUSTOM_5_G
        bandType.equals("6G", ignoreCase = true) -> NETWORK_TYPE_CUSTOM_6_G
        else -> NETWORK_TYPE_CUSTOM_ALL_BANDS
    }
    fun bandTypeChanged(bandType:String, is6GSupported: Boolean){
        formState = formState.copy(networkType = getNetworkType(bandType))
        // The 6G band forces security type 6 no matter what is6GSupported says; every other band
        // goes through the default chosen by initSecurityTypeInFormState.
        if (bandType.equals("6G",true))formState = formState.copy(isPasswordEnabled = true, securityType = 6)
        else initSecurityTypeInFormState(is6GSupported)

    }
    fun onStartDateSelected(startDate:String){
        formState = formState.copy(startDate = startDate)
    }
    fun onStartTimeSelected(startTime:String){
        formState = formState.copy(startTime = startTime)
    }
    fun onEndDateSelected(endDate:String){
        formState = formState.copy(endDate = endDate)
    }
    fun onEndTimeSelected(endTime:String){
        formState = formState.copy(endTime = endTime)
    }
    /**
     * A custom duration means a timed window, which submitForm checks only for guest networks.
     */
    fun onDurationChanged(isCustom:Boolean){
        formState = formState.copy(isIndefinite = !isCustom)
    }
    /**
     * Inverse of getNetworkType for the three single-band types; every other networkType,
     * including guest, work-from-home and 0, shows the localized all-bands label.
     */
    fun getSelectedBand(context:Context):String {
        return when (formState.networkType) {
            NETWORK_TYPE_CUSTOM_24_G -> "2.4G"
            NETWORK_TYPE_CUSTOM_5_G -> "5G"
            NETWORK_TYPE_CUSTOM_6_G -> "6G"
            else -> context.getString(R.string.all_bands)

        }
    }
}
