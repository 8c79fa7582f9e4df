/*
 * Renders a screen for managing saved websites: a header with a back button and title, a
 * description, an input field with an add button, and a scrolling list where each entry has a
 * block status choice and a remove button. The only local state is the text being typed. The saved
 * list comes in as a parameter, and every change goes out through a callback, so the caller owns
 * the list and must pass an updated savedWebList before any addition, removal or status change
 * appears. Taps reaching the scaffold's own gesture detector clear focus and hide the keyboard.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.peopleui.R
import com.bradavo.people.PeopleModel.WebAddEntity
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.people.SectionBreakTitleWithCancel
import com.bradavo.uitoolkit.compose.basic.people.WebsiteEditText
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * onWebsiteAddClick gets the typed text and returns whether it was taken; true clears the field.
 * onWebsiteStatusChange gets the row's chosen status as an Int, then the entry's webUrl and id, in
 * that order.
 */
@Composable
fun WebsitesUi(
    primaryColor: Color,
    onBackClick: () -> Unit = {},
    savedWebList: List<WebAddEntity>,
    onRemoveClick: (WebAddEntity) -> Unit = {},
    onWebsiteAddClick: (String) -> Boolean = { true },
    onWebsiteStatusChange: (Int, String, String) -> Unit = { _, _, _ -> },
) {
    // Both are read during composition and captured by the tap handler below. The keyboard
    // controller may be null, so it is hidden with a safe call.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember keeps the typed text across recompositions. It is not saved across configuration
    // changes, because it does not use rememberSaveable.
    var searchText by remember { mutableStateOf("") }
    // This is resolved here because stringResource is composable and can't be called inside the
    // non-composable semantics block below.
    val textTestId = stringResource(R.string.web_desc_label)

    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars)
            .pointerInput(Unit) {
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                })
            },
        topBar = {
            Column {
                HeaderLayout(
                    isAddIconVisible = false,
                    testIdBackBtn = stringResource(id = com.bradavo.uitoolkit.R.string.header_back_img),
                    "",
                    onBackClick = onBackClick
                )
                HeadingInfo(
                    stringResource(R.string.websites),
                    infoButton = "",
                    testId = stringResource(R.string.web_title_label),
                    onClick = { },
                )
            }
        },
        containerColor = Color.White
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = stringResource(R.string.manage_access_to_specific_websites),
                color = colorResource(com.bradavo.uitoolkit.R.color.black_600),
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
                fontFamily = openSans,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .then(Modifier.semantics {
                        // textTestId was resolved outside this block for that reason.
                        testTag = textTestId
                    })
            )
            Spacer(modifier = Modifier.height(12.dp))

            WebsiteEditText(
                label = stringResource(R.string.add_websites_new),
                value = searchText,
                testId = stringResource(R.string.web_name_edt),
                testAddId = stringResource(R.string.plus_img),
                onValueChange = { newValue ->
                    searchText = newValue
                },
                onAddClick = {
                    if (onWebsiteAddClick(searchText)) {
                        searchText = ""
                    }
                }
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Each row reflects only what savedWebList holds now. Removing an entry changes
            // nothing here until the caller supplies a list without it.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // No key is given, so rows are tracked by position: removing an entry shifts every
                // later row to a new index.
                items(savedWebList) { website ->
                    Column {
                        // Each row forwards its own entry's webUrl and id with the selected
                        // status, and passes the whole entity on cancel. Every row gets the same
                        // test IDs.
                        SectionBreakTitleWithCancel(
                            label = website.webUrl,
                            onOptionSelected = { websiteStatus ->
                                onWebsiteStatusChange(websiteStatus, website.webUrl, website.id)
                            },
                            webBlocked = website.blocked,
                            testId = stringResource(R.string.web_delete_btn),
                            onCancelClick = {
                                onRemoveClick(website)
                            },
                            primaryColor = primaryColor,
                            weburlTestId = stringResource(R.string.website_name_txt),
                            textTextId = stringResource(R.string.block_lay),
                            testSelectedId = stringResource(R.string.web_radio_lay),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The callbacks here never change savedWebList, so adding or removing in the preview leaves the
 * two sample rows as they are. Status changes are only printed.
 */
@Preview(showBackground = true)
@Composable
fun WebsitesUiPreview() {
    val savedWebList = listOf(
        WebAddEntity(id = "0", webUrl = "https://example.com", blocked = true),
        WebAddEntity(id = "1", webUrl = "https://another.com", blocked = false)
    )

    WebsitesUi(
        primaryColor = Color.Blue,
        onBackClick = {},
        savedWebList = savedWebList,
        onRemoveClick = {},
        onWebsiteAddClick = { true },
        onWebsiteStatusChange = { websiteStatus, _, id ->
            println("Website status changed for ID: $id, Option: $websiteStatus")
        }
    )
}
