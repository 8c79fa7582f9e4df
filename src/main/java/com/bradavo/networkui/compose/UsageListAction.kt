package com.bradavo.networkui.compose

import com.bradavo.uitoolkit.compose.models.UsageListItemModel

/**
 * Ignores the usage item; a single shared object serves every use.
 */
internal object UsageListAction : (UsageListItemModel) -> Unit {
    override operator fun invoke(it: UsageListItemModel) {}
}
