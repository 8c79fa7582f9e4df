package com.bradavo.home.model

import kotlinx.serialization.Serializable

/** Hidden and visible menu entries for a model. */
@Serializable
data class Menu(val hidden: List<String> = emptyList(), val model: String = "", val visible: List<String> = emptyList())
