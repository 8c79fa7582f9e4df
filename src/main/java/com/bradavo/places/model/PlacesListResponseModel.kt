/*
 * Wraps a list of Place entries for kotlinx serialization, empty by default.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

/**
 * The default lets decoding succeed when "places" is absent.
 */
@Serializable
data class PlacesListResponseModel( var places:List<Place> = listOf<Place>())
