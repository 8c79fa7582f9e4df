/*
 * Shows a swipeable set of pages and a row of dots that marks one of them. PagePager keeps the
 * pager and the caller's currentPage in step in both directions. An effect keyed on currentPage
 * scrolls the pager to it, and a second effect watches the settled page and reports user swipes
 * through onPageSwiped. When the caller feeds the reported page back as currentPage, PageIndicator
 * can be driven from the same value.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.compose.models.Page
import com.bradavo.uitoolkit.compose.uiThemes.alpha_white
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The splash pages, one per swipe: image, then text1 as a heading and text2 under it.
 * currentPage belongs to the caller: the pager moves to it when it changes, and each page the
 * user settles on is reported through onPageSwiped.
 */
@Composable
fun PagePager(pages: List<Page>, currentPage: Int, onPageSwiped: (Int) -> Unit) {
    // initialPage applies only when the state is first created; later changes to currentPage reach
    // the pager through the effect below.
    val pagerState = rememberPagerState(initialPage = currentPage) { pages.size }
    LaunchedEffect(currentPage) {
        // The range check ignores values such as -1 or pages.size. The equality check skips the
        // animation when the pager is already on that page, for example right after a swipe whose
        // page the caller has echoed back.
        if (currentPage in pages.indices && currentPage != pagerState.currentPage) pagerState.animateScrollToPage(currentPage)
    }
    // The collector outlives recompositions, so it reads the latest page and callback.
    val latestPage by rememberUpdatedState(currentPage)
    val latestOnPageSwiped by rememberUpdatedState(onPageSwiped)
    // Keyed on pagerState, so one collector starts and keeps running while that state lives.
    LaunchedEffect(pagerState) {
        // settledPage changes only once a swipe or scroll comes to rest, so pages passed mid-drag
        // are not reported. A page equal to the caller's current value is dropped, so scrolling to
        // currentPage does not report the caller's own choice back to it.
        snapshotFlow { pagerState.settledPage }.collect { page -> if (page != latestPage) latestOnPageSwiped(page) }
    }
    // The fixed "page_pager" tag lets UI tests find the pager.
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().testTag("page_pager")) { index ->
        val page = pages[index]
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
            // The image is decorative, with a null content description, so screen readers announce
            // only the two texts.
            Image(painter = painterResource(page.imageRes), contentDescription = null, modifier = Modifier.size(120.dp))
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = page.text1, style = TextStyle(color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.W600, fontFamily = openSans))
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = page.text2, style = TextStyle(color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = openSans))
        }
    }
}

/** One dot per page; the current page's dot is white, the others faded. */
@Composable
fun PageIndicator(pageCount: Int, currentPage: Int) {
    // A pageCount of zero draws an empty row, and a currentPage outside 0 until pageCount leaves
    // every dot faded.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(pageCount) { index ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(if (index == currentPage) Color.White else alpha_white, CircleShape)
            )
        }
    }
}
