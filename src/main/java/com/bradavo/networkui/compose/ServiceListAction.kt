/*
 * Singleton function object that receives a ServiceListModel and returns without using it.
 */
package com.bradavo.networkui.compose

import com.bradavo.uitoolkit.compose.basic.mynetwork.ServiceListModel

internal object ServiceListAction : (ServiceListModel) -> Unit {
    override operator fun invoke(it: ServiceListModel) {}
}
