/*
 * Pairs each persona action, block or unblock, with its relative request path.
 */
package com.bradavo.peopleui.peopleviewmodel

sealed class Endpointss(val url: String) {
    object MAP_V1_PERSONA_BLOCK : Endpointss(url = "map/v1/mobile/persona/block")
    object MAP_V1_PERSONA_UNBLOCK : Endpointss(url = "map/v1/mobile/persona/unblock")
}
