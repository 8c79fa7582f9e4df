/*
 * Builds an edit screen for a single item: a header, a circular image chosen from a numeric device
 * type, a name field with an apply button, then optional lists of people and places with
 * radio-style selection. All data comes in through parameters and every user action goes back out
 * through callbacks, so the only state this code remembers itself is the scroll position. The name
 * text comes from editFormState, and the checked marks come from each list item's isChecked flag.
 * getDeviceImage turns the type number into a drawable, and sampleProfileList and the preview
 * supply fixed data to render the screen.
 */
package com.bradavo.thingsui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.thingsui.R
import com.bradavo.thingsui.viewmodels.ThingsEditFormState
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.equipment.OutLinedButtonSmall
import com.bradavo.uitoolkit.compose.basic.people.NameInputFieldEditThings
import com.bradavo.uitoolkit.compose.basic.thingsKit.EditThingsCircleImage
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsPersonListItem
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsPlaceListItem
import com.bradavo.uitoolkit.compose.models.PlaceModel
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar

/**
 * Stateless screen: the caller owns the name, the lists and their checked flags, and must supply
 * new values through recomposition for any edit or selection to show up.
 */
@Composable
fun EditThingsUi(
    editFormState: ThingsEditFormState,
    firstNameValidator: (String) -> Unit,
    primaryColor: Color,
    peopleList: List<ProfileListWithAvatar>,
    placeList: List<PlaceModel>,
    deviceType : Int,
    onPersonClick: (ProfileListWithAvatar)->Unit,
    onPlaceClick: (PlaceModel)-> Unit,
    onBackClick :()-> Unit,
    onApply :()-> Unit
) {
    // Both locals are read during composition so the tap handler below can use them later; the
    // keyboard controller may be null, which is why it is called with a safe call.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars)
            .pointerInput(Unit) {
                // Tapping empty space dismisses editing: focus leaves the name field and the soft
                // keyboard is hidden.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                })
            },

        topBar = {
            HeaderLayout(
                false,
                stringResource(id = com.bradavo.thingsui.R.string.header_back_img_lay), onBackClick = {
                    onBackClick()
                }
            )
        },

        containerColor = Color.White,

        content = { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(Color.White)
            ) {
                // Main content
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .statusBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Main content column
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    ) {
                        // Gets an empty second text and a no-op action, so only the edit title
                        // carries content here.
                        HomeWifiHeader(
                            stringResource(id = com.bradavo.thingsui.R.string.edit_thing),
                            "",
                            {

                            }
                        )

                        Spacer(Modifier.height(7.dp))
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The extra 20dp top padding moves the image down relative to the name
                            // column beside it, because the Row aligns its children to the top.
                            Box(modifier = Modifier.padding(top = 20.dp)) {
                                // The image is tinted or framed by the caller's primaryColor, and
                                // its drawable comes from getDeviceImage, so an unknown deviceType
                                // still yields the type0 image.
                                EditThingsCircleImage(
                                    primaryColor,
                                    image = painterResource(
                                        id = getDeviceImage(deviceType))
                                )
                            }
                            Spacer(modifier = Modifier.width(18.dp))
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The shown value is editFormState.name, and text input is handed
                                // to firstNameValidator; the final empty string is the last
                                // argument this field takes.
                                NameInputFieldEditThings(
                                    stringResource(id = com.bradavo.thingsui.R.string.name),
                                    editFormState.name,
                                    stringResource(id = com.bradavo.thingsui.R.string.name_edt),
                                    firstNameValidator, ""
                                )
                                Box(
                                    modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    // onApply gets no arguments, so the caller must read the
                                    // current name from its own form state when it applies.
                                    OutLinedButtonSmall(
                                        primaryColor, onClick = {
                                            onApply()
                                        },
                                        stringResource(id = com.bradavo.thingsui.R.string.apply),
                                    )
                                }
                            }

                        }

                        Spacer(modifier = Modifier.height(12.dp))

                        // An empty list hides the whole section, including its title, rather than
                        // showing a header with no rows.
                        if (peopleList.isNotEmpty()) {
                            SectionBreakTitle(
                                stringResource(id = com.bradavo.thingsui.R.string.person),
                                stringResource(id = com.bradavo.thingsui.R.string.section_title)
                            )

                            // Rows are emitted in list order without keys. A divider follows every
                            // row, including the last one, and a null avatarUrl is passed on as an
                            // empty string.
                            peopleList.forEach { profile ->
                                ThingsPersonListItem(
                                    primaryColor,
                                    profile,
                                    "people_${profile.profileId}",
                                    profile.isChecked,
                                    onRadioSelect = {
                                        onPersonClick(profile)
                                    },
                                    profile.avatarUrl ?: "",
                                    onClick = {
                                        onPersonClick(profile)
                                    }
                                )

                                BandwidthDivider()
                            }
                        }

                        // The location section uses an empty second title text, unlike the person
                        // section, which passes section_title.
                        if (placeList.isNotEmpty()) {
                            SectionBreakTitle(
                                stringResource(id = com.bradavo.thingsui.R.string.location),
                                ""
                            )
                            // The id string reuses the "people_" prefix with placeId, so a place
                            // with id "7" gets "people_7". The avatarUrl is passed on unchanged,
                            // without the null fallback used for people.
                            placeList.forEach { profile ->
                                ThingsPlaceListItem(
                                    primaryColor,
                                    profile,
                                    "people_${profile.placeId}",
                                    profile.isChecked,
                                    onRadioSelect = {
                                        onPlaceClick(profile)
                                    },
                                    profile.avatarUrl,
                                    onClick = {
                                        onPlaceClick(profile)
                                    }
                                )

                                BandwidthDivider()
                            }
                        }

                    }
                }


            }
        }

    )
}

