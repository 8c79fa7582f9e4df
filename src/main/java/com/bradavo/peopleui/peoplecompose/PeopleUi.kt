/*
 * Renders the people screen: a scaffold with a bottom menu bar and a scrolling column that holds a
 * heading with the people count, then either an instruction text or one row per profile, and an
 * optional "powered by" footer. PeopleUi holds no state of its own. Every click is handed back to
 * the caller through the lambda parameters, and the caller supplies the list, the count and the
 * flags. PeopleUiPreview drives it with five sample profiles from sampleProfileList.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.PeopleListUiModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.BottomView
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.people.HeadingInfoWithAddButton
import com.bradavo.uitoolkit.compose.basic.people.PeopleListItem
import com.bradavo.uitoolkit.compose.basic.people.PeopleListTitleAndSubText
import com.bradavo.uitoolkit.compose.basic.people.PoweredByText
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar

/*
 * Displays the list of people.
 */
@Composable
fun PeopleUi(
    primaryColor: Color,
    isBradavoDevice: Boolean = true,
    isPeopleVisible: Boolean = true,
    peopleCount: Int,
    onAddClick: () -> Unit,
    peopleListUiModel: PeopleListUiModel,
    onPersonClick: (Int) -> Unit = {},
    peopleList: List<ProfileListWithAvatar>,
    onFooterClick: (BottomMenuItems) -> Unit = {},
    onResumeClick: (ProfileListWithAvatar) -> Unit = {},
    CIEPcustomName: String,
    isCIEPenabled: Boolean,
) {
    // Used as the Scaffold container colour; the inner Box paints Color.White again under the
    // content.
    val white = Color(0xFFFFFFFF)
    // The bottom menu is shown only when people are visible and the device flag is set;
    // isBradavoDevice is still passed on separately to BottomView.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars),
        bottomBar = {
            BottomView(
                isPeopleVisible = isPeopleVisible && isBradavoDevice,
                isBradavoDevice,
                BottomMenuItems.PEOPLE,
                primaryColor,
                onFooterClick
            )
        },
        containerColor = white
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // rememberScrollState keeps the scroll position across recompositions, so a long list
            // stays where the user left it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()), // Enable scrolling if content overflows
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(26.dp))

                //Heading
                val titleString = stringResource(R.string.people_v4)
                // The count comes from peopleCount, not peopleList.size, so the two can differ.
                // With 0 the bare title is shown; with 5 it reads "<title> (5)".
                val title =
                    if (peopleCount == 0) titleString else "$titleString ($peopleCount)"

                // The info button gets an empty label and a no-op click; only the add action
                // reaches the caller.
                HeadingInfoWithAddButton(
                    title = title,
                    modifier = Modifier,
                    infoButton = "",
                    onClick = {},
                    onAddClick = { onAddClick() },
                    testId = stringResource(R.string.people_list_add_btn)
                )
                // People List or instructions
                Spacer(modifier = Modifier.height(6.dp))

                // An empty list shows instruction text in place of rows. The text depends on
                // whether the UI model reports parental control.
                if (peopleList.isEmpty()) {
                    PeopleListTitleAndSubText(
                        if (peopleListUiModel.isParentalControl()) {
                            stringResource(R.string.this_allows_you_to)
                        } else {
                            stringResource(R.string.this_allows_you_to_basic)
                        }
                    )
                } else {
                    // The index given to onPersonClick is the position in peopleList, so the
                    // caller must resolve it against the same list. Each row, the last one
                    // included, is followed by an 8dp gap and a divider.
                    peopleList.forEachIndexed { index, profileWithAvatar ->
                        PeopleListItem(
                            primaryColor = primaryColor,
                            profile = profileWithAvatar,
                            testId = stringResource(R.string.people_list_add_btn),
                            testIdText = stringResource(R.string.pause_play_lay),
                            avatarUrl = profileWithAvatar.avatarUrl ?: "",
                            onResumeClick = { onResumeClick(profileWithAvatar) },
                            onClick = { onPersonClick(index) })
                        Spacer(modifier = Modifier.height(8.dp))
                        CustomDivider()
                    }
                }
                // Use a weight to push content up and footer down dynamically
                Spacer(modifier = Modifier.weight(1f, fill = false))

                // Powered by Experience
                if (isCIEPenabled && CIEPcustomName.isEmpty()) {
                    // The footer needs CIEP enabled and an empty custom name. Any non-empty custom
                    // name hides it, and the footer's name always comes from the experience string
                    // resource, never from CIEPcustomName.
                    PoweredByText(
                        primaryColor = primaryColor,
                        poweredByCustomName = stringResource(R.string.experience)
                    )
                }
            }
        }
    }
}


/**
 * The preview leaves isBradavoDevice and isPeopleVisible at their true defaults, so the bottom
 * menu is shown. peopleCount 5 matches the five sample profiles, so the title shows "(5)". CIEP is
 * enabled with an empty name, so the footer appears.
 */
@Preview(showBackground = true)
@Composable
fun PeopleUiPreview() {
    val primaryColor = colorResource(id = R.color.primary)

    // Mock data for previewing
    val mockUiModel = PeopleListUiModel()
    val mockPeopleList = sampleProfileList()

    PeopleUi(
        primaryColor = primaryColor,
        peopleCount = 5,
        onAddClick = {},
        peopleListUiModel = mockUiModel,
        onPersonClick = {},
        peopleList = mockPeopleList,
        onResumeClick = {},
        CIEPcustomName = "",
        isCIEPenabled = true
    )
}

/**
 * Five profiles with ids "1" to "5" and an empty third argument; only the second is blocked, so
 * the preview shows both row states.
 */
fun sampleProfileList() = listOf(
    ProfileListWithAvatar("John Doe", "1", "", isBlocked = false),
    ProfileListWithAvatar("Jane Smith", "2", "", isBlocked = true),
    ProfileListWithAvatar("Router 1", "3", "", isBlocked = false),
    ProfileListWithAvatar("Router 2", "4", "", isBlocked = false),
    ProfileListWithAvatar("Device A", "5", "", isBlocked = false),
)
