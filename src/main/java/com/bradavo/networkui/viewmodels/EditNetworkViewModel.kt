/*
 * Holds the state of a screen for editing a secondary or guest Wi-Fi network and sends the edits
 * through NetworkRepository. Form edits replace the Compose-observed formState with copies, and
 * the validation use cases write their error text back into it. Each repository call runs in
 * viewModelScope, takes the token from the first value of dataRepository.userDetailFlow, and
 * publishes Loading and then the result on its own StateFlow. setValueInFormState loads an
 * existing network, initializedNetworkState then derives the visibility and password flags from
 * it, and submitForm validates the form before choosing the secondary or the guest update.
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
import com.bradavo.networks.model.SecondaryNetEntity
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse
import com.bradavo.networks.model.SecondaryUpdateResponse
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

/**
 * The Application passed in is also used to build DateAndTimeFormat instances, and
 * getConvertDateAndTime casts it to IBradavoApplication.
 */
class EditNetworkViewModel(private val application: Application) : BaseViewModel(application) {
    private val networkRepository = NetworkRepository(application)
    /**
     * The form is replaced with a copy on every change, never mutated in place, so that each
     * assignment gives Compose a new state value to recompose from.
     */
    var formState by mutableStateOf(EditNetworkFormState())
    private var dateAndTimeFormat: DateAndTimeFormat? = null
    var secondaryNetEntity: SecondaryNetEntity? = SecondaryNetEntity()
    private val validateSsidUseCase = ValidateSsidUseCase()
    private val validatePasswordUseCase = ValidatePasswordUseCases()

    /**
     * Each private MutableStateFlow starts as BaseResponse.Initial and is exposed through a
     * read-only StateFlow, so only this view model can move it to Loading, a result or an error.
     */
    private val _encryptionData =
        MutableStateFlow<BaseResponse<EncryptionTypeResponse>>(BaseResponse.Initial())
    val encryptionData: StateFlow<BaseResponse<EncryptionTypeResponse>>
        get() = _encryptionData.asStateFlow()
    private val _secondaryTypeData =
        MutableStateFlow<BaseResponse<SecondaryNetworkTypeResponse>>(BaseResponse.Initial())
    val secondaryTypeData: StateFlow<BaseResponse<SecondaryNetworkTypeResponse>>
        get() = _secondaryTypeData.asStateFlow()
    private val _secondaryListTypeData =
        MutableStateFlow<BaseResponse<SecondaryNetworkResponse>>(BaseResponse.Initial())
    val secondaryListTypeData: StateFlow<BaseResponse<SecondaryNetworkResponse>>
        get() = _secondaryListTypeData.asStateFlow()
    private val _updateSecondaryNetworkResult =
        MutableStateFlow<BaseResponse<SecondaryUpdateResponse>>(BaseResponse.Initial())
    val updateSecondaryNetworkResult = _updateSecondaryNetworkResult.asStateFlow()
    private val _updateGuestNetworkResult =
        MutableStateFlow<BaseResponse<GuestWifiEntity>>(BaseResponse.Initial())
    val updateGuestNetworkResult = _updateGuestNetworkResult.asStateFlow()
    private val _removeSecondaryNetworkResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val removeSecondaryNetworkResult = _removeSecondaryNetworkResult.asStateFlow()
    private val _validationErrors = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors: StateFlow<BaseResponse<HttpResponse>>
        get() = _validationErrors.asStateFlow()

    /**
     * Suspends until userDetailFlow emits once, so no request is sent before user details with a
     * token exist.
     */
    fun encryptionTypeAPICall() {
        viewModelScope.launch {
            _encryptionData.value = BaseResponse.Loading()
            val result =
                networkRepository.encryptionTypeAPICall(dataRepository.userDetailFlow.first().token)
            _encryptionData.value = result
        }
    }

    fun secondaryTypeAPICall() {
        viewModelScope.launch {
            _secondaryTypeData.value = BaseResponse.Loading()
            val result =
                networkRepository.getSecondNetTypeAPI(dataRepository.userDetailFlow.first().token)
            _secondaryTypeData.value = result
        }

    }

