/*
 * Renders the edit-network screen as a Compose form that holds no form values of its own. Every
 * value shown comes from EditNetworkFormState and the other parameters, and every user action goes
 * back out through a callback, so the caller must pass a new formState for anything on screen to
 * change. A fixed header with back and save actions sits above a vertically scrolling body. The
 * body chooses its description text, bands row, 6 GHz note, password field, prioritization and
 * isolation switches, and guest duration section from formState.networkType and related flags. A
 * preview function renders the screen with sample values and callbacks that do nothing.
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
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.networkui.viewmodels.EditNetworkFormState
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_ALL_BANDS
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_GUEST
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditWpaNote
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShortsCutText
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.AddNetWorkHeaderText
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.AddNetworkDropDownMenu
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.AddNetworkTypeSubText
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.EditNetworkTypeText
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.EnableDisableStatusView
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.NetworkDurationInputFields
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.PasswordTextFieldnew
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.RadioButtonList
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.TextInputFields
import com.bradavo.uitoolkit.compose.models.SecurityTypeList
import java.text.SimpleDateFormat

/**
 * Callbacks with a default of {} (security type, duration and the four date/time pickers) may be
 * omitted and then do nothing. spiltSsidStatus only affects whether the isolation row is visible.
 * is24HourFormat and the two display formats are only forwarded to the duration fields.
 */
