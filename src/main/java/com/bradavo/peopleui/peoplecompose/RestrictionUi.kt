/*
 * Renders a person's restrictions screen: a header with back navigation and an info heading, then
 * a scrolling column with an intro text, up to four feature toggles and three summary rows. All
 * displayed data comes from restrictionUiModel and peopleName, and every tap or toggle is
 * forwarded to a caller-supplied lambda. The only state this file keeps is the scroll position, so
 * a toggle shows a new position only after the caller updates the model and recomposes. An empty
 * peopleName switches both the title and the intro to the default-restrictions wording. A preview
 * renders the screen with a default model and an empty name.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.RestrictionUiModel
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.people.PeopleDetailForTimeLimits
import com.bradavo.uitoolkit.compose.basic.people.ToggleWithText
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Only restrictionUiModel, peopleName and onRestrictionsInfoClick are required. Every other
 * callback defaults to an empty lambda, so a caller that omits one gets a control that does
 * nothing when tapped.
 */
@Composable
fun RestrictionUi(
    onBackClick: () -> Unit = {},
    restrictionUiModel: RestrictionUiModel,
    onContentRestrictionClick: () -> Unit = {},
    onApplicationClick: () -> Unit = {},
    onWebsiteClick: () -> Unit = {},
    peopleName: String,
    onSwitchToggle: (Boolean) -> Unit = {},
    onDnsSwitchToggle: (Boolean) -> Unit = {},
    onYoutubeSwitchToggle: (Boolean) -> Unit = {},
    onIcloudToggle: (Boolean) -> Unit = {},
    onRestrictionsInfoClick: () -> Unit
) {
    // Resolved once at the top of the composable so the intro Text inside the content lambda can
    // use it as its test tag.
    val restrictionTxt: String = stringResource(R.string.res_desc_label)
    // The system-bar inset padding keeps both the header and the content clear of the status and
    // navigation bars. The content Column then applies innerPadding so it starts below the topBar.
    Scaffold(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Column(
                modifier = Modifier
            ) {
                HeaderLayout(
                    false,
                    testIdBackBtn = stringResource(com.bradavo.uitoolkit.R.string.header_back_img),
                    testIdAddBtn = "",
                    onBackClick = onBackClick
                )
                // The check is isEmpty, not isBlank. So "" gives default_restrictions, while a
                // name such as " " still gives restrictions.
                val title = if (peopleName.isEmpty()) stringResource(
                    R.string.default_restrictions
                ) else stringResource(
                    R.string.restrictions
                )
                // onRestrictionsInfoClick is passed to HeadingInfo together with the
                // res_title_label string and the fixed "restrictions_info" argument.
                HeadingInfo(title, Modifier, "restrictions_info", stringResource(
                    R.string.res_title_label
                ), onRestrictionsInfoClick)
            }
        }, containerColor = Color.White, content = { innerPadding ->
            val context = LocalContext.current
            Column(
                modifier = Modifier.background(Color.White).fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(state = rememberScrollState()),
            ) {
                // Adds a small fixed gap between the top bar and the intro text.
                Spacer(modifier = Modifier.height(4.dp))
                // With a name such as "Sam", restrict_v4 is formatted with "Sam" as its argument.
                // With an empty name, def_restrictions_info is used with no argument.
                val infoText = if (peopleName.isEmpty()) stringResource(
                    R.string.def_restrictions_info
                ) else stringResource(R.string.restrict_v4, peopleName)
                Text(
                    infoText,
                    modifier = Modifier.padding(horizontal = 16.dp).semantics(mergeDescendants = false) {
                        // The tag is the resolved text of res_desc_label rather than a literal, so
                        // editing that resource changes the tag that UI tests must look for.
                        testTag = restrictionTxt
                    },
                    color = colorResource(com.bradavo.uitoolkit.R.color.black_600),
                    fontSize = 15.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.W400
                )
                // Each toggle block follows the same rule: featuresResponse decides whether the
                // row appears, and restrictionsModelResponse decides whether it is on. Because
                // `?.safesearch == true` yields false when the response is null, the switch shows
                // off until data arrives. isEnabled is always true here.
                if (restrictionUiModel.featuresResponse.safeSearch) {
                    ToggleWithText(
                        title = stringResource(
                            R.string.safe_search_v4
                        ),
                        status = restrictionUiModel.restrictionsModelResponse?.safesearch == true,
                        isEnabled = true,
                        testId = stringResource(R.string.res_ss_switch_btn),
                        textTestId = stringResource(R.string.res_ss_txt),
                        onSelect = onSwitchToggle
                    )
                }

                // Shown only when youtubeRestriction is set. The Boolean that ToggleWithText
                // reports through onSelect goes straight to onYoutubeSwitchToggle.
                if (restrictionUiModel.featuresResponse.youtubeRestriction) {
                    ToggleWithText(
                        title = stringResource(
                            R.string.youtube_restriction
                        ),
                        status = restrictionUiModel.restrictionsModelResponse?.youtuberestriction == true,
                        isEnabled = true,
                        testId = stringResource(R.string.res_yr_switch_btn),
                        textTestId = stringResource(R.string.res_yr_txt),
                        onSelect = onYoutubeSwitchToggle
                    )
                }

                // The DoH flag gates a toggle bound to the dnsoverhttps field and wired to
                // onDnsSwitchToggle. Rows appear in the order of these blocks, and any hidden rows
                // simply leave no gap.
                if (restrictionUiModel.featuresResponse.DoH) {
                    //dns over https
                    ToggleWithText(
                        title = stringResource(
                            R.string.block_dns_v4
                        ),
                        status = restrictionUiModel.restrictionsModelResponse?.dnsoverhttps == true,
                        isEnabled = true,
                        testId = stringResource(R.string.dns_block_switch_btn),
                        textTestId = stringResource(R.string.dns_blockr_txt),
                        onSelect = onDnsSwitchToggle
                    )
                }

                // The flag and the state field share the name icloudrelay but live on different
                // objects: featuresResponse.icloudrelay controls visibility, while
                // restrictionsModelResponse?.icloudrelay controls the switch position.
                if (restrictionUiModel.featuresResponse.icloudrelay) {
                    //icloudrelay
                    ToggleWithText(
                        title = stringResource(
                            R.string.icolud_v4
                        ),
                        status = restrictionUiModel.restrictionsModelResponse?.icloudrelay == true,
                        isEnabled = true,
                        testId = stringResource(R.string.icloudrelay_switch_btn),
                        textTestId = stringResource(R.string.icloudrelay_txt),
                        onSelect = onIcloudToggle
                    )
                }

                // The three summary rows are always shown, whatever the feature flags say. Each
                // row's value text comes from a model method that receives the context captured
                // from LocalContext above.
                PeopleDetailForTimeLimits(
                    label = stringResource(R.string.content_restrictions),
                    value = restrictionUiModel.getContentStatus(
                        context
                    ),
                    testId = stringResource(R.string.content_ress_lay),
                    onClick = onContentRestrictionClick,
                    timeLimitTextTestId = stringResource(R.string.res_cr_txt),
                    timeLimitValueTextId = stringResource(R.string.res_cr_value_txt),
                    arrowTestId = stringResource(R.string.res_cr__arrow_img)
                )

                // Applications row: its value comes from getApplicationStatus(context), and a tap
                // goes to onApplicationClick.
                PeopleDetailForTimeLimits(
                    label = stringResource(R.string.applications),
                    value = restrictionUiModel.getApplicationStatus(
                        context
                    ),
                    testId = stringResource(R.string.app_count_lay),
                    onClick = onApplicationClick,
                    timeLimitTextTestId = stringResource(R.string.res_app_txt),
                    timeLimitValueTextId = stringResource(R.string.res_app_value_txt),
                    arrowTestId = stringResource(R.string.res_app_arrow_img)
                )

                // Websites row: its value comes from getWebsiteStatus(context), and a tap goes to
                // onWebsiteClick.
                PeopleDetailForTimeLimits(
                    label = stringResource(R.string.websites),
                    value = restrictionUiModel.getWebsiteStatus(
                        context
                    ),
                    testId = stringResource(R.string.websites_lay),
                    onClick = onWebsiteClick,
                    timeLimitTextTestId = stringResource(R.string.res_wb_txt),
                    timeLimitValueTextId = stringResource(R.string.res_wb_value_txt),
                    arrowTestId = stringResource(R.string.res_wb_arrow_img)
                )
            }
        })
}

@Preview
@Composable
fun RestrictionUiPreview() {
    // The empty peopleName makes the preview show the default title and intro text. Which toggles
    // appear depends on the defaults inside RestrictionUiModel(), and onBackClick and all toggle
    // callbacks stay as no-ops.
    RestrictionUi(
        restrictionUiModel = RestrictionUiModel(),
        onContentRestrictionClick = {},
        onApplicationClick = {},
        onWebsiteClick = {},
        peopleName = "",
        onRestrictionsInfoClick = { }
    )
}
