/*
 * Checks the swap helper and drag-to-reorder from the draggable library. Three 50 dp rows sit in a
 * lazy column, and a long press followed by a drag moves a row. onSwap writes each move into the
 * backing list, and isItemLocked keeps a chosen row from being swapped.
 */
package com.bradavo.uitoolkit

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.compose.reorder.ext.swap
import com.bradavo.uitoolkit.compose.reorder.library.draggable.draggableItem
import com.bradavo.uitoolkit.compose.reorder.library.draggable.rememberDraggableLazyListState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReorderTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun swapMovesTheItemToItsNewPlace() {
        assertEquals(listOf("b", "a", "c"), mutableListOf("a", "b", "c").swap(0, 1))
        // swap moves an element rather than exchanging two. For swap(0, 2), a is taken from index
        // 0 and put at 2, giving b, c, a and not c, b, a. Equal indices leave the list unchanged.
        assertEquals(listOf("b", "c", "a"), mutableListOf("a", "b", "c").swap(0, 2))
        assertEquals(listOf("a", "b", "c"), mutableListOf("a", "b", "c").swap(1, 1))
    }

    /** Shows a, b, c (50 dp each) that reorder by long press and drag; locked items never move. */
    private fun showList(items: MutableList<String>, locked: String? = null) {
        rule.setContent {
            // onSwap uses the list indices of the two rows, and a row is locked when its key
            // equals locked.
            val state = rememberDraggableLazyListState(
                onSwap = { from, to -> items.swap(from.index, to.index) },
                isItemLocked = { it.key == locked }
            )
            // 300 dp holds all three 50 dp rows, so none is scrolled out of the layout during a
            // drag.
            LazyColumn(state = state.state, modifier = Modifier.height(300.dp)) {
                // Each item is its own key, which is what isItemLocked compares to locked.
                items(items, key = { it }) { item ->
                    Box(Modifier.fillMaxWidth().height(50.dp).testTag(item).draggableItem(state, item)) { Text(item) }
                }
            }
        }
    }

    private fun dragDown(tag: String, steps: Int) {
        rule.onNodeWithTag(tag).performTouchInput {
            down(center)
            // Holding past the long-press timeout, plus 100 ms, starts the drag before any
            // movement.
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            repeat(steps) {
                // Each step moves 10 dp, so 6 steps move 60 dp, more than one 50 dp row, taking a
                // past b.
                moveBy(androidx.compose.ui.geometry.Offset(0f, 10.dp.toPx()))
            }
            up()
        }
        rule.waitForIdle()
    }

    @Test
    fun draggingAnItemPastItsNeighbourSwapsThem() {
        val items = mutableStateListOf("a", "b", "c")
        showList(items)
        dragDown("a", 6)
        // After a 60 dp drag, a has passed b and the list reads b, a, c.
        assertEquals(listOf("b", "a", "c"), items.toList())
    }

    @Test
    fun aLockedItemIsNotSwapped() {
        val items = mutableStateListOf("a", "b", "c")
        showList(items, locked = "b")
        dragDown("a", 6)
        // With b locked, the same drag leaves the order unchanged.
        assertEquals(listOf("a", "b", "c"), items.toList())
    }
}
