package com.bradavo.peopleui.peoplecompose

import com.bradavo.uitoolkit.compose.models.Stations

/**
 * No-op station handler; the given Stations argument is ignored entirely.
 */
internal object PeopleViewProfileUiStationAction4: (Stations) -> Unit {
    override fun invoke(station: Stations) {
    }
}
