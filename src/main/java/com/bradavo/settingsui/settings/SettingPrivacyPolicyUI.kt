package com.bradavo.settingsui.settings

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo

/**
 * The privacy policy page of SettingPrivacyPolicyActivity: a back header,
 * the title and the policy page at [privacyUrl] in a web view tagged [testId].
 */
@Composable
fun SettingPrivacyPolicyUI(
    isBradavoDevice: Boolean,
    privacyUrl: String,
    testId: String,
    onBackClick: () -> Unit
) {
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(false, stringResource(R.string.header_left_img), "", onBackClick)
        },
        containerColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White)
        ) {
            HeadingInfo(stringResource(R.string.privacy_policy), null, "", stringResource(R.string.about_title_label), {})
            AndroidView(
                { context ->
                    WebView(context).apply {
                        webViewClient = WebViewClient()
                        loadUrl(privacyUrl)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .testTag(testId)
            )
        }
    }
}
