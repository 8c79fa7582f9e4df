/*
 * Drag-to-reorder state shared by lazy lists and grids. The subclasses map their item infos onto
 * edges, index and key; this class follows one dragged item, reports each crossing of another
 * item through onSwap, scrolls when the item is dragged past the viewport, and gives each item
 * the offset to draw it at (Modifier.draggableItem).
 */
package com.bradavo.uitoolkit.compose.reorder.library.draggable

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import com.bradavo.uitoolkit.compose.reorder.library.draggable.model.ItemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Stable
abstract class DraggableState<T>(
    private val coroutineScope: CoroutineScope,
    private val onSwap: (ItemInfo, ItemInfo) -> Unit,
    private val autoscroller: Autoscroller?,
    private val speedFactor: Float,
    private val isItemLocked: ((ItemInfo) -> Boolean)?,
) {
    abstract fun isVertical(): Boolean
    abstract fun isGrid(): Boolean
    abstract fun T.getHeight(): Int
    abstract fun T.getWidth(): Int
    abstract fun T.getTop(): Int
    abstract fun T.getLeft(): Int
    abstract fun T.getBottom(): Int
    abstract fun T.getRight(): Int
    abstract fun T.getItemIndex(): Int
    abstract fun T.getItemKey(): Any
    abstract val viewportStartOffset: Int
    abstract val viewportEndOffset: Int
    abstract val visibleItemsInfo: List<T>
    abstract val layoutMode: LayoutMode
    abstract suspend fun scrollBy(distance: Float)
    abstract suspend fun scrollToItem(index: Int, scrollOffset: Int)
    abstract val firstVisibleItemIndex: Int
    abstract val firstVisibleItemScrollOffset: Int

    /** Key of the item being dragged, or null. */
    var draggedItemKey by mutableStateOf<Any?>(null)
        private set

    // Where the dragged item's top-left stood when the drag began, plus the finger's movement.
    private var dragPosition by mutableStateOf(Offset.Zero)
    private var swappedFromIndex = -1

    private fun itemOf(key: Any?): T? = visibleItemsInfo.firstOrNull { it.getItemKey() == key }

    private fun T.topLeft() = Offset(getLeft().toFloat(), getTop().toFloat())

    private fun T.info() = ItemInfo(getItemIndex(), getItemKey())

    /** Starts dragging the item with [key], unless it is locked or not on screen. */
    fun onDragStart(key: Any) {
        val item = itemOf(key) ?: return
        if (isItemLocked?.invoke(item.info()) == true) return
        draggedItemKey = key
        dragPosition = item.topLeft()
        swappedFromIndex = -1
    }

    /** Moves the dragged item by [delta]; when its centre enters another item, the two swap. */
    fun onDrag(delta: Offset) {
        val dragged = itemOf(draggedItemKey) ?: return
        dragPosition += if (isGrid()) delta else if (isVertical()) Offset(0f, delta.y) else Offset(delta.x, 0f)
        val centre = dragPosition + Offset(dragged.getWidth() / 2f, dragged.getHeight() / 2f)
        // Until the list lays out the last swap, the dragged item still stands at its old index.
        val target = if (dragged.getItemIndex() == swappedFromIndex) null else visibleItemsInfo.firstOrNull { item ->
            val inY = centre.y >= item.getTop() && centre.y < item.getTop() + item.getHeight()
            val inX = centre.x >= item.getLeft() && centre.x < item.getLeft() + item.getWidth()
            item.getItemKey() != draggedItemKey && when {
                isGrid() -> inX && inY
                isVertical() -> inY
                else -> inX
            }
        }
        if (target != null && isItemLocked?.invoke(target.info()) != true) {
            val firstIndex = firstVisibleItemIndex
            val firstOffset = firstVisibleItemScrollOffset
            swappedFromIndex = dragged.getItemIndex()
            onSwap(dragged.info(), target.info())
            // The lazy layout keeps its place by the first visible item's key: when that item
            // moves, put the scroll position back so the list does not jump with it.
            if (dragged.getItemIndex() == firstIndex || target.getItemIndex() == firstIndex) {
                coroutineScope.launch { scrollToItem(firstIndex, firstOffset) }
            }
        }
        autoscroll(dragged)
    }

    private fun autoscroll(dragged: T) {
        val start = if (isVertical()) dragPosition.y else dragPosition.x
        val end = start + if (isVertical()) dragged.getHeight() else dragged.getWidth()
        val overflow = when {
            end > viewportEndOffset -> end - viewportEndOffset
            start < viewportStartOffset -> start - viewportStartOffset
            else -> return
        }
        val distance = (autoscroller?.scrollDistance(overflow) ?: overflow) * speedFactor
        coroutineScope.launch { scrollBy(distance) }
    }

    /** Ends the drag; the item settles into the place it was swapped to. */
    fun onDragEnd() {
        draggedItemKey = null
        dragPosition = Offset.Zero
    }

    /** How far the item with [key] is drawn from its laid-out place (zero unless it is dragged). */
    fun offsetOf(key: Any): Offset {
        if (key != draggedItemKey) return Offset.Zero
        val item = itemOf(key) ?: return Offset.Zero
        return dragPosition - item.topLeft()
    }
}

/**
 * Makes a lazy item draggable by long press: it follows the finger above the others and swaps
 * with the items it crosses. [key] must be the key the item was given in the lazy list or grid.
 */
fun Modifier.draggableItem(state: DraggableState<*>, key: Any): Modifier = this
    .zIndex(if (state.draggedItemKey == key) 1f else 0f)
    .graphicsLayer {
        val offset = state.offsetOf(key)
        translationX = offset.x
        translationY = offset.y
    }
    .pointerInput(state, key) {
        detectDragGesturesAfterLongPress(
            onDragStart = { state.onDragStart(key) },
            onDrag = { change, amount ->
                change.consume()
                state.onDrag(amount)
            },
            onDragEnd = { state.onDragEnd() },
            onDragCancel = { state.onDragEnd() },
        )
    }
