/*
 * Draws a full-screen language picker in Jetpack Compose: a cancel/save header, a title, a prompt,
 * then one selectable row per supported locale code. The caller passes the current code in
 * selectedOption and gets each tap back through onOptionSelected, while a local state copy moves
 * the highlight at once. Save and cancel only forward to the caller's callbacks, so the caller
 * keeps the chosen code from onOptionSelected. A preview wires the screen to its own state holder
 * to show that round trip.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.settings.SettingLanguageList
import com.bradavo.uitoolkit.compose.uiThemes.OpenSans

@Composable
fun LanguageSettingUi(
    language: String,
    primaryColor: Color,
    onBackClick: () -> Unit,
    onSaveClick:() -> Unit,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    // Seeded from the selectedOption parameter. Because remember is keyed on it, a later change to
    // that parameter resets the highlighted row.
    var currentSelectedOption by remember(selectedOption) { mutableStateOf(selectedOption) }

    // Each entry holds the locale code that is compared and reported, the row title and the row
    // subtitle, and list order is row order. If selectedOption matches none of the four codes, no
    // row is highlighted.
    val options = listOf(
        Triple("en_US", stringResource(R.string.english),  stringResource(R.string.english_subtext)),
        Triple("fr_CA", stringResource(R.string.french), stringResource(R.string.french_subtext)),
        Triple("es_US", stringResource(R.string.spanish),  stringResource(R.string.spanish_subtext)),
        Triple("de_DE", stringResource(R.string.german), stringResource(R.string.german_subtext))
    )

    // Prefix for each row's test tag, joined to the row title further down.
    val language= stringResource(R.string.lang_lay)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // This column scrolls vertically, so the nested LazyColumn must get a bounded height;
        // Compose throws when a lazy list is measured with infinite height inside verticalScroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.padding(18.dp, 0.dp, 16.dp, 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Both callbacks are forwarded unchanged; the header gets no selection data.
                MyNetworkEditHeader(
                    cancelText = stringResource(R.string.cancel),
                    saveText = stringResource(R.string.save_send),
                    primaryColor = primaryColor,
                    cancelTextDescription=stringResource(R.string.cancel_lay),
                    saveTextDescription=stringResource(R.string.save_lay),
                    onBackClick = { onBackClick() },
                    onSaveClick = { onSaveClick() },
                )}

            Box(
                modifier = Modifier.padding(18.dp, 0.dp, 16.dp, 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Used only as a title here: info is empty and the click does nothing.
                HomeWifiHeader(
                    title = stringResource(R.string.language),
                    info = "",
                    onClick = {}
                )
            }

            Spacer(modifier = Modifier.height(5.dp))

            Box(
                modifier = Modifier.fillMaxWidth()
                    .padding(18.dp, 0.dp, 16.dp, 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.choose_your_preferred_language),
                    style = TextStyle(
                        color = colorResource(R.color.black_600),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = OpenSans
                    )
                )
            }

            Spacer(modifier = Modifier.height(5.dp))

            // The fixed 400dp height supplies the bounded height that the scrolling parent needs.
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
                    .height(400.dp)
                    .padding(5.dp, 0.dp, 0.dp, 0.dp)
            ) {
                // Destructures each Triple into code, title and subtitle in that order.
                items(options) { (option, title, description) ->
                    val isSelected = currentSelectedOption == option
                    // Plain concatenation with no separator, so each tag is the prefix immediately
                    // followed by the localized title.
                    val contentDescription = language+title
                    // onSelect sets the local state before reporting, so the tapped row lights up
                    // even if the parent never passes a new selectedOption. Tapping the second
                    // row, for example, highlights it and sends "fr_CA".
                    SettingLanguageList(
                        primaryColor = primaryColor,
                        title = title,
                        subtitle = description,
                        selected = isSelected,
                        testTag = contentDescription,
                        onSelect = {
                            currentSelectedOption = option
                            onOptionSelected(option)
                        })
                }
            }
        }
    }
}

/**
 * Preview of the picker that keeps the selection in its own state so taps work in interactive
 * preview.
 */
@Preview(showBackground = false)
@Composable
fun MyNetworkEditPreview() {
    // Starts on "en_US", so the first row is highlighted.
    val selectedLanguageOption = remember { mutableStateOf("en_US") }

    // Mixing positional and named arguments compiles only because every argument stays in
    // declaration order. Each tap updates the holder, which passes a new selectedOption and resets
    // the screen's keyed remember.
    LanguageSettingUi(
        "en_US",
        primaryColor = colorResource(R.color.primary),
        onBackClick = {  },
        onSaveClick = {  },
        selectedLanguageOption.value, // selectedOption
        { selectedLanguageOption.value = it } // onOptionSelected
    )
}
