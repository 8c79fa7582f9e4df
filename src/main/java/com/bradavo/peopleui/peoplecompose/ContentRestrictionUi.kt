/*
 * Renders a scrollable content-restriction screen with a back-button header, a title block, a
 * sentence that names the person when a name is given, a filter drop-down, and one switch row plus
 * divider per category. The caller owns all state. The screen reads selectedOption and each
 * category's blocked flag, and reports user changes only through onFilterTypeChange and
 * onStatusChange, so nothing on screen changes until the caller recomposes with new values. The
 * preview supplies four sample categories and an empty name.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.people.PeopleModel.Category
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.people.ContentRestrictionSwitchButton
import com.bradavo.uitoolkit.compose.basic.people.RestrictionDropDown
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * onBackClick and onFilterTypeChange default to no-ops, so a caller that omits them gets a back
 * button and drop-down that do nothing.
 */
@Composable
fun   ContentRestrictionUi(
    onBackClick: () -> Unit = {},
    selectedOption: String,
    categories: List<Category>,
    onStatusChange: (Boolean, Category) -> Unit,
    onFilterTypeChange: (String) -> Unit = {},
    peopleName: String
) {
    // Read here because stringResource is composable, while the semantics lambda below, where the
    // value is used, is not a composable scope.
    val descriptionTxt = stringResource(R.string.description_txt)
    // The system-bar inset padding keeps the header and body clear of the status and navigation
    // bars, and contentPadding then places the body below the top bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        containerColor = androidx.compose.ui.graphics.Color.White,
        topBar = {
            HeaderLayout(
                false,
                stringResource(com.bradavo.uitoolkit.R.string.header_back_img),
                "",
                onBackClick
            )
        }
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .background(androidx.compose.ui.graphics.Color.White)
                .fillMaxWidth()
                .padding(contentPadding)
                .verticalScroll(rememberScrollState())
        ) {
            // Only the header, description and drop-down get the 15 dp side padding, while the
            // category rows below sit in the outer column and span the full width.
            Column(modifier = Modifier.padding(horizontal = 15.dp)) {
                HomeWifiHeader(stringResource(id = R.string.content_restrictions), "",
                    { }, stringResource(id = R.string.content_restrictions_txt))
                Spacer(modifier = Modifier.height(4.dp))
                // An empty name picks the default wording, while any non-empty name is passed as
                // the format argument of restrict_content_v4.
                val contentRestrictionTxt = if (peopleName.isEmpty()){
                    stringResource(id = R.string.restrict_content_v4_default)
                }else{
                    stringResource(id = R.string.restrict_content_v4,peopleName)
                }
                Text(
                    text = contentRestrictionTxt,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        // mergeDescendants = false keeps this text's semantics separate, so tests
                        // can find it by this tag.
                        testTag = descriptionTxt  //for test cases only
                    },
                    color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
                Spacer(modifier = Modifier.height(16.dp))

                // Picking an option only calls onFilterTypeChange, so the shown value changes only
                // when the caller passes a new selectedOption.
                RestrictionDropDown("content_restriction_dropdown",selectedOption,  onFilterTypeChange,stringResource(R.string.category_selected_txt))
                Spacer(modifier = Modifier.height(16.dp))
            }

          // Comparing blocked with true treats a null flag as unblocked, and a null name shows as
          // "Unknown". Each switch callback captures its own category. Every row shares the same
          // test tags, so tests tell rows apart by order.
          categories.forEach { category ->
                ContentRestrictionSwitchButton(
                    isChecked = category.blocked == true,
                    onCheckedChange = { status -> onStatusChange(status, category) },
                    label = category.name ?: "Unknown",
                    statusChecked = category.blocked == true,
                    testId = stringResource(R.string.category_switch),
                    textTestId = stringResource(R.string.content_restrictions_name_txt),
                    valueTestId = stringResource(R.string.blocked_status)
                )
                // A divider follows every row, including the last one.
                BandwidthDivider(modifier = Modifier.fillMaxWidth())
            }
        }
    }
    }

// Example Usage within a Composable Preview
@Preview
@Composable
fun ContentRestrictionUiPreview() {
    // Movies and Games start blocked, so their switches render on, while Music and Social Media
    // render off.
    val categories = listOf(
        com.bradavo.people.PeopleModel.Category(true, 1, "Movies"),
        Category(false, 2, "Music"),
        Category(true, 3, "Games"),
        Category(false, 4, "Social Media")
    )

    // The empty peopleName shows the default description, and onFilterTypeChange keeps its no-op
    // default.
    ContentRestrictionUi(
        onBackClick = {},
        selectedOption = "Custom",
        categories = categories,
        onStatusChange = { status, category ->
            // Handle the status change
            println("Category ${category.name} changed to: $status")
        },
        peopleName = ""
    )
}
