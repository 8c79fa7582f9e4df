/*
 * Declares PasscodeUiModel, a class with no fields or methods.
 */
package com.bradavo.settingsui.uimodels

class PasscodeUiModel {

}
