/*
 * Singleton callback taking a ScheduledPriorityActivity.ScheduleDays value, which it ignores
 * before returning Unit.
 */
package com.bradavo.networkui.compose

import com.bradavo.networkui.activities.ScheduledPriorityActivity

private object ScheduledPriorityUiLambda6 : Function1<ScheduledPriorityActivity.ScheduleDays, Unit> { override fun invoke(value: ScheduledPriorityActivity.ScheduleDays) = Unit }
