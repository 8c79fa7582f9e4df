package com.bradavo.settingsui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import com.bradavo.auth.di.AuthLib
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.User
import com.bradavo.testing.AppRule
import com.bradavo.testing.ScreenSupport
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import stubs.server.routes.AuthRoutes

/** What the settings tests share: signing in, starting screens by their action, waiting, finding. */
class SettingsTestSupport(private val appRule: AppRule, compose: ComposeTestRule) : ScreenSupport(compose) {
    fun persisted(key: String) = runBlocking { appRule.app.persistentData.getStringPersist(key) }
    fun persistedBool(key: String) = runBlocking { appRule.app.persistentData.getBoolPersist(key) }

    /** Logs in as the stand-in's seeded account, with the dashboard the home screen stores. */
    fun signIn(routerOnboarded: Boolean = true) {
        appRule.loginUser(AuthRoutes.EMAIL) { setPassword(AuthRoutes.PASSWORD).setSpid(AuthRoutes.SPID) }
        appRule.app.runtimeState.putAnyState(
            "DASHBOARD",
            DashboardResponseModel(routerOnboarded = routerOnboarded, user = User(firstName = "Sam", lastName = "User", email = AuthRoutes.EMAIL))
        )
    }

    /** The node tagged [tag] ([index] -1: the last one, on the newest screen). */
    fun tag(tag: String, index: Int = 0): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        val all = compose.onAllNodesWithTag(tag, useUnmergedTree = true)
        return if (index < 0) all.onLast() else all[index]
    }

    fun text(text: String, index: Int = 0, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithText(text, substring)[index]
    }

    /** Swipes the row tagged [tag] open and taps the delete area it uncovers at its right end. */
    fun deleteSwipedRow(tag: String) {
        val row = tag(tag)
        val bounds = row.fetchSemanticsNode().boundsInRoot
        row.performTouchInput { swipeLeft(startX = right - 1f, endX = left) }
        waitFor { row.fetchSemanticsNode().boundsInRoot != bounds }
        compose.onAllNodes(isRoot()).onLast().performTouchInput { click(Offset(bounds.right - 10f, bounds.center.y)) }
    }

    /** The Android views of type [T] on [activity]'s screen (those Compose hosts included). */
    inline fun <reified T : View> views(activity: Activity): List<T> = all(activity.window.decorView).filterIsInstance<T>()
    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    fun loginStatus() = runBlocking { AuthLib.getUserRepository().userDetailFlow.first().loginStatus }

    /** Text field [i] of the [count] on the newest screen (earlier screens stay composed). */
    fun field(i: Int, count: Int): SemanticsNodeInteraction {
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= count }
        val all = compose.onAllNodes(hasSetTextAction())
        return all[all.fetchSemanticsNodes().size - count + i]
    }

    /** Taps the text of [node] on the first character of its annotation [tag] (a link), as a user would. */
    fun tapAnnotation(node: SemanticsNodeInteraction, tag: String) {
        val layout = mutableListOf<TextLayoutResult>()
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val link = layout[0].layoutInput.text.let { it.getStringAnnotations(tag, 0, it.length).single() }
        node.performTouchInput { click(layout[0].getBoundingBox(link.start).center) }
    }

    /** Whether the switch [node] shows on. */
    fun isOn(node: SemanticsNodeInteraction) =
        node.fetchSemanticsNode().config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On

    /** Taps the node through its click action (rows below the small default screen have no size to touch). */
    fun tap(node: SemanticsNodeInteraction) {
        if (SemanticsActions.OnClick in node.fetchSemanticsNode().config) node.performSemanticsAction(SemanticsActions.OnClick)
        else node.performClick()
    }

}
