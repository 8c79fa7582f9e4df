/*
 * Holds the website list response and exposes its saved entries, returning an empty list when the
 * response or its webs are null.
 */
package com.bradavo.peopleui.peopleuimodel

import com.bradavo.people.PeopleModel.WebAddEntity
import com.bradavo.people.PeopleModel.WebListResponse

data class WebsiteUiModel(
    var webListResponse: WebListResponse? = WebListResponse()
) {
    fun getSavedWebsiteList(): List<WebAddEntity> {
    return  webListResponse?.webs.orEmpty()
    }
}
