package com.bradavo.smarthome.environments

/**
 * The environments PreferenceUtil.getApigeeBaseURL chooses between.
 */
enum class EnvironmentsModel { PROD, PROD_CA, STAGE, DEV, DEV_FUNC }
