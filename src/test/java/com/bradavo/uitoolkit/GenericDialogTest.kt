/*
 * Checks GenericDialog's buttons on a plain Application, so only the composable is exercised.
 * Every click is followed by a 500 ms clock advance, because the callbacks run only after the exit
 * animation. The clicks list records order, so each assert proves that every button called its own
 * callback exactly once.
 */
package com.bradavo.uitoolkit

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GenericDialogTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit creates a new instance for each test, so the list starts empty every time.
     */
    private val clicks = mutableListOf<String>()

    @Test
    fun eachButtonCallsItsOwnCallbackAfterTheExitAnimation() {
        rule.setContent {
            GenericDialog("Title", "Message", "Ok", "Cancel", Color.Blue, { clicks += "ok" }, { clicks += "cancel" })
        }
        rule.onNodeWithText("Ok").performClick()
        // Without this advance the exit animation would not finish, and the callback would not yet
        // have run.
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Cancel").performClick()
        rule.mainClock.advanceTimeBy(500)
        assertEquals(listOf("ok", "cancel"), clicks)
    }

    @Test
    fun otherParameterNamesAndATrailingLambdaReachTheSameButtons() {
        rule.setContent {
            GenericDialog(title = "Title", description = "Message", positiveText = "Yes", negativeText = "No", color = Color.Red,
                positiveClick = { clicks += "yes" }) { clicks += "no" }
        }
        rule.onNodeWithText("Message").assertExists()
        rule.onNodeWithText("No").performClick()
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Yes").performClick()
        rule.mainClock.advanceTimeBy(500)
        assertEquals(listOf("no", "yes"), clicks)
    }

    @Test
    fun aNullNegativeTextLeavesOnlyThePositiveButton() {
        rule.setContent {
            GenericDialog("Title", "Message", "Ok", null, Color.Blue, { clicks += "ok" }, { clicks += "cancel" })
        }
        // With negative text null, no Cancel button is drawn and "cancel" is never recorded.
        rule.onNodeWithText("Cancel").assertDoesNotExist()
        rule.onNodeWithText("Ok").performClick()
        rule.mainClock.advanceTimeBy(500)
        assertEquals(listOf("ok"), clicks)
    }
}
