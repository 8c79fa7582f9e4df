package com.bradavo.settingsui.activities

import com.bradavo.settingsui.viewmodels.AboutViewModel
import com.bradavo.settingsui.viewmodels.AccountAndAdminEditViewModel
import com.bradavo.settingsui.viewmodels.MyAccountSettingViewModel
import com.bradavo.settingsui.viewmodels.SecondaryAdminDetailsViewModel
import com.bradavo.settingsui.viewmodels.SettingsAlertViewModel
import com.bradavo.settingsui.viewmodels.SettingsViewModel
import com.bradavo.settingsui.viewmodels.TermsAndConditionViewModel

/*
 * The screens call setBradavoDevice(...) on their view models, which hold the flag as the property
 * isBradavoDevice: these accept that call form.
 */
internal fun SettingsViewModel.setBradavoDevice(value: Boolean) { isBradavoDevice = value }
internal fun AccountAndAdminEditViewModel.setBradavoDevice(value: Boolean) { isBradavoDevice = value }
internal fun MyAccountSettingViewModel.setBradavoDevice(value: Boolean) { isBradavoDevice = value }
internal fun SecondaryAdminDetailsViewModel.setBradavoDevice(value: Boolean) { isBradavoDevice = value }
internal fun SettingsAlertViewModel.setBradavoDevice(value: Boolean) { isBradavoDevice = value }
internal fun AboutViewModel.setBradavoDevice(value: Boolean) { isBradavoDevice = value }
internal fun TermsAndConditionViewModel.setBradavoDevice(value: Boolean) { isBradavoDevice = value }
