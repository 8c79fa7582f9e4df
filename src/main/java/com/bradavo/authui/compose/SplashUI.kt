/*
 * Draws an onboarding splash screen: a full-screen box filled with primaryColor under a stretched
 * gradient drawable, with a scrolling column of welcome text, app name, page pager, page indicator
 * and a start button, plus a Coil-loaded logo pinned to the bottom when whiteLogo is non-empty.
 * The composable keeps no state of its own, so the page index and the swipe and button callbacks
 * all come from the caller, and the shown page changes only when the caller passes a new
 * currentPage. A preview renders it with three sample pages.
 */
package com.bradavo.authui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.authui.R
import com.bradavo.uitoolkit.compose.basic.AppNameText
import com.bradavo.uitoolkit.compose.basic.PageIndicator
import com.bradavo.uitoolkit.compose.basic.PagePager
import com.bradavo.uitoolkit.compose.basic.WelcomeText
import com.bradavo.uitoolkit.compose.basic.WhiteButton
import com.bradavo.uitoolkit.compose.models.Page

@Composable
fun SplashAuthUi(
    appName: String = "",
    whiteLogo:String="",
    primaryColor: Color,
    pages: List<Page>,
    currentPage: Int,
    packageName: String,
    onPageSwiped: (Int) -> Unit,
    onButtonClick: () -> Unit
) {

    // The background color is drawn first and the gradient drawable is painted over it, stretched
    // to the box with FillBounds, so primaryColor shows wherever the gradient is transparent.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(primaryColor)
            .paint(
                painterResource(id = R.drawable.background_gradient),
                contentScale = ContentScale.FillBounds
            )
    )
    {
        // System bar insets are applied before the fixed padding, and verticalScroll comes last so
        // the scroll viewport sits inside both; the 115dp bottom padding equals the logo's height
        // below, so scrolled content never slides under the logo.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars)
                // leave room at the bottom for the logo when one is shown
                .padding(start = 20.dp, end = 15.dp, bottom = if(whiteLogo.isNotEmpty()) 115.dp else 0.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            WelcomeText(stringResource(R.string.welcome_to))
            Spacer(modifier = Modifier.height(5.dp))
            AppNameText(appName)
            Spacer(modifier = Modifier.height(20.dp))

            // The same currentPage goes to the pager and to the indicator, so both show one index;
            // swipes are only forwarded through onPageSwiped.
            PagePager(pages = pages, currentPage = currentPage, onPageSwiped = onPageSwiped)
            Spacer(modifier = Modifier.height(40.dp))
            PageIndicator(pages.size, currentPage)
            Spacer(modifier = Modifier.height(40.dp))
            // The fixed 43dp, full-width box sets the button's bounds regardless of how much text
            // it holds.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)) {
                WhiteButton(
                    stringResource(R.string.let_get_started),
                    primaryColor,
                    stringResource(R.string.let_get_btn),
                    onButtonClick
                )
            }
        }

        // An empty whiteLogo skips the request entirely, matching the zero bottom padding on the
        // column.
        if(whiteLogo.isNotEmpty()){

            val context = LocalContext.current
            val request = ImageRequest.Builder(context)
                .data(whiteLogo)
                .build()

            // The bundled logo is the Coil placeholder, so it shows until the whiteLogo source
            // finishes loading.
            val painter = painterResource(id = R.drawable.whitelogo)

            // Aligned to BottomCenter inside the outer box, the logo draws over the column rather
            // than after it; its inner padding shrinks the visible image within the 115dp height.
            AsyncImage(
                model = request,
                contentDescription = "",
                modifier = Modifier.align(Alignment.BottomCenter).height(115.dp).padding(start=20.dp,end = 20.dp,top=13.dp,bottom=45.dp),
                placeholder = painter,
                contentScale = ContentScale.Fit,)


        }


    }


}

@Preview
@Composable
fun SplashUiPreview() {
    // The preview uses red as primaryColor and no whiteLogo, so it shows neither the logo nor the
    // extra bottom padding.
    SplashAuthUi(
        primaryColor = Color(android.graphics.Color.parseColor("#FF0000")),
        pages = listOf(
            Page(
                R.drawable.splash_1,
                stringResource(R.string.splash_title_1),
                stringResource(R.string.splash_txt_1)
            ),
            Page(
                R.drawable.splash_2,
                stringResource(R.string.splash_title_2),
                stringResource(R.string.splash_txt_2)
            ),
            Page(
                R.drawable.splash_3,
                stringResource(R.string.splash_title_3),
                stringResource(R.string.splash_txt_3)
            )
        ),
        currentPage = 0,
        packageName = "com.test",
        onPageSwiped = { },
        onButtonClick = { }
    )
}
