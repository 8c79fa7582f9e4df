/*
 * Draws a settings row with a gray label above a tappable link and turns a tap into an Android
 * intent picked by ContactType. The link string is both the text shown and the intent's payload. A
 * phone number opens a dial screen, an email address opens a mail composer through a mailto URI,
 * and a web or billing address opens a viewer. The preview shows the email case.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The caller supplies the link's color, both strings, the action type and the test tag, and the
 * row keeps no other state.
 */
@Composable
fun ContactSupportText(
    primaryColor : Color,
    label : String,
    linkText: String,
    contactType: ContactType,
    testid : String
) {
    // Remembered so that the same source survives recompositions, and handed to clickable together
    // with a null indication.
    val interactionSource = remember { MutableInteractionSource() }
    // Read during composition and captured by the onClick lambda, which uses it to start the
    // chosen activity.
    val context = LocalContext.current

    // The Box keeps the row at least 70dp tall and centers the column vertically when the text is
    // shorter.
    Box(
        modifier = Modifier
            .heightIn(min = 70.dp)
            .padding(start = 18.dp, end = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // The label always uses the fixed gray resource color, and only the link takes
            // primaryColor.
            Text(
                text = label,
                color = colorResource(id = R.color.gray_5),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )

            // The testTag semantics let UI tests find this link by the testid the caller passes
            // in.
            Text(
                text = linkText,
                modifier = Modifier
                    .semantics { testTag = testid }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, // no visual feedback on press
                        onClick = {
                            // With no app to open the link, the tap does nothing.
                            try { when (contactType) {
                                ContactType.NONE -> {
                                    throw NotImplementedError()
                                }

                                // For linkText "555 0100", the URI is "tel:555 0100", and
                                // ACTION_DIAL only opens the dialer with that number filled in.
                                ContactType.PHONE -> {
                                    val intent = Intent(Intent.ACTION_DIAL).apply {
                                        data = Uri.parse("tel:${linkText}")
                                    }
                                    context.startActivity(intent)
                                }

                                ContactType.EMAIL -> {
                                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                                        data = Uri.parse("mailto:${linkText}")
                                    }
                                    context.startActivity(intent)
                                }

                                // Unlike PHONE and EMAIL, no scheme is added here, so linkText
                                // must already be a full URI.
                                ContactType.WEB -> {
                                    val intent = Intent(Intent.ACTION_VIEW).apply {
                                        data = Uri.parse(linkText)
                                    }
                                    context.startActivity(intent)
                                }

                                // This follows the same path as WEB, viewing linkText parsed
                                // as-is.
                                ContactType.BILLING -> {
                                    val intent = Intent(Intent.ACTION_VIEW).apply {
                                        data = Uri.parse(linkText)
                                    }
                                    context.startActivity(intent)
                                }
                            } } catch (e: ActivityNotFoundException) { }
                        }
                    ),
                color = primaryColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )

        }
    }
}

/**
 * The preview passes an empty testid, so its link gets an empty test tag.
 */
@Preview
@Composable
fun ContactSupportPreview() {
    ContactSupportText(
        primaryColor = colorResource(id = R.color.primary),
        label = "Email",
        linkText = "contact@support.example",
        contactType = ContactType.EMAIL,
        testid = ""
    )
}
