/*
 * Renders the add-network form as a single stateless composable that draws everything from an
 * AddNetworkState and a set of callbacks, plus a preview that feeds it sample data. Every edit
 * (SSID, password, band, security, network type, toggles, duration, dates and times) is passed up
 * through a callback, and the screen only changes when the caller recomposes it with a new state.
 * Which sections appear is decided entirely by formState.networkType, formState.securityType,
 * formState.isPasswordEnabled, formState.isIndefinite and a few boolean flags. The header and
 * heading stay fixed while the rest of the form scrolls.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.networkui.R
import com.bradavo.networkui.viewmodels.AddNetworkState
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_24_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_5_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_6_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_ALL_BANDS
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_GUEST
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.customssid.TextInputFields
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditWpaNote
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.AddNetworkDropDownMenu
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.AddNetworkTypeSubText
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.BandDropDownMenu
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.DropDownOption
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.EnableDisableStatusView
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.NetworkDurationInputFields
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.PasswordTextFieldnew
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.RadioButtonList
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.SelectedTypeDropDown
import com.bradavo.uitoolkit.compose.models.NetworkTypes
import com.bradavo.uitoolkit.compose.models.SecurityTypeList

import java.text.SimpleDateFormat

/**
 * Holds no state of its own apart from the remembered scroll state and interaction source, so
 * every input shows exactly what formState holds. A callback that does not produce a new state
 * leaves its field visibly unchanged. Parameters with default no-op lambdas can be left out; the
 * duration callbacks only matter when the Guest duration section is shown.
 */
