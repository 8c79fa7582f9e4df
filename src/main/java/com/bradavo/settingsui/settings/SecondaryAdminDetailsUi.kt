/*
 * Draws a details screen for secondary admins: a white Scaffold with a back-arrow header, then a
 * heading, then four padded columns separated by spacers. Each column walks the same users list
 * and shows one field per user: name, email, the shared createdTime string, and status. After the
 * columns comes one resend-invite button for each user whose status is pending. Every button calls
 * the same onInviteClick, and the back tap reaches the header through onBackClick.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.settings.model.AdminGetResponse
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.settings.AdminInviteBtn
import com.bradavo.uitoolkit.compose.basic.settings.SecondaryAdminDetailsText

/**
 * Rows are grouped by field, not by user. With users [A, B], the screen shows A's name, B's name,
 * then A's email, B's email, and so on, so a maintainer adding a field must add another column
 * loop to keep that order.
 */
@Composable
fun SecondaryAdminDetailsUi(
    primaryColor: Color = colorResource(R.color.primary),
    isBradavoDevice: Boolean = false,
    secondaryAdminUiModel: AdminGetResponse = AdminGetResponse(),
    createdTime: String,
    onInviteClick: () -> Unit = { },
    onBackClick: () -> Unit = { },
) {
    // The systemBars insets padding keeps the whole Scaffold clear of the status and navigation
    // bars. innerPadding then pushes the Box below the header supplied as the topBar.
    Scaffold(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars), topBar = {
        HeaderLayout(
            false, stringResource(id = R.string.header_left_img),
            "", onBackClick
        )
    }, containerColor = Color.White, content = { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White)
        ) {
            Column(modifier = Modifier) {
                // The heading passes an empty info button label, an empty test id and a no-op
                // click, so tapping it does nothing.
                HeadingInfo(
                    title = stringResource(id = R.string.secondary_admins),
                    infoButton = "",
                    testId = "",
                    onClick = { }
                )
                Spacer(modifier = Modifier.height(20.dp))
                Column(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                    // When users is null the safe call skips the loop, and this column, like the
                    // three after it, renders empty while keeping its padding and the spacers
                    // around it.
                    secondaryAdminUiModel.users?.forEach { itm ->
                        SecondaryAdminDetailsText(
                            stringResource(id= R.string.qos_name),
                            itm.firstName + " " + itm.lastName,
                            stringResource(id = R.string.name_txt)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                Column(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                    secondaryAdminUiModel.users?.forEach { itm ->
                        SecondaryAdminDetailsText(
                            stringResource(id = R.string.email_id),
                            itm.email,
                            stringResource(id = R.string.email_txt_invite)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                Column(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                    // The loop variable is not read here, so every user gets an identical row
                    // holding createdTime. Two users give two rows with the same text.
                    secondaryAdminUiModel.users?.forEach { itm ->
                        SecondaryAdminDetailsText(
                            stringResource(id = R.string.user_added),
                            createdTime,
                            stringResource(id = R.string.user_added_txt)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                Column(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                    secondaryAdminUiModel.users?.forEach { itm ->
                        SecondaryAdminDetailsText(
                            stringResource(id = R.string.account_status),
                            itm.status,
                            stringResource(id = R.string.account_status_admin_details)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                // Resend button for every admin whose invite is still pending
                secondaryAdminUiModel.users?.forEach { itm ->
                    if (itm.status == "PENDING") {
                        Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                            AdminInviteBtn(primaryColor, stringResource(id = R.string.resend_invite),
                                stringResource(id = R.string.send_invite_btn),
                                {
                                    // The lambda passes no user to onInviteClick. With two pending
                                    // users, both buttons make the same call, and the caller
                                    // cannot tell which one was tapped from this call alone.
                                    onInviteClick()
                                })
                        }

                    }
                }
            }
        }
    })
}

@Preview(showBackground = true)
@Composable
fun SecondaryAdminDetailsUiPreview() {
    // Only createdTime is required, so the preview supplies an empty string and relies on the
    // defaults for the model, the color and the callbacks.
    SecondaryAdminDetailsUi(isBradavoDevice = false, createdTime = "")
}





/**
 * This preview makes the same call as the one above, so it renders the same screen.
 */
@Preview(showBackground = true)
@Composable
fun SecondaryAdminDetailsUiPreviewTwo() {
    SecondaryAdminDetailsUi(isBradavoDevice = false, createdTime = "")
}