@Composable
fun EditNetworkUi(
    primaryColor: Color,
    formState: EditNetworkFormState,

    selectedNetworkType: String,
    securityTypeList: List<SecurityTypeList>,

    onSecurityTypeChanged: (Int) -> Unit = {},
    onDurationSelected: (Boolean) -> Unit = {},
    onPrioritization: (Boolean) -> Unit,
    onIsolationToggled: (Boolean) -> Unit,
    ssidValidator: (String) -> Unit,
    spiltSsidStatus: Boolean,
    isPrioritizationEnable: Boolean = false,

    passwordValidator: (String) -> Unit,

    onStartDateSelected: (String) -> Unit = {},
    onEndDateSelected: (String) -> Unit = {},
    onStartTimeSelected: (String) -> Unit = {},
    onEndTimeSelected: (String) -> Unit = {},
    displayDateFormat: java.text.SimpleDateFormat,
    displayTimeFormat: java.text.SimpleDateFormat,

    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onDeleteClick: () -> Unit,
    is24HourFormat : Boolean,
    is6GAvailable : Boolean,
) {
    // Both are read from composition locals on each composition. The keyboard controller can be
    // null, which is why it is called with ?. below.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The root box fills the window inside the system-bar insets. It also acts as a tap target for
    // any touch the children do not consume.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars)
            .background(Color.White)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) {
                // indication = null suppresses the ripple, and the remembered
                // MutableInteractionSource keeps one source across recompositions. The effect is
                // that tapping empty space drops focus from any text field and hides the keyboard.
                focusManager.clearFocus()
                keyboardController?.hide()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The layout is split in two: the first inner column is not scrollable, so the header
        // stays fixed, and the second column scrolls beneath it.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Column(
                modifier = Modifier.padding(bottom = 0.dp, start = 16.dp, top = 0.dp, end = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The arguments are positional, so their order matters. Swapping onBackClick and
                // onSaveClick would swap what the two header actions do.
                MyNetworkEditHeader(
                    stringResource(R.string.cancel),
                    stringResource(R.string.save_send),
                    primaryColor,
                    stringResource(R.string.cancel_lay),
                    stringResource(R.string.save_lay),
                    onBackClick,
                    onSaveClick
                )
                AddNetWorkHeaderText(
                    stringResource(R.string.edit_network),
                    Modifier,
                    "",
                    stringResource(R.string.add_people_title_extra),
                    {}
                )

                Spacer(modifier = Modifier.height(10.dp))
            }
            // rememberScrollState keeps the scroll offset across recompositions. The second
            // verticalScroll argument enables scrolling.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState(), true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.padding(
                        bottom = 0.dp,
                        start = 16.dp,
                        top = 0.dp,
                        end = 18.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    AddNetworkTypeSubText(
                        stringResource(R.string.select_the_type),
                        stringResource(R.string.add_people_sub_extra)
                    )
                    Spacer(modifier = Modifier.height(30.dp))

                    // The type label comes from the separate selectedNetworkType string, not from
                    // formState.networkType. The description below and every visibility rule use
                    // formState.networkType, so the two inputs are independent.
                    EditNetworkTypeText(
                        stringResource(R.string.select_wirelss_network_type),
                        selectedNetworkType,
                        stringResource(R.string.wireless_spinner)
                    )
                    Spacer(modifier = Modifier.height(25.dp))
                    Box(
                        modifier = Modifier.padding(
                            bottom = 0.dp,
                            start = 0.dp,
                            top = 0.dp,
                            end = 18.dp
                        ), contentAlignment = Alignment.TopStart
                    ) {
                        // Guest maps to net_1 and work-from-home maps to net_2. Every other value,
                        // including custom types and any unrecognised number, falls through to
                        // net_3.
                        when (formState.networkType) {
                            NETWORK_TYPE_GUEST -> {
                                AddNetworkTypeSubText(
                                    stringResource(R.string.net_1),
                                    stringResource(R.string.network_desc_txt)
                                )
                            }

                            NETWORK_TYPE_WORK_FROM_HOME -> {
                                AddNetworkTypeSubText(
                                    stringResource(R.string.net_2),
                                    stringResource(R.string.network_desc_txt)
                                )
                            }

                            else -> {
                                AddNetworkTypeSubText(
                                    stringResource(R.string.net_3),
                                    stringResource(R.string.network_desc_txt)
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(25.dp))


                    // ssidValidator is handed to the field as its change callback. The field's
                    // text is formState.ssid, so typed input only appears once the caller produces
                    // an updated state.
                    TextInputFields(
                        stringResource(R.string.network_name_ssid),
                        formState.ssid,
                        ssidValidator,
                        stringResource(R.string.add_net_ssid_edt_txt)
                    )

                    // The bands row appears only for types at or above
                    // NETWORK_TYPE_CUSTOM_ALL_BANDS. It shows formState.bandType through the same
                    // text composable used for the network type.
                    if (formState.networkType >= NETWORK_TYPE_CUSTOM_ALL_BANDS) {
                        Spacer(modifier = Modifier.height(10.dp))
                        EditNetworkTypeText(
                            stringResource(R.string.bands_add),
                            formState.bandType,
                            stringResource(R.string.band_txt)
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    // The menu reports a whole SecurityTypeList entry, but only its Int value is
                    // forwarded to onSecurityTypeChanged.
                    AddNetworkDropDownMenu(
                        stringResource(R.string.encryption_type),
                        suggestions = securityTypeList,
                        selectedText = formState.securityType,
                        onSelectionChange = { onSecurityTypeChanged(it.value) },
                        isEditable = true,
                        testId = stringResource(R.string.add_net_auth_type_spinner),
                        dropDownIconTestId = stringResource(R.string.wire_spinner_drop_down_img_extra)
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                    // The note needs all four conditions to hold. A type equal to
                    // NETWORK_TYPE_CUSTOM_ALL_BANDS satisfies both this check and the bands check
                    // above, so it shows both the bands row and the note. If securityType is 5 or
                    // 6, the note is hidden whatever the network type.
                    if (is6GAvailable && formState.networkType <= NETWORK_TYPE_CUSTOM_ALL_BANDS && formState.securityType != 5 && formState.securityType != 6) {
                        // find returns the first entry whose value matches. With duplicate values,
                        // the first entry's description wins; with no match, the note shows an
                        // empty string.
                        val infoTxt =
                            securityTypeList.find { it.value == formState.securityType }?.description
                        MyNetworkEditWpaNote(
                            stringResource(com.bradavo.uitoolkit.R.string.this_ssid_will_not_work),
                            infoTxt ?: ""
                        )
                    }


                    /*Wi-Fi Password*/
                    if (formState.isPasswordEnabled) {
                        // The password field and its spacer exist only while isPasswordEnabled is
                        // true. When it is false, nothing takes their place in the column.
                        Spacer(modifier = Modifier.height(25.dp))
                        PasswordTextFieldnew(
                            stringResource(R.string.wifi_pass),
                            formState.wifiPassword,
                            true,
                            passwordValidator,
                            stringResource(R.string.add_net_wifi_pwd_edt),
                            stringResource(R.string.add_net_pwd_eye_img)
                        )
                    }

                    /**Network Prioritization*/
                    if (formState.networkType != NETWORK_TYPE_GUEST && isPrioritizationEnable) {
                        // Guests never see this row, even when isPrioritizationEnable is true. For
                        // other types it still needs the flag. The On/Off text and the switch
                        // state both come from smartQos.
                        Spacer(modifier = Modifier.height(25.dp))
                        EnableDisableStatusView(
                            stringResource(R.string.prioritization_v4),
                            if (formState.smartQos) stringResource(R.string.on) else stringResource(R.string.off_small),
                            formState.smartQos,
                            // Never toggleable for network type 2, otherwise follows the isolation state
                            if (formState.networkType == NETWORK_TYPE_WORK_FROM_HOME) false else formState.isolated,
                            stringResource(R.string.prioritization_switch),
                            onSelect = onPrioritization
                        )
                    }

                    // Isolation: hidden for network type 1 unless spiltSsidStatus is set
                    if (formState.networkType != NETWORK_TYPE_GUEST || spiltSsidStatus) {
                        Spacer(modifier = Modifier.height(25.dp))
                        // The switch shows formState.isolated, and its fourth argument comes from
                        // isIsolatedEnable. The prioritization row above reads formState.isolated
                        // too, so once the caller applies an isolation toggle, the prioritization
                        // row changes on the next recomposition as well.
                        EnableDisableStatusView(
                            stringResource(R.string.isolation_v4),
                            if (formState.isolated) stringResource(R.string.on) else stringResource(R.string.off_small),
                            formState.isolated,
                            formState.isIsolatedEnable,
                            stringResource(R.string.push_switch),
                            onSelect = onIsolationToggled
                        )
                    }
                }


                // This spacer and the sections below sit outside the padded column, so they do not
                // get its 16/18 dp side padding.
                Spacer(modifier = Modifier.height(25.dp))
                /**Duration Selection*/

                if (formState.networkType == NETWORK_TYPE_GUEST) {

                    // The duration section is built only for guest networks, and it has no side
                    // padding of its own.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        ShortsCutText(stringResource(R.string.duration))
                        // Both labels are resolved once per composition and serve as display text
                        // and as comparison keys. Selection and the callback depend on exact
                        // string equality with these values.
                        val endlessString = stringResource(R.string.endless_v4)
                        val customString = stringResource(R.string.custom_v4)
                        val radioOptions =
                            listOf(endlessString, customString)
                        // When isIndefinite is true, only the Endless row is selected; when it is
                        // false, only Custom is. For example, with isIndefinite false, tapping
                        // Endless calls onDurationSelected(false) and tapping Custom calls
                        // onDurationSelected(true).
                        radioOptions.forEach {
                            val selectedValue = if (formState.isIndefinite) {
                                it == endlessString
                            } else it == customString
                            RadioButtonList(
                                label = it,
                                isSelected = selectedValue,
                                onSelected = { str ->
                                    onDurationSelected(str == customString)
                                },
                                testId = stringResource(R.string.add_net_endless_status_img),
                                primaryColor = primaryColor
                            )
                        }
                        // The date and time inputs appear only for a custom duration. They show
                        // formState's start and end values and report edits through the four
                        // separate callbacks.
                        if (!formState.isIndefinite) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically

                            ) {
                                NetworkDurationInputFields(
                                    onStartDateSelected = onStartDateSelected,
                                    onEndDateSelected = onEndDateSelected,
                                    onStartTimeSelected = onStartTimeSelected,
                                    onEndTimeSelected = onEndTimeSelected,
                                    displayDateFormat = displayDateFormat,
                                    displayTimeFormat = displayTimeFormat,
                                    is24HourFormat = is24HourFormat,
                                    startDate = formState.startDate,
                                    endDate = formState.endDate,
                                    startTime = formState.startTime,
                                    endTime = formState.endTime
                                )
                            }
                        }
                        // This bottom spacer belongs to the guest-only column, so the extra 40 dp
                        // gap before the delete button appears only for guest networks.
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }
                // The delete button is outside every type check, so it shows for every network
                // type.
                Box(
                    modifier = Modifier.padding(bottom = 0.dp, start = 16.dp, top = 0.dp, end = 18.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    DeleteButton(
                        stringResource(R.string.delete_network),
                        stringResource(R.string.edit_net_delete_btn),
                        onDeleteClick
                    )
                }
                // This trailing spacer keeps a 20 dp gap below the delete button at the end of the
                // scrolled content.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}


/**
 * Renders the screen in the IDE with fixed sample data. Every callback is a no-op, so taps and
 * edits change nothing in the preview.
 */
@Preview
@Composable
fun EditNetworkUiNetwork() {
    val isThisGuestOptions = linkedMapOf(
        "Guest" to true,
        "Work From Home" to false,
        "Custom" to false,
    )
    // With isPasswordEnabled true, the password field is shown. With isIndefinite false, the
    // custom date/time row appears whenever the duration section does. Fields not listed here keep
    // their defaults from EditNetworkFormState.
    val formState = EditNetworkFormState(
        networkType            = 1,
        ssid                   = "MyWiFi",
        wifiPassword           = "password123",
        isPasswordEnabled      = true,
        startDate              = "",
        endDate                = "",
        startTime              = "",
        endTime                = "",
        isIndefinite           = false,
        isolated               = false,
        isIsolatedEnable       = true,
        smartQos               = true,
        smartQosEnable         = true,
        bandType               = "2.4 GHz",
    )
    // colorResource can only be called during composition, which is why the color is resolved
    // inside this composable.
    val primaryColor = colorResource(R.color.primary)
    // These formats are built with the default locale and are only passed through to the duration
    // input fields.
    val displayDateFormat: SimpleDateFormat =
        SimpleDateFormat("MM/dd/yyyy")
    val displayTimeFormat: SimpleDateFormat =
        SimpleDateFormat("Hh:mm aa")
    // isPrioritizationEnable is false here, so the prioritization row is hidden in the preview
    // whatever smartQos holds.
    EditNetworkUi(
        primaryColor = primaryColor,
        formState    = formState,
        selectedNetworkType = "",
        securityTypeList = listOf(
            SecurityTypeList("WPA2", 0),
            SecurityTypeList("WPA3", 0),
        ),
        onPrioritization    = {},
        onIsolationToggled  = {},
        ssidValidator       = {},
        spiltSsidStatus     = false,
        isPrioritizationEnable = false,
        passwordValidator   = {},
        displayDateFormat   = displayDateFormat,
        displayTimeFormat   = displayTimeFormat,
        onBackClick         = {},
        onSaveClick         = {},
        onDeleteClick       = {},
        is24HourFormat      = true,
        is6GAvailable       = true,
    )
}
