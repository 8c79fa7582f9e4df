/*
 * Holds three onboarding pages (image, title, text) built from string resources and a current page
 * index, both exposed as StateFlows. Construction builds the pages, then starts a coroutine that
 * sets the repository's login status to false and advances the index every six seconds, wrapping
 * to zero after the last page. Swipes report the shown index through setCurrentPage, and the timer
 * continues from that index on its next tick.
 */
package com.bradavo.authui.viemodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.repo.UserRepository
import com.bradavo.authui.R
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.uitoolkit.compose.models.Page
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LandingPageViewModel(
    private val application: Application,
) : AndroidViewModel(application) {
    private val dataRepository: UserRepository = AuthLib.userRepository
    /**
     * Starts empty and is filled in init before the scroll coroutine first reads its size.
     */
    val _pages = MutableStateFlow<List<Page>>(mutableListOf())
    val pages: StateFlow<List<Page>> = _pages.asStateFlow()

    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    init {
        // Must run before startAutoScroll, because each tick divides by the page count and an
        // empty list would throw ArithmeticException.
        _pages.value = createPages() // Define el valor inicial en el init
        startAutoScroll()
    }

    /**
     * Logs and stores the index as given, with no range check.
     */
    fun setCurrentPage(pageIndex: Int) {
        (this.application as IBradavoApplication).logger.logD("onSwiped", pageIndex.toString())
        _currentPage.value = pageIndex
    }

    fun startAutoScroll() {
        viewModelScope.launch {
            // Runs once per launch, before the first delay.
            dataRepository.updateLoginStatus(false)

            // Advance to the next page every 6 seconds, wrapping around at the end
            while (true) {
                // The loop ends only when viewModelScope is cancelled as the ViewModel is cleared.
                delay(6000)
                // With three pages, index 2 becomes (2 + 1) % 3 = 0.
                _currentPage.value =
                    (_currentPage.value + 1) % _pages.value.size
            }
        }
    }

    /**
     * Resolves strings through the Application context at call time.
     */
    fun createPages(): List<Page> =
        listOf(
            Page(
                R.drawable.splash_1,
                application.getString(R.string.splash_title_1),
                application.getString(R.string.splash_txt_1),
            ),
            Page(
                R.drawable.splash_2,
                application.getString(R.string.splash_title_2),
                application.getString(R.string.splash_txt_2),
            ),
            Page(
                R.drawable.splash_3,
                application.getString(R.string.splash_title_3),
                application.getString(R.string.splash_txt_3),
            ),
        )

    /**
     * Same drawables and order as createPages, but strings come from the given context. The
     * current index is left unchanged.
     */
    fun updatePages(context: Context) {
        _pages.value =
            listOf(
                Page(
                    R.drawable.splash_1,
                    context.getString(R.string.splash_title_1),
                    context.getString(R.string.splash_txt_1),
                ),
                Page(
                    R.drawable.splash_2,
                    context.getString(R.string.splash_title_2),
                    context.getString(R.string.splash_txt_2),
                ),
                Page(
                    R.drawable.splash_3,
                    context.getString(R.string.splash_title_3),
                    context.getString(R.string.splash_txt_3),
                ),
            )
    }
}
