package com.bradavo.securityui.uimodels

import com.bradavo.security.model.TrustedListModel

/**
 * State of the trusted list screen (written from NetworkSecurityTrustedListActivity): the list the
 * server sent and its count.
 */
data class NetworkSecurityTrustedListUiModel(
    val trustedListModel: TrustedListModel? = null,
) {
    val securityTrustedList: TrustedListModel
        get() = trustedListModel ?: TrustedListModel()

    val securityTrustedListCount: Int
        get() = securityTrustedList.whitelist?.size ?: 0
}