@Composable
fun AddNetworkUi(
    primaryColor: Color,
    networkTypes: List<NetworkTypes>,
    formState: AddNetworkState,
    onBackClick: () -> Unit,
    ssidValidator: (String) -> Unit,
    passwordValidator: (String) -> Unit,
    onBandTypeChanged: (String) -> Unit,
    onSecurityTypeChanged: (Int) -> Unit = {},
    onNetworkTypeChanged: (Int, Boolean) -> Unit,
    onIsolationToggled: (Boolean) -> Unit,
    onPrioritization: (Boolean) -> Unit,
    isPrioritizationEnable: Boolean = false,
    bandList: List<DropDownOption>,
    selectedBand: String,
    securityTypeList: List<SecurityTypeList>,
    spiltSsidStatus: Boolean,
    onDurationSelected: (Boolean) -> Unit = {},
    onStartDateSelected: (String) -> Unit = {},
    onEndDateSelected: (String) -> Unit = {},
    onStartTimeSelected: (String) -> Unit = {},
    onEndTimeSelected: (String) -> Unit = {},
    displayDateFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourFormat: Boolean,
    is6GAvailable: Boolean,
    onTooltipClick: () -> Unit,
    onSaveClick: () -> Unit,
) {

    // Read once here so the same header text can be passed into HeadingInfo below.
    val header = stringResource(R.string.add_network_v4)

    // Focus manager and keyboard controller are captured at composition so the background click
    // handler can use them later.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The root Box fills the screen inside the system-bar insets, and its click handler catches
    // taps that no child consumes. The remembered MutableInteractionSource together with
    // indication = null makes those taps show no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars)
            .background(Color.White)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                // Clear focus and hide keyboard
                focusManager.clearFocus()
                // The controller can be null when no software keyboard is available, hence the
                // safe call; clearing focus still happens in that case.
                keyboardController?.hide()
            },
        contentAlignment = Alignment.TopStart
    ){
        // The header and heading sit outside the scrolling column below, so they stay in place
        // while the form scrolls.
        Column {
            HeaderWithCancelSave(
                primaryColor,
                true,
                stringResource(R.string.cancel),
                stringResource(R.string.save_send),
                stringResource(R.string.cancel_lay),
                stringResource(R.string.save_lay),
                onBackClick,
                onSaveClick
            )
            // The tooltip callback is handed straight to HeadingInfo; this screen does nothing
            // else with it.
            HeadingInfo(
                header,
                null,
                stringResource(R.string.add_network_info),
                stringResource(R.string.add_people_title_extra),
                onTooltipClick
            )
            // Everything after the heading scrolls, and rememberScrollState keeps the scroll
            // position across recompositions.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // The padded column holds the type picker and the type-specific form. The Guest
                // duration section sits outside it, so it does not get this 16/18 dp horizontal
                // padding.
                Column(modifier = Modifier.padding(start = 16.dp, end = 18.dp)){
                    Spacer(Modifier.height(10.dp))
                    //Select Network Type
                    AddNetworkTypeSubText(
                        stringResource(R.string.select_the_type),
                        stringResource(R.string.add_people_sub_extra)
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    // The current value comes from formState.networkType, and the Int/Boolean pair
                    // from the drop-down is forwarded unchanged to onNetworkTypeChanged.
                    SelectedTypeDropDown(
                        stringResource(R.string.select_wirelss_network_type),
                        networkTypes,
                        formState.networkType,
                        onNetworkTypeChanged,
                        stringResource(R.string.wireless_spinner),
                        stringResource(R.string.wire_spinner_drop_down_img_extra)
                    )
                    // Until formState.networkType is nonzero, only the type picker is shown. The
                    // description, SSID, band, security, password and toggle sections appear only
                    // for a nonzero type.
                    if (formState.networkType != 0){
                        Spacer(modifier = Modifier.height(25.dp))
                        // Network Type Description
                        Box(modifier = Modifier.padding( end = 18.dp)){
                            // The when has no else branch, so a nonzero type that matches none of
                            // these constants shows no description but still shows the rest of the
                            // form.
                            when (formState.networkType) {
                                NETWORK_TYPE_GUEST -> AddNetworkTypeSubText(
                                    stringResource(R.string.net_1),
                                    stringResource(R.string.network_desc_txt)
                                )
                                NETWORK_TYPE_WORK_FROM_HOME -> AddNetworkTypeSubText(
                                    stringResource(R.string.net_2),
                                    stringResource(R.string.network_desc_txt)
                                )
                                // All four custom-band types share one description string.
                                NETWORK_TYPE_CUSTOM_ALL_BANDS, NETWORK_TYPE_CUSTOM_24_G, NETWORK_TYPE_CUSTOM_5_G, NETWORK_TYPE_CUSTOM_6_G ->  AddNetworkTypeSubText(
                                    stringResource(R.string.net_3),
                                    stringResource(R.string.network_desc_txt)
                                )
                            }
                        }
                        // The SSID field shows formState.ssid, and each edit goes to
                        // ssidValidator; the caller must write the new value back into the state.
                        Spacer(modifier = Modifier.height(25.dp))
                        // Ssid Text Field
                        TextInputFields(
                            stringResource(R.string.network_name_ssid),
                            formState.ssid,
                            ssidValidator,
                            stringResource(R.string.add_net_ssid_edt_txt)
                        )
                        //Band List
                        if (formState.networkType >= NETWORK_TYPE_CUSTOM_ALL_BANDS) {
                            // The band drop-down appears only when the type is numerically at or
                            // above NETWORK_TYPE_CUSTOM_ALL_BANDS, so its visibility depends on
                            // the ordering of the type constants. The selection comes from the
                            // separate selectedBand parameter, not from formState.
                            Spacer(modifier = Modifier.height(10.dp))
                            BandDropDownMenu(
                                stringResource(R.string.bands_add),
                                bandList,
                                selectedBand,
                                onBandTypeChanged,
                                true,
                                stringResource(R.string.band_txt),
                                stringResource(R.string.band_spinner_txt)
                            )
                        }

                        // The drop-down hands back a whole list entry, and only its Int value is
                        // passed to onSecurityTypeChanged, so formState.securityType is compared
                        // against these values.
                        Spacer(modifier = Modifier.height(20.dp))
                        //Security Type List
                        AddNetworkDropDownMenu(
                            stringResource(R.string.encryption_type),
                            securityTypeList,
                            formState.securityType,
                            {   onSecurityTypeChanged.invoke(it.value)  },
                            true,
                            stringResource(R.string.add_net_auth_type_spinner),
                            stringResource(R.string.wire_spinner_drop_down_img_extra)
                        )
                        // This note shows only when all three hold: is6GAvailable is true, the
                        // type is at or below NETWORK_TYPE_CUSTOM_ALL_BANDS, and securityType is
                        // neither 5 nor 6. For example, a type equal to
                        // NETWORK_TYPE_CUSTOM_ALL_BANDS with securityType 5 shows no note.
                        Spacer(modifier = Modifier.height(10.dp))
                        // WPA3 SSID Not work description with other Network Type
                        if (is6GAvailable && (formState.networkType <= NETWORK_TYPE_CUSTOM_ALL_BANDS && formState.securityType != 5 && formState.securityType != 6)){
                            // The description is taken from the first securityTypeList entry whose
                            // value matches formState.securityType. If no entry matches, an empty
                            // string is passed.
                            MyNetworkEditWpaNote(
                                stringResource(com.bradavo.uitoolkit.R.string.this_ssid_will_not_work),
                                securityTypeList.find { it.value == formState.securityType }?.description ?: ""
                            )
                        }
                        // Password Text Field
                        if (formState.isPasswordEnabled) {
                            Spacer(modifier = Modifier.height(25.dp))
                            // Shown only while formState.isPasswordEnabled is true. Edits go to
                            // passwordValidator, and the field shows formState.wifiPassword.
                            PasswordTextFieldnew(
                                stringResource(R.string.wifi_pass),
                                formState.wifiPassword,
                                true,
                                passwordValidator,
                                stringResource(R.string.add_net_wifi_pwd_edt),
                                stringResource(R.string.add_net_pwd_eye_img)
                            )
                        }

                        // The prioritization row needs both a non-Guest type and
                        // isPrioritizationEnable, which defaults to false. With the defaults, it
                        // never appears.
                        if((formState.networkType != NETWORK_TYPE_GUEST ) && isPrioritizationEnable){
                            Spacer(modifier = Modifier.height(25.dp))
                            // The third argument is smartQos. The fourth is forced to false for
                            // Work From Home and otherwise mirrors formState.isolated, so the
                            // isolation flag feeds into this row as well.
                            EnableDisableStatusView(
                                stringResource(R.string.prioritization_v4),
                                stringResource(if (formState.smartQos) R.string.on else R.string.off_small),
                                formState.smartQos,
                                if (formState.networkType == NETWORK_TYPE_WORK_FROM_HOME) false else formState.isolated,
                                stringResource(R.string.prioritization_switch),
                                onPrioritization
                            )
                        }

                        // Isolation
                        if ((formState.networkType != NETWORK_TYPE_GUEST) || spiltSsidStatus) {
                            // Isolation is hidden for Guest unless spiltSsidStatus is true. Every
                            // other nonzero type always shows it.
                            Spacer(modifier = Modifier.height(25.dp))
                            // Unlike the prioritization row, this row passes isIsolatedEnable and
                            // isolated separately, and the on/off label follows isolated.
                            EnableDisableStatusView(
                                stringResource(R.string.isolation_v4),
                                stringResource(if (formState.isolated) R.string.on else R.string.off_small),
                                formState.isIsolatedEnable,
                                formState.isolated,
                                stringResource(R.string.push_switch),
                                onIsolationToggled
                            )
                        }
                        // Closes the type-specific form with fixed spacing; the Guest duration
                        // section, when present, follows after it.
                        Spacer(modifier = Modifier.height(25.dp))
                    }
                }
                // Duration
                if(formState.networkType == NETWORK_TYPE_GUEST){
                    // The duration section is shown only for NETWORK_TYPE_GUEST.
                    Column {
                        SectionBreakTitle(
                            stringResource(R.string.duration),
                            stringResource(R.string.duration_title)
                        )
                        // Endless/Custom
                        val endlessString = stringResource(R.string.endless_v4)
                        // The two option labels are read once and reused both as the radio texts
                        // and for the selection and click comparisons. The comparison therefore
                        // works on the localized strings.
                        val customString = stringResource(R.string.custom_v4)
                        // Exactly one option is marked selected. With isIndefinite true, only the
                        // Endless row matches; with it false, only the Custom row does. A click
                        // calls onDurationSelected with true only when the clicked value equals
                        // the Custom label.
                        listOf(endlessString, customString).forEach {option ->
                            RadioButtonList(
                                option,
                                if (formState.isIndefinite) option == endlessString else option == customString,
                                { onDurationSelected.invoke(it == customString) },
                                stringResource(R.string.add_net_endless_status_img),
                                primaryColor
                            )
                        }
                        // Custom Date-Time
                        if (!formState.isIndefinite) {
                            // The start/end date and time inputs appear only while
                            // formState.isIndefinite is false, which is the state where the Custom
                            // option is selected.
                            Row(modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Each of the four lambdas forwards one picked value unchanged to
                                // its callback. The fields show formState's startDate, endDate,
                                // startTime and endTime, using the given display formats and the
                                // 24-hour flag.
                                NetworkDurationInputFields(
                                    { startDate -> onStartDateSelected.invoke(startDate) },
                                    { endDate ->  onEndDateSelected.invoke(endDate) },
                                    { startTime -> onStartTimeSelected.invoke(startTime) },
                                    { endTime -> onEndTimeSelected.invoke(endTime) },
                                    displayDateFormat,
                                    displayTimeFormat,
                                    is24HourFormat,
                                    formState.startDate,
                                    formState.endDate,
                                    formState.startTime,
                                    formState.endTime
                                )
                            }
                        }

                        // Bottom spacing for the Guest section, so the last inputs are not flush
                        // with the end of the scroll area.
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }
}

/**
 * Renders the screen in the IDE with fixed sample data; every callback is a no-op.
 */
@Preview(showBackground = true)
@Composable
fun AddNetworkUiPreview() {

    // With an empty type list, the type drop-down has no options to choose from. networkType is
    // still set directly in the state below.
    val networkTypeList = emptyList<NetworkTypes>()
    // The selected band matches the second bandList entry, so the band drop-down, if shown, starts
    // on it.
    val selectedBand = "5 GHz"
    val bandList = listOf(
        DropDownOption("2.4 GHz"),
        DropDownOption("5 GHz")
    )

    // Both sample security entries have value 0, which matches securityType 0. Because find
    // returns the first match, a shown WPA note would use the first entry's description.
    val securityTypeList = listOf(
        SecurityTypeList("WPA2", 0),
        SecurityTypeList("WPA3", 0)
    )

    // The arguments up to spiltSsidStatus are positional and follow the parameter order exactly.
    // The duration callbacks are left at their defaults. With networkType 1 (nonzero) and
    // isPasswordEnabled true, the form sections and the password field render. isIndefinite true
    // selects Endless if the duration section is shown.
    AddNetworkUi(
        Color.Green,
        networkTypeList,
        AddNetworkState(
            // Sample data for the preview screen
            ssid = "MyWiFi",
            wifiPassword = "password123",
            networkType = 1,
            securityType = 0,
            isPasswordEnabled = true,
            isIsolatedEnable = false,
            isolated = true,
            smartQos = true,
            isIndefinite = true
        ),
        {},
        { ssid -> /* Handle ssid change */},
        { password -> /* Handle password change */},
        { bandType -> /* Handle band type */},
        { it ->
            /* Handle security mode change */
        },
        { networkType, isSelected ->
            /* Handle network type change */
        },
        { isIsolated ->
            /* Handle isolation toggle */
        },
        { prioritizationToggle ->
            /* Handle prioritization mode toggle */
        },
        true,
        bandList,
        selectedBand,
        securityTypeList,
        false,
        displayDateFormat = SimpleDateFormat("HHmm"),
        displayTimeFormat = SimpleDateFormat("Hh:mm aa"),
        is24HourFormat = true,
        is6GAvailable = true,
        onTooltipClick = { /* tooltip click handling */},
        onSaveClick = { /* onSaveClick */ }
    )
}
