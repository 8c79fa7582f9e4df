/*
 * Renders a contact-support screen in Jetpack Compose: a scaffold whose header bar hands its back
 * action to onBackClick, then a white column holding a title, an optional logo loaded with Coil,
 * and up to four contact rows. Data flows one way, from the SettingUiModel and the appLogo string
 * into ContactSupportText calls, and the screen holds no state of its own, so it simply recomposes
 * when its arguments change. A preview function feeds it sample values so the layout can be seen
 * in the IDE.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.settings.model.SupportModel
import com.bradavo.settingsui.R
import com.bradavo.settingsui.uimodels.SettingUiModel
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.settings.ContactSupportHeader
import com.bradavo.uitoolkit.compose.basic.settings.ContactSupportText
import com.bradavo.uitoolkit.compose.basic.settings.ContactType

/**
 * Stateless screen; every piece of content comes from the parameters, and only primaryColor,
 * appLogo, supportModel and onBackClick are read in the body shown here.
 */
@Composable
fun SettingContactSupportUI(
    primaryColor: Color = colorResource(id = R.color.primary),
    appLogo: String = "",
    isBradavoDevice: Boolean = false,
    supportModel: SettingUiModel = SettingUiModel(),
    onBackClick: () -> Unit = {},
    onClickLink: () -> Unit,
) {
    // Padding for the system bars keeps the header and content clear of the status and navigation
    // bars, and the scaffold's innerPadding below then pushes the body beneath the topBar so the
    // two do not overlap.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(id = R.string.header_left_img),
                "",
                onBackClick,
            )
        }, containerColor = Color.White
    ) { innerPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White)
        ) {
            // The column stacks children in declaration order, so moving a block here changes its
            // vertical position on screen: title, spacer, logo, then phone, email, web and
            // billing.
            Column() {
                ContactSupportHeader(
                    title = stringResource(id = R.string.contact_support),
                    infoButton = "",
                    testId = stringResource(id = R.string.settings_title_text),
                    onClick = { })

                Spacer(modifier = Modifier.height(20.dp))
                // With the empty-string default, neither the box nor the image request is created,
                // so no blank 35dp gap is left between the title and the first contact row.
                if (appLogo.isNotEmpty()) {
                    // The box caps the logo at 35dp high and 200dp wide with an 18dp start inset,
                    // and ContentScale.Fit scales the image to fit inside that area without
                    // changing its aspect ratio.
                    Box(
                        modifier = Modifier
                            .height(35.dp)
                            .widthIn(max = 200.dp)
                            .padding(start = 18.dp)
                    ) {
                        // Coil loads appLogo asynchronously with the activity context and shows
                        // the bundled provider_logo drawable while the request is loading.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(appLogo)
                                .build(),
                            placeholder = painterResource(R.drawable.provider_logo),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.TopCenter),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                // A null settingSupportList skips all four rows; otherwise each field is checked
                // on its own, so a model with an empty phone number but a set email shows only the
                // email row.
                supportModel.settingSupportList?.let {
                    if (it.supportPhoneNumber.isNotEmpty())
                        ContactSupportText(
                            primaryColor = primaryColor,
                            label = stringResource(id = R.string.phone),
                            linkText = it.supportPhoneNumber,
                            ContactType.PHONE,
                            testid = stringResource(id = R.string.phone_txt)
                        )
                }
                supportModel.settingSupportList?.let {
                    if (it.supportEmail.isNotEmpty())
                        ContactSupportText(
                            primaryColor = primaryColor,
                            label = stringResource(id = R.string.email_id),
                            linkText = it.supportEmail,
                            ContactType.EMAIL,
                            testid = stringResource(id = R.string.email_txt)
                        )
                }
                supportModel.settingSupportList?.let {
                    if (it.supportUrl.isNotEmpty())
                        ContactSupportText(
                            primaryColor = primaryColor,
                            label = stringResource(id = R.string.web_support),
                            linkText = it.supportUrl,
                            ContactType.WEB,
                            testid = stringResource(id = R.string.web_txt)
                        )
                }
                // Billing follows the same rule as the rows above and is always drawn last when
                // present.
                supportModel.settingSupportList?.let {
                    if (it.billingUrl.isNotEmpty())
                    ContactSupportText(
                        primaryColor = primaryColor,
                        label = stringResource(id = R.string.billing),
                        linkText = it.billingUrl,
                        ContactType.BILLING,
                        testid = stringResource(id = R.string.billing_txt)
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SettingContactSupportUIPreview() {
    // Only appLogo and supportModel differ from the defaults here, so the preview shows the logo
    // path and whichever rows the sample SupportModel makes non-empty.
    SettingContactSupportUI(
        appLogo = "jkadjdas",
        isBradavoDevice = false,
        supportModel = SettingUiModel(SupportModel("yastdyasufd")),
        onClickLink = {}
    )
}
