/*
 * Serializable persona record whose nullable fields take these defaults when their keys are
 * absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class Persona(val isScheduledBlocked: Boolean? = false,val name: String? = "", val personaId: String? = ""){}
