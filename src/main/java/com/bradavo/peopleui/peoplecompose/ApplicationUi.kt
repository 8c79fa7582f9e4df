package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.people.PeopleModel.AppEntity
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.people.ApplicationRadioGroup
import com.bradavo.uitoolkit.compose.basic.people.ApplicationSearchText
import com.bradavo.uitoolkit.compose.basic.people.SearchApplicationListItem

/**
 * ApplicationUi is the main composable for displaying the application management screen.
 * It includes a search field, a list of saved applications with their status, and a delete option.
 *
 * @param primaryColor Primary color used throughout the UI.
 * @param onBackClick Callback when the back button in the header is clicked.
 * @param applicationSearch List of applications returned from a search query.
 * @param savedList List of applications currently saved or managed.
 * @param onRemoveClick Callback for when the delete icon is clicked for an app.
 * @param searchText Current text in the search field.
 * @param onSearchTextChanged Callback when the search text is changed.
 * @param showAllowFor Flag to determine whether "Allow for" section should be shown.
 * @param onSearchIconClick Callback when the search icon is clicked.
 * @param onApplicationSelectedForSave Callback when an application from the search result is selected to be saved.
 * @param onApplicationStatusChange Callback for when the status of a saved application is changed.
 * @param onAppTimeSelected Callback when a time is selected, with the hours, minutes and the app id.
 * @param showTimeRangePicker Callback to show a time range picker for an app.
 */
@Composable
fun ApplicationUi(
    primaryColor: Color,
    onBackClick: () -> Unit = {},
    applicationSearch: List<AppEntity>,
    savedList: List<AppEntity>,
    onRemoveClick: (AppEntity) -> Unit = {},
    searchText: String,
    onSearchTextChanged: (String) -> Unit,
    showAllowFor: Boolean = false,
    onSearchIconClick: (String) -> Unit = {},
    onApplicationSelectedForSave: (AppEntity) -> Unit = {},
    onApplicationStatusChange: (Int, String) -> Unit = { _, _ -> },
    onAppTimeSelected: (hours: Int, minutes: Int, appId: String) -> Unit = { _, _, _ -> },
    showTimeRangePicker: (app: AppEntity, hours: Int, minutes: Int) -> Unit = { _, _, _ -> }
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Read once here because stringResource is composable and cannot be called inside the
    // semantics block below.
    val startDesc = stringResource(R.string.app_desc_label)
    Scaffold(modifier = Modifier
        .windowInsetsPadding(WindowInsets.systemBars)
        .pointerInput(Unit) {
            // A tap anywhere on the screen clears focus and hides the soft keyboard, so the search
            // field never keeps the keyboard open after the user taps outside it. The keyboard
            // controller can be null, so hide is only called when one exists.
            detectTapGestures(onTap = {
                focusManager.clearFocus()
                keyboardController?.hide()
            })
        }, topBar = {

        Column {

            // The header takes positional arguments; the empty string and false are passed as
            // given and the back callback is forwarded unchanged.
            HeaderLayout(
                false, stringResource(R.string.header_back_img), "", onBackClick
            )

            HeadingInfo(
                stringResource(R.string.applications), Modifier, "", stringResource(R.string.app_title_label)
            ) {
            }
        }

    }, containerColor = Color.White
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize()
                .padding(innerPadding)
        ) {

            Spacer(modifier = Modifier.height(5.dp))


            Text(
                text = stringResource(R.string.manage_access_to_specific_applications),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .semantics(mergeDescendants = false) {
                        // The description string is used as a test tag rather than spoken content,
                        // so UI tests locate this text by that resource value.
                        testTag = startDesc
                    },
                color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400
            )

            Spacer(modifier = Modifier.height(5.dp))

            // Search Bar
            Box(modifier = Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
                val searchDesc = stringResource(R.string.search_applications)
                val searchEdtDesc = stringResource(R.string.app_sch_edt)
                val icon = stringResource(R.string.icon_search)

                ApplicationSearchText(searchDesc, searchText, searchEdtDesc, icon, {
                    onSearchTextChanged(it)
                }) {
                    // The search icon passes the searchText parameter, not the field's local
                    // state, so the query sent is whatever the caller last fed back through
                    // onSearchTextChanged.
                    onSearchIconClick(searchText)
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // While the search result list is non-empty it fully replaces the saved list, so saved
            // apps and their status controls are hidden until the caller clears applicationSearch;
            // a non-empty searchText alone does not switch views.
            if (applicationSearch.isNotEmpty()) {
                // Display Search Results
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Selecting a search result only reports the item; moving it into savedList or
                    // clearing the results is up to the caller.
                    items(applicationSearch) { item ->
                        SearchApplicationListItem(item.name, {
                            onApplicationSelectedForSave(item) // Notify selected app
                        }, stringResource(R.string.app_search_item_lay))
                    }
                }
            } else {
                // Display Saved List
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each row binds entity.id into its callbacks, so status, time and picker
                    // events reach the caller already tagged with the right app; callers need not
                    // track row positions.
                    items(savedList) { entity ->
                        val radioButtonLay = stringResource(R.string.radio_button_lay)
                        val deleteImg = stringResource(R.string.app_app_delete_img)
                        // Null name and icon URL fall back to empty strings, so an entity without
                        // them still renders a row instead of failing.
                        ApplicationRadioGroup(
                            label = entity.name ?: "",
                            avatarUrl = entity.iconUrl ?: "",
                            primaryColor = primaryColor,
                            testId = radioButtonLay,
                            testCancelId = deleteImg,
                            onCancelClick = { onRemoveClick(entity) },
                            onOptionSelected = { status -> onApplicationStatusChange(status, entity.id) },
                            onTimeTextClick = { hours, minutes -> onAppTimeSelected(hours, minutes, entity.id) },
                            showTimeRangePicker = { hours, minutes -> showTimeRangePicker(entity, hours, minutes) },
                            showAllowFor = showAllowFor,
                            appBlocked = entity.isBlocked,
                            appTime = entity.timeUsage
                        )
                    }
                }
            }

        }
    }
}



@Composable
@TabletPreviews
@PhonePreviews
fun ApplicationUiPreview() {
    // Both lists are empty, so the preview shows the saved-list branch with no rows; only the
    // status callback is overridden to log its arguments.
    ApplicationUi(
        primaryColor = colorResource(id = R.color.primary),
        applicationSearch = listOf(),
        savedList = listOf(),
        searchText = "",
        onSearchTextChanged = { },
        onApplicationStatusChange = { option, appId ->
            // Example of how you might use the appId and option
            println("Status changed for appId: $appId, option: $option")
        }
    )
}