    /**
     * Uses the same Loading-then-result pattern as the calls above, with the whole secondary
     * network list as its result.
     */
    fun getSecondNetAPI() {
        viewModelScope.launch {
            _secondaryListTypeData.value = BaseResponse.Loading()
            val result =
                networkRepository.getSeconNetAPI(dataRepository.userDetailFlow.first().token)
            _secondaryListTypeData.value = result
        }
    }

    /**
     * The eventId identifies the network to remove, and the raw HttpResponse is published as the
     * result.
     */
    fun removeNetwork(eventId: String) {
        viewModelScope.launch {
            _removeSecondaryNetworkResult.value = BaseResponse.Loading()
            val result = networkRepository.removeNetwork(
                dataRepository.userDetailFlow.first().token, eventId
            )
            _removeSecondaryNetworkResult.value = result
        }
    }

    /**
     * Unlike the loaders above, Loading is set before the coroutine starts, so observers see it as
     * soon as this returns. The request body is built from formState when the coroutine runs, not
     * when this is called.
     */
    fun updateNetworkApi(context: Context) {
        _updateSecondaryNetworkResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            val result = networkRepository.secondaryUpdateEntityApi(
                dataRepository.userDetailFlow.first().token,
                updateNetwork()
            )
            _updateSecondaryNetworkResult.value = result
        }
    }

    /**
     * Any exception thrown while reading the token or making the request is turned into a
     * BaseResponse.Error on the guest result flow instead of escaping the coroutine.
     */
    fun updateGuestNetworkApi(context: Context) {
        _updateGuestNetworkResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            try {
                val result = networkRepository.updateGuestNetworkAPI(
                    dataRepository.userDetailFlow.first().token,
                    updateGuestNetwork()
                )
                _updateGuestNetworkResult.value = result
            } catch (e: Exception) {
                // An exception whose message is null is reported with its string form
                // instead.
                _updateGuestNetworkResult.value =
                    BaseResponse.Error(
                        message = e.message ?: e.toString()
                    )
            }
        }
    }

    /**
     * Input longer than 32 characters is dropped without any error, so formState keeps its
     * previous SSID. A 33-character paste leaves the field unchanged.
     */
    fun validateSsidName(ssidName: String) {
        if (ssidName.length <= 32) {
            onEvent(AddNetworkEvent.SSidNameChanged(ssidName))
        }
    }

    /**
     * Has no length gate, so every keystroke updates the password and runs validation at once.
     */
    fun validateWifiPass(password: String) {
        onEvent(AddNetworkEvent.WifiPasswordChangeChanged(password))
    }

    /**
     * Stores the use case's error message, or its absence, into formState so the UI shows the
     * latest result, and returns whether the SSID passed.
     */
    private fun validateSsid(): Boolean {
        val ssidResult = validateSsidUseCase.execute(formState.ssid)
        formState = formState.copy(ssidError = ssidResult.errorMessage)
        return ssidResult.successful
    }


    /**
     * Works like validateSsid but for the password, writing wifiPasswordError.
     */
    private fun validatePassword(): Boolean {
        val passwordResult = validatePasswordUseCase.execute(formState.wifiPassword)
        formState = formState.copy(wifiPasswordError = passwordResult.errorMessage)
        return passwordResult.successful
    }

    /**
     * Stops at the first failure and posts its message to validationErrors with code 100. The
     * password is checked only when the chosen security type enables it, and the SSID is always
     * checked first.
     */
    fun submitForm(context: Context, spiltSsidStatus: Boolean) {
        if (validateSsid()) {
            if (formState.isPasswordEnabled) {
                val isPasswordValid = validatePassword()
                if (!isPasswordValid) {
                    _validationErrors.value = BaseResponse.Error(100, formState.wifiPasswordError.asString(context))
                    return
                }
            }
        } else {
            _validationErrors.value = BaseResponse.Error(100, formState.ssidError.asString(context))
            return
        }
        // Time-window checks apply only to guest networks that are not indefinite, and every other
        // case goes straight to an update.
        if (formState.networkType == NETWORK_TYPE_GUEST && formState.isIndefinite.not()) {
            val dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(application).build()
            // With the clock at 14:00, an end of 13:55 is rejected by the next check, while 13:56
            // passes it.
            val parseLongStartTime = dateAndTimeFormat.getMilliSecondsFromDateString("${formState.startDate.trim()} ${formState.startTime.trim()}", dateAndTimeFormat.dateAndTimeFormatForParsing)
            val parseLongEndTime = dateAndTimeFormat.getMilliSecondsFromDateString("${formState.endDate.trim()} ${formState.endTime.trim()}", dateAndTimeFormat.dateAndTimeFormatForParsing)
            // The end may lie at most five minutes in the past
            if (parseLongEndTime <= System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5)) {
                _validationErrors.value = BaseResponse.Error(100, context.getString(R.string.end_should_accepts))
                return
            }
            // The start must be strictly earlier than the end, so equal start and end times are
            // rejected.
            if (parseLongStartTime < parseLongEndTime) {
                // spiltSsidStatus picks the secondary-network update over the guest Wi-Fi update,
                // with both built from the same formState.
                if (spiltSsidStatus) {
                    updateNetworkApi(context)
                } else {
                    updateGuestNetworkApi(context)
                }
            } else {
                _validationErrors.value = BaseResponse.Error(100, context.getString(R.string.start_should_earlier_end))
                return
            }
        } else {
            if (spiltSsidStatus) {
                updateNetworkApi(context)
            } else {
                updateGuestNetworkApi(context)
            }
        }
    }

    /**
     * Resets only the secondary update result, and leaves the guest, removal and validation flows
     * unchanged.
     */
    fun clearErrors() {
        _updateSecondaryNetworkResult.value = BaseResponse.Initial()
    }

    /**
     * Each change event stores the new value and then validates only that field.
     */
    internal fun onEvent(event: AddNetworkEvent) {
        when (event) {
            is AddNetworkEvent.WifiPasswordChangeChanged -> {
                formState = formState.copy(wifiPassword = event.wifiPassword)
                validatePassword()
            }

            is AddNetworkEvent.SSidNameChanged -> {
                formState = formState.copy(ssid = event.ssid)
                validateSsid()
            }

            is AddNetworkEvent.Submit -> {
                // The password is checked only after the SSID passes, whatever isPasswordEnabled
                // is.
                if (validateSsid()) {
                    validatePassword()
                }
            }
        }
    }

    /**
     * Copies the network's identity, credentials, flags, type and encryption into the form. The
     * duration branch depends on the form's current customType, not on the entity.
     */
    fun setValueInFormState(
        secondaryNetEntity: SecondaryNetEntity,
        dateAndTimeFormat: DateAndTimeFormat,
        context: Context
    ) {

        val eventId = secondaryNetEntity.eventId
        val ssid = secondaryNetEntity.ssid

        // A stored password equal to the text "null" is treated as empty, so the field starts
        // blank and is not shown as that literal.
        val password = if (secondaryNetEntity.password == "null") "" else (secondaryNetEntity.password)

        val isChecked = secondaryNetEntity.isIndefinite
        // The band label comes from the network type code, so a non-custom type such as guest
        // gives an empty label.
        val bandType = bandType(context, secondaryNetEntity.type)
        formState = formState.copy(
            ssid = ssid,
            wifiPassword = password,
            eventId = eventId,
            isIndefinite = isChecked,
            isolated = secondaryNetEntity.isolated,
            smartQos = secondaryNetEntity.smartQos,
            networkType = secondaryNetEntity.type,
            bandType = bandType,
            securityType = secondaryNetEntity.encryptionType
        )
        // When customType is false, the saved start and end instants are formatted into separate
        // date and time strings, and an unformattable value becomes an empty string.
        if (!formState.customType) {
            formState = formState.copy(
                startDate = dateAndTimeFormat.getCustomDateAndTimeFormat(
                    secondaryNetEntity.duration.startTime, dateAndTimeFormat.dateFormat
                ) ?: "",
                startTime = dateAndTimeFormat.getCustomDateAndTimeFormat(
                    secondaryNetEntity.duration.startTime, dateAndTimeFormat.timeFormat
                ) ?: "",
                endDate = dateAndTimeFormat.getCustomDateAndTimeFormat(
                    secondaryNetEntity.duration.endTime, dateAndTimeFormat.dateFormat
                ) ?: "",
                endTime = dateAndTimeFormat.getCustomDateAndTimeFormat(
                    secondaryNetEntity.duration.endTime, dateAndTimeFormat.timeFormat
                ) ?: "",
                customType = false
            )

        } else {
            // When customType is true, the window is set to start now and end five minutes later;
            // the end date follows a rollover past midnight. For example, 14:00 gives an end time
            // of 14:05.
            formState = formState.copy(
                startDate = dateAndTimeFormat.dateFormat.format(Date()),
                startTime = dateAndTimeFormat.timeFormat.format(Date()),
                endDate = dateAndTimeFormat.dateFormat.format(Date(Date().time + TimeUnit.MINUTES.toMillis(5))),
                endTime = dateAndTimeFormat.timeFormat.format(
                    Date(
                        Date().time + TimeUnit.MINUTES.toMillis(
                            5
                        )
                    )
                ), customType = true
            )
        }
        formState = formState.copy()
    }

    /**
     * Any type other than guest or work-from-home is labelled as custom.
     */
    fun getNetworkType(context: Context, type: Int): String {
        return when (type) {
            NETWORK_TYPE_GUEST -> {
                context.getString(R.string.guest)
            }

            NETWORK_TYPE_WORK_FROM_HOME -> {
                context.getString(R.string.work_from_home)
            }

            else -> {
                context.getString(R.string.custom_new)
            }
        }
    }

    /**
     * Only the all-bands label is localized, the band literals are fixed text, and an unknown code
     * gives an empty string.
     */
    fun bandType(context: Context, type: Int): String {
        return when (type) {
            NETWORK_TYPE_CUSTOM_ALL_BANDS -> {
                context.getString(R.string.all_bands)
            }

            NETWORK_TYPE_CUSTOM_6_G -> {
                "6G"
            }

            NETWORK_TYPE_CUSTOM_5_G -> {
                "5G"
            }

            NETWORK_TYPE_CUSTOM_24_G -> {
                "2.4G"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Maps the encryption codes 0, 1, 2, 5 and 6 to display labels, and any other code gives an
     * empty string.
     */
    fun getSecurityType(context: Context, encryptionType: Int): String {
        return when (encryptionType) {
            1 -> context.getString(R.string.wpa2_per)
            2 -> context.getString(R.string.wpa_per)
            6 -> "WPA3-Personal"
            5 -> context.getString(R.string.wpa23_per)
            0 -> context.getString(R.string.none)
            else -> ""
        }
    }

    /**
     * Code 0 is the only selection that disables the password field, and every other code enables
     * it.
     */
    fun securityTypeChanged(selectedSecurityType: Int) {
            formState = formState.copy(
                securityType = selectedSecurityType, isPasswordEnabled = selectedSecurityType != 0
            )
    }

    /**
     * Both choices enable the password. The 6G case uses code 5 and the other uses code 1, which
     * getSecurityType labels with the wpa23_per and wpa2_per strings.
     */
    fun initSecurityTypeInFormState(is6GSupported: Boolean) {
        formState = if (is6GSupported) {
            formState.copy(securityType = 5, isPasswordEnabled = true)
        } else {
            formState.copy(securityType = 1, isPasswordEnabled = true)
        }
    }
    /**
     * Call after setValueInFormState, since it reads the loaded networkType and securityType.
     * Work-from-home hides both security and smart QoS, while other types show security and leave
     * smart QoS visibility as it was.
     */
    fun initializedNetworkState(){
        if (formState.networkType == NETWORK_TYPE_WORK_FROM_HOME) {
            formState = formState.copy(isSecurityVisible = false)
            formState = formState.copy(isSmartQosVisible = false)
        } else {
            formState = formState.copy(isSecurityVisible = true)
        }

        // Matches securityTypeChanged, where only code 0 disables the password.
        formState = formState.copy(
            isPasswordEnabled = formState.securityType != 0
        )

    }

    fun onStartDateSelected(startDate: String) {
        formState = formState.copy(startDate = startDate)
    }

    fun onStartTimeSelected(startTime: String) {
        formState = formState.copy(startTime = startTime)
    }

    fun onEndDateSelected(endDate: String) {
        formState = formState.copy(endDate = endDate)
    }

    fun onEndTimeSelected(endTime: String) {
        formState = formState.copy(endTime = endTime)
    }

    /**
     * Stores the inverse of the flag it receives, so passing true sets customType to false.
     */
    fun onDurationChanged(isCustom: Boolean) {
        formState = formState.copy(customType = !isCustom)
    }

    /**
     * Turning isolation off also turns smart QoS off, while turning it on leaves smart QoS as it
     * was.
     */
    fun isolationStatusChanged(status: Boolean) {
        formState = formState.copy(isolated = status)
        if (status.not()) {
            formState = formState.copy(smartQos = status)
        }
    }

    fun smartQosStatusChanged(status: Boolean) {
        formState = formState.copy(smartQos = status)
    }


    /**
     * Builds the secondary update body with the SSID also used as the event name. The password is
     * sent as an empty string when disabled, and the duration is always converted from the form
     * fields, even for indefinite networks.
     */
    private fun updateNetwork(): SecondaryAddResponse {
        return SecondaryAddResponse(
            eventName = formState.ssid.trim(),
            password = if (formState.isPasswordEnabled) formState.wifiPassword.trim() else "",
            ssid = formState.ssid.trim(),
            eventId = formState.eventId.trim(),
            encryptionType = formState.securityType,
            type = formState.networkType,
            isolated = formState.isolated,
            smartQos = formState.smartQos,
            isIndefinite = formState.isIndefinite,
            duration = Duration(
                startTime = getConvertDateAndTime(formState.startDate, formState.startTime),
                endTime = getConvertDateAndTime(formState.endDate, formState.endTime)
            )
        )
    }

    /**
     * Builds the guest body with the same trimming and password rules as updateNetwork, but sends
     * the encryption code as a string, for example 5 as "5".
     */
    private fun updateGuestNetwork(): GuestWifiEntity {
        return GuestWifiEntity(
            eventName = formState.ssid.trim(),
            eventId = formState.eventId.trim(),
            encryptionType = formState.securityType.toString(),
            isIndefinite = formState.isIndefinite,
            guestWifiName = formState.ssid.trim(),
            guestWifiPassword = if (formState.isPasswordEnabled) formState.wifiPassword.trim() else "",
            duration = DurationEntity(
                startTime = getConvertDateAndTime(formState.startDate, formState.startTime),
                endTime = getConvertDateAndTime(formState.endDate, formState.endTime)
            ),
        )
    }

    /**
     * Builds a new DateAndTimeFormat on each call and requires the Application to implement
     * IBradavoApplication, or the cast throws ClassCastException.
     */
    fun getConvertDateAndTime(date: String, time: String): Long {
        val dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(application).build()
        (application as IBradavoApplication).getLogger().logD("Mine", "${date.trim()} ${time.trim()}for"+dateAndTimeFormat.dateAndTimeFormatForParsing.toLocalizedPattern())
        // Joins the trimmed date and time with a single space and parses them with
        // dateAndTimeFormatForParsing, so the form's date and time strings must match that
        // pattern.
        return dateAndTimeFormat.getMilliSecondsFromDateString("${date.trim()} ${time.trim()}", dateAndTimeFormat.dateAndTimeFormatForParsing)
    }
}
