/*
 * Builds one lazy-list row from PeopleDetailUiModel fields and localized labels, and hands them
 * all to UserProfileInfoPeople. That component draws the profile and reports taps straight to the
 * caller's onProfileClick. The class keeps no state of its own, so each call reads the model's
 * current values.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.PeopleDetailUiModel
import com.bradavo.uitoolkit.compose.basic.people.UserProfileInfoPeople

// Header item of the profile list: the user's profile info aligned to the end, followed by a gap.
internal class PeopleProfileHeaderItem(
    private val peopleDetailUiModel: PeopleDetailUiModel,
    private val primaryColor: Color,
    private val onProfileClick: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        run {
            // The full width combined with Arrangement.End pushes the content to the right edge,
            // and the 16dp end padding keeps it off that edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(
                        start = 0.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End,
            ) {
                val name = peopleDetailUiModel.userName
                // A null userProfilePic is replaced with an empty string, so a non-null value is
                // always passed on.
                val imageUrl = peopleDetailUiModel.userProfilePic ?: ""
                val editText = stringResource(id = R.string.people_detail_name_txt)
                val viewText = stringResource(id = R.string.people_detail_view)
                val defaultName = stringResource(id = R.string.people_details_status_txt)
                // Arguments are passed by position, so reordering any of them changes which value
                // the callee receives.
                UserProfileInfoPeople(
                    name, peopleDetailUiModel.profileListWithAvatar, imageUrl, primaryColor, viewText, editText, defaultName,
                    onProfileClick,
                )
            }
            // The Spacer is emitted after the Row rather than inside it, so it is not part of the
            // right-aligned row content.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
