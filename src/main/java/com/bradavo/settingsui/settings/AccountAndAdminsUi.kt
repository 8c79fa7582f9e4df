/*
 * Renders an account screen with the user's profile, email, a password field whose visibility the
 * caller controls, and, on request, a secondary admin section. Apart from the swipe offset
 * `offsetX`, all data and state come in as parameters, and every user action goes back out through
 * a callback. The admin row works as swipe-to-delete: drags move `offsetX`, releasing the drag
 * snaps it open or shut, and taps elsewhere reset it. When there is no secondary admin, an invite
 * button replaces the row. Two previews render the screen with the section flag on and off.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.settings.model.AdminAddResponse
import com.bradavo.settings.model.AdminGetResponse
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.dashboard.DashboardUserProfile
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkNameView
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkPwdLayout
import com.bradavo.uitoolkit.compose.basic.settings.SecondaryAdminProfileView
import kotlin.math.roundToInt

@Composable
fun AccountAndAdminsUi(
    primaryColor: Color,
    isBradavoDevice:Boolean = true,
    accountSettingUiModel: DashboardResponseModel = DashboardResponseModel(),
    password:String,
    secondaryAdminUiModel: AdminGetResponse = AdminGetResponse(),
    isPasswordVisible: Boolean,
    onTogglePasswordVisibility: () -> Unit,
    onBackClick: () -> Unit,
    onEditClick:()->Unit,
    inviteAdminBtnClick:()->Unit,
    onSecondaryAdminClick:()->Unit,
    onDeleteUser:(String)->Unit,
    hideAndVisibleSecondaryLayout : Boolean
){
    // Horizontal swipe offset of the admin row
    var offsetX by remember { mutableFloatStateOf(0f) }
    // This is used only as the snap threshold in onDragEnd, where -200 / 1.4 is about -142.86; the
    // drag clamp and the open position use -500 on their own.
    val maxDragDistance = 200f // Max left swipe distance
    // Used as the Scaffold container color; the inner Box and rows set white directly.
    val backgroundColor = Color.White

    // The Scaffold is inset by the system bars, and its innerPadding is passed to the root Box
    // below so content is not drawn under the header.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            ShareNetworkHeader(
                title = stringResource(R.string.people_edit_v4),
                backImage = stringResource(R.string.header_left_img),
                backText = stringResource(R.string.edit_btn),
                { onBackClick() }, { onEditClick() },
            )
        },
        containerColor = backgroundColor
    ) { innerPadding ->
        val interactionSourceForDismiss = remember { MutableInteractionSource() }
        // The root Box is clickable with no indication, so tapping any empty area closes an open
        // delete row without showing a ripple. The remembered interaction source keeps the same
        // instance across recompositions.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(color = Color.White)
            .clickable(
                interactionSource = interactionSourceForDismiss,
                indication = null
            ) {
                // This only resets the swipe; it triggers no callback.
                offsetX = 0f
            }) {
            // The Column scrolls vertically, so the content can exceed the screen height.
            Column(
                modifier = Modifier
                    .statusBarsPadding()
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Box(modifier=Modifier.padding(start = 18.dp, end = 20.dp)) {
                    // The label joins the first and last names with a single space, so an empty
                    // name still leaves that space. onProfileClick is empty, so tapping the
                    // profile does nothing here.
                    DashboardUserProfile(
                        label = accountSettingUiModel.user.firstName + " " + accountSettingUiModel.user.lastName,
                        avatarUrl = accountSettingUiModel.user.avatarURL,
                        primaryColor = primaryColor,
                        testId = stringResource( R.string.account_image_lay),
                        testIdForUsername = stringResource(R.string.user_name_txt),onProfileClick = {})
                }
                Spacer(modifier = Modifier.height(20.dp))
                Box(modifier=Modifier.padding(start = 18.dp, end = 20.dp)) {
                    // The email is passed positionally as the second argument.
                    NetworkNameView(
                        networkTitle = stringResource( R.string.email_id),
                        accountSettingUiModel.user.email,
                        contentDescription = stringResource(R.string.email_txt)
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Box(modifier=Modifier.padding(start = 18.dp, end = 20.dp)) {
                    // Visibility is hoisted: the toggle only calls onTogglePasswordVisibility, and
                    // the field changes only when the caller passes a new isPasswordVisible.
                    SharedNetworkPwdLayout(
                        label = stringResource( R.string.pwd),
                        password,
                        testId = stringResource(R.string.password_txt),
                        eyeIcon = stringResource(R.string.pwd_show_img),
                        passwordVisible = isPasswordVisible,
                        onPasswordVisibilityChange = { onTogglePasswordVisibility() }
                    )
                }
                // The section title and the admin area below both need the layout flag and
                // isBradavoDevice to be true; when either is false, no secondary admin content or
                // invite button is shown.
                if (hideAndVisibleSecondaryLayout && isBradavoDevice) {
                    SectionBreakTitle(
                        title = stringResource(R.string.secondary_admins),
                        contentDescription = stringResource(R.string.accounts_admin_txt),
                    )
                }
                if (hideAndVisibleSecondaryLayout && isBradavoDevice) {
                    // The two conditions above are checked twice in separate if blocks, so the
                    // title and the admin area always appear or disappear together.
                    val secondaryAdminFilter = secondaryAdminUiModel.users
                    //If admin invited status will show rather than invite admin button
                    if (!secondaryAdminFilter.isNullOrEmpty()) {
                        // Only the first admin in the list is shown; any others are ignored. The
                        // safe call makes user nullable even though the list was just found
                        // non-empty.
                        val user = secondaryAdminUiModel.users?.first()
                        // When user is null, this falls back to a default AdminAddResponse, so the
                        // label and the email passed to onDeleteUser come from that default
                        // object.
                        val adminUser = user ?: AdminAddResponse()
                        // Clicking this outer container also resets the swipe to zero.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 70.dp)
                                .clickable { offsetX = 0f } // Reset swipe when clicked outside
                                .background(color = Color.White),
                        ) {
                            // Background delete icon (visible when swiping)
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 70.dp)
                                    .background(color = Color.White)
                                    .padding(5.dp)
                                    .pointerInput(Unit) {
                                        // Each drag step adds dragAmount to offsetX and clamps the
                                        // result to [-500, 0], so the row can only move left. For
                                        // example, -100 plus a step of -450 gives -500, and -20
                                        // plus a step of +50 gives 0.
                                        detectHorizontalDragGestures(
                                            onDragEnd = {
                                                offsetX = when {
                                                    // On release, any offset past -142.86 snaps fully
                                                    // open at -500 and anything else snaps back to 0.
                                                    // For example, releasing at -150 opens the row,
                                                    // while releasing at -120 closes it.
                                                    offsetX < -maxDragDistance / 1.4 -> -500f // Snap to delete
                                                    else -> 0f // Snap back
                                                }
                                            },
                                            onHorizontalDrag = { _, dragAmount ->
                                                offsetX = (offsetX + dragAmount).coerceIn(-500f, 0f)
                                            })
                                    }) {
                                // The red layer is drawn first, so the white foreground Box
                                // declared after it covers it until offsetX shifts that foreground
                                // left. The delete icon sits at the end of the red layer.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(70.dp)
                                        .background(Color.Red)
                                        .clickable {
                                            offsetX = 0f
                                            // The offset is reset before the callback, so the row
                                            // is closed again whatever the caller does with the
                                            // email.
                                            onDeleteUser(adminUser.email)
                                        }, contentAlignment = Alignment.CenterEnd
                                ) {
                                    // The icon's end padding lies inside its 45dp size, so the
                                    // drawn glyph is smaller than 45dp.
                                    Icon(
                                        painter = painterResource(com.bradavo.uitoolkit.R.drawable.delete_icon_new),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(45.dp)
                                            .padding(end = 30.dp),
                                        tint = Color.White
                                    )
                                }
                                // Foreground content (shifts left when swiped)
                                Box(
                                    modifier = Modifier
                                        .offset { IntOffset(offsetX.roundToInt(), 0) }
                                        .height(70.dp)
                                        .fillMaxWidth()
                                        .background(color = Color.White), contentAlignment = Alignment.Center
                                ) {
                                    //Admin details
                                    SecondaryAdminProfileView(
                                        primaryColor = primaryColor,
                                        avatarUrl = "",
                                        label = adminUser.firstName + " " + adminUser.lastName,
                                        testId = stringResource(R.string.admin_details),
                                        testIdForUserName = stringResource(R.string.settings_emailid_txt),
                                        onClick = {
                                            onSecondaryAdminClick()
                                        })
                                }
                            }
                        }
                    } else {
                        // This branch runs when users is null or empty, and shows the invite
                        // button in place of the admin row.
                        Spacer(modifier = Modifier.height(20.dp))
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(43.dp)
                            .padding(start = 18.dp, end = 20.dp)) {
                            // inviteAdminBtnClick is passed as-is, so each tap calls it directly.
                            PopUpSubmitBtn(
                                primaryColor = primaryColor,
                                label = stringResource(R.string.invite_admin),
                                saveBtnTestId = stringResource(R.string.invite_admin_txt),
                                onClick = inviteAdminBtnClick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * This preview uses the default models with isBradavoDevice left true and the section flag set to
 * true. Whether the admin row or the invite button appears depends on the default users value of
 * AdminGetResponse.
 */
@Preview
@Composable
fun AccountAndAdminsUiPreview(){
    // All callbacks are empty and the password is empty, so nothing in the preview reacts to taps
    // beyond the local swipe state.
    AccountAndAdminsUi(
        primaryColor = colorResource(R.color.primary),
        onTogglePasswordVisibility = {},
        onBackClick = {},
        onEditClick = {},
        inviteAdminBtnClick = {},
        onSecondaryAdminClick = {},
        onDeleteUser = {},
        password = "",
        isPasswordVisible = false,
        hideAndVisibleSecondaryLayout = true)
}

/**
 * Here the section flag is false, so the title, the admin row and the invite button are all left
 * out and only the profile, email and password render.
 */
@Preview
@Composable
fun AccountAndAdminsUiPreviewTwo(){
    AccountAndAdminsUi(
        primaryColor = colorResource(R.color.primary),
        onTogglePasswordVisibility = {},
        onBackClick = {},
        onEditClick = {},
        inviteAdminBtnClick = {},
        onSecondaryAdminClick = {},
        onDeleteUser = {},
        password = "",
        isPasswordVisible = false,
        hideAndVisibleSecondaryLayout = false)
}