/**
 * Fixed data for the preview: two profiles with empty avatar URLs, only the second checked, so
 * both the checked and unchecked row styles appear.
 */
fun sampleProfileList(): List<ProfileListWithAvatar> {
    return listOf(
        ProfileListWithAvatar(
            name = "John Doe",
            profileId = "1",
            avatarUrl = "",
            isChecked = false,
            isBlocked = false
        ),
        ProfileListWithAvatar(
            name = "Jane Smith",
            profileId = "2",
            avatarUrl = "",
            isChecked = true,
            isBlocked = false
        )
    )
}

/**
 * Maps device type codes 1 through 11 to their white icon drawables; every other value, including
 * 0, negative numbers and 12 or higher, falls back to the type0 icon. For example,
 * getDeviceImage(3) returns v5_type3_white, and getDeviceImage(12) returns v5_type0_white.
 */
fun getDeviceImage(type: Int) : Int {
    return when(type){
        1-> R.drawable.v5_type1_white
        2-> R.drawable.v5_type2_white
        3-> R.drawable.v5_type3_white
        4-> R.drawable.v5_type4_white
        5-> R.drawable.v5_type5_white
        6-> R.drawable.v5_type6_white
        7-> R.drawable.v5_type7_white
        8-> R.drawable.v5_type8_white
        9-> R.drawable.v5_type9_white
        10-> R.drawable.v5_type10_white
        11 -> R.drawable.v5_type11_white
        else -> R.drawable.v5_type0_white
    }
}

@Preview(showBackground = true)
@Composable
fun EditThingsUiPreview() {
    // The accent color is loaded from a resource in the baseui module's R class, so the preview
    // shows the screen with that color rather than a literal value.
    val primaryColor = colorResource(com.bradavo.baseui.R.color.danger_500)
    // Preview inputs: name "Test", the two sample people, and one checked place with empty ids.
    // deviceType 1 selects the type1 icon, and every callback is a no-op.
    EditThingsUi(
    editFormState = ThingsEditFormState("Test"),
    firstNameValidator = {},
    primaryColor = primaryColor,
    peopleList = sampleProfileList(),

    placeList = listOf(
    PlaceModel("Office", placeId = "", avatarUrl = "", status = "", isChecked = true)
    ),
    deviceType = 1, onPersonClick = {}, onPlaceClick = {}, onBackClick = {}, onApply = {}
    )
}
