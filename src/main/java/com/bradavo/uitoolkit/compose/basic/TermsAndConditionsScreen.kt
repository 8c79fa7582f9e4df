package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Sign-up consent row: a white checkbox (tagged id) reporting each change through onCheckedChange,
 * then text followed by two underlined links, terms and conditions and privacy policy, which call
 * onTermsClicked and onPrivacyPolicyClicked.
 */
@Composable
fun TermsAndConditionsScreen(
    primaryColor: Color,
    onTermsClicked: () -> Unit,
    id: String,
    text: String,
    onPrivacyPolicyClicked: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    var checked by remember { mutableStateOf(false) }
    val link = SpanStyle(color = Color.White, textDecoration = TextDecoration.Underline)
    val annotated = buildAnnotatedString {
        append(text)
        append(" ")
        withLink(LinkAnnotation.Clickable("TERMS") { onTermsClicked() }) {
            withStyle(link) { append(stringResource(R.string.terms_and_conditions)) }
        }
        append(" & ")
        withLink(LinkAnnotation.Clickable("PRIVACY") { onPrivacyPolicyClicked() }) {
            withStyle(link) { append(stringResource(R.string.privacy_policy_text)) }
        }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = checked,
            onCheckedChange = {
                checked = it
                onCheckedChange(it)
            },
            modifier = Modifier.testTag(id),
            colors = CheckboxDefaults.colors(checkedColor = Color.White, uncheckedColor = Color.White, checkmarkColor = primaryColor)
        )
        Text(
            text = annotated,
            modifier = Modifier.padding(start = 4.dp),
            style = TextStyle(color = Color.White, fontSize = 14.sp, fontFamily = openSans)
        )
    }
}
