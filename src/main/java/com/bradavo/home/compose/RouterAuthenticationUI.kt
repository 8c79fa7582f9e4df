/*
 * Shows the account-number confirmation step of router setup inside the shared SetupPage shell.
 * The page shows a step label, a heading, one text field and a Next button. The field is
 * controlled: it displays the caller's account value and sends each edit through onAccountChange,
 * so the caller must store that value and pass it back in, or typed text will not appear. Nothing
 * here checks the number; onSubmitClick and onBackPress leave validation and navigation to the
 * caller.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.uitoolkit.compose.basic.BasicEditTextField
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn

/**
 * Secure onboarding: the subscriber's account number confirms the router. The value is held by
 * the caller; onAccountChange hands back each edit.
 */
@Composable
fun RouterAuthenticationUI(
    primaryColor: Color,
    stepText: String,
    account: String,
    onAccountChange: (String) -> Unit,
    onBackPress: () -> Unit,
    onSubmitClick: () -> Unit
) {
    SetupPage(onBackPress) {
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            NormalTextComponent(stepText, colorResource(R.color.black_600))
        }
        Spacer(Modifier.height(5.dp))
        // The test id reuses the heading's own string, so editing that resource text also changes
        // the id that UI tests look up.
        HeadingInfo(title = stringResource(R.string.confirm_your_account_number), testId = stringResource(R.string.confirm_your_account_number))
        Spacer(Modifier.height(28.dp))
        // Account number
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            BasicEditTextField(stringResource(R.string.account_number), account,
                stringResource(R.string.account_number), onAccountChange)
        }
        Spacer(Modifier.height(32.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // The test id comes from the save_send string, not the next string used for the label,
            // so tests find this button by that id.
            PopUpSubmitBtn(primaryColor = primaryColor, label = stringResource(R.string.next),
                saveBtnTestId = stringResource(R.string.save_send), onClick = onSubmitClick)
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Preview(showBackground = true)
@Composable
fun RouterAuthenticationUIPreview() {
    // The empty account and no-op callbacks leave the field blank, even when typing in an
    // interactive preview.
    RouterAuthenticationUI(colorResource(R.color.orange_trouble), "Step x of x", "", {}, {}, {})
}
