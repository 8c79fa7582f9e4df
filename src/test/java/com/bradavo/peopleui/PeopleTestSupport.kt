package com.bradavo.peopleui

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.testing.AppRule
import com.bradavo.testing.ScreenSupport
import stubs.server.routes.PeopleRoutes

/** What the people tests share: the mode, starting screens by their action, waiting and finding. */
class PeopleTestSupport(private val appRule: AppRule, compose: ComposeTestRule) : ScreenSupport(compose) {
    init {
        onFail = { "calls: " + appRule.store.calls.joinToString { "${it.method} ${it.path}" } }
    }

    fun person(name: String) = PeopleRoutes.people(appRule.store).values.single { it.name == name }

    /** Logs in and puts the dashboard the home screen stores: parental control, or persona when [persona]. */
    fun signIn(persona: Boolean = false) {
        appRule.loginUser()
        appRule.app.runtimeState.putAnyState(
            "DASHBOARD",
            DashboardResponseModel(CIEPinstalled = true, CIEPreferrer = listOf(if (persona) "smarttown" else "experience"))
        )
    }

    /** Rows below the fold of a lazy list are composed only once scrolled to. */
    private fun scrollTo(matcher: SemanticsMatcher) =
        compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
            runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(matcher) }
        }

    fun tag(tag: String, index: Int = 0): SemanticsNodeInteraction {
        waitFor { scrollTo(hasTestTag(tag)); compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[index].also { runCatching { it.performScrollTo() } }
    }

    /** The [index]th node showing [text]; -1 for the last (the one in a dialog above the screen). */
    fun text(text: String, index: Int = 0): SemanticsNodeInteraction {
        val all = { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size }
        waitFor { scrollTo(hasText(text)); all() > maxOf(index, 0) }
        return compose.onAllNodesWithText(text, useUnmergedTree = true)[if (index < 0) all() - 1 else index].also { runCatching { it.performScrollTo() } }
    }
}
