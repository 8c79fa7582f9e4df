package com.bradavo.home.model

import kotlinx.serialization.Serializable

/** Device model and vendor; both default to empty strings. */
@Serializable
data class Fingerprint(val model: String = "", val vendor: String = "")
