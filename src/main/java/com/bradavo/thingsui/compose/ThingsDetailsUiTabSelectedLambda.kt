/*
 * Handles a tab selection by storing the index, notifying a callback and then setting a localized
 * label for the chosen filter.
 */
package com.bradavo.thingsui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bradavo.things.model.DeviceGraphFilter
import com.bradavo.thingsui.R
import kotlin.jvm.internal.Ref

/**
 * The context is held in a shared reference and read on each call, so the Context used is
 * whichever one the reference holds at that moment.
 */
internal class ThingsDetailsUiTabSelectedLambda(
    private val onTabSelected: (Int) -> Unit,
    private val tabsList: List<DeviceGraphFilter>?,
    private val context: Ref.ObjectRef<Context>,
    private val selectedTabIndexDelegate: MutableState<Int>,
    private val selectedTabValueDelegate: MutableState<String>
) : (Int) -> Unit {

    /**
     * A null tabsList or a filter type other than the five listed leaves the label unchanged. For
     * example, type "day" sets the days string.
     */
    override fun invoke(index: Int) {
        this.selectedTabIndexDelegate.value = index
        this.onTabSelected.invoke(index)
        // Map the selected filter type to its localized label
        when (this.tabsList?.get(index)?.type) {
            "day" -> this.selectedTabValueDelegate.value = this.context.element.getString(R.string.wfbh_days)
            "min" -> this.selectedTabValueDelegate.value = this.context.element.getString(R.string.f_min)
            "hour" -> this.selectedTabValueDelegate.value = this.context.element.getString(R.string.f_hour)
            "week" -> this.selectedTabValueDelegate.value = this.context.element.getString(R.string.f_week)
            "month" -> this.selectedTabValueDelegate.value = this.context.element.getString(R.string.f_month)
            else -> this.tabsList?.get(index)?.type
        }
    }
}
