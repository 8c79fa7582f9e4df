/*
 * Shared string keys, each holding the upper-case underscore form of its name.
 */
package com.bradavo.baseui.utils

object BaseConstants {

  const val INVITED = "INVITED"
  const val CIEP_ENABLED = "CIEP_ENABLED"
  const val CIEPcustomName = "CIEP_CUSTOM_NAME"
  const val CIEScustomName = "CIES_CUSTOM_NAME"
}
