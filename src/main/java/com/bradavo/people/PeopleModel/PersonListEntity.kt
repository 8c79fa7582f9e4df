/*
 * Serializable record of ids, a name, an avatar URL, two blocking flags and a list of
 * PersonAddEntity stations.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any key.
 */
@Serializable
data class PersonListEntity (

    val personaId           : String     = "",
    val name                : String     = "",
    val avatarUrl           : String     = "",
    val blocked             : Boolean   = false,
    val isScheduledBlocked  : Boolean   = false,
    val id                  : String     = "",
    val stations            : ArrayList<PersonAddEntity> = ArrayList()
)
