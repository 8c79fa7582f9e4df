/*
 * Wraps validateFirstName on one EditThingsViewModel as a (String) -> Unit function value bound to
 * that view model.
 */
package com.bradavo.thingsui.activities

import com.bradavo.thingsui.viewmodels.EditThingsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EditThingsPageValidateFirstName(
  private val viewModel: EditThingsViewModel,
) : FunctionReferenceImpl(
    1,
    viewModel,
    EditThingsViewModel::class.java,
    "validateFirstName",
    "validateFirstName(Ljava/lang/String;)V",
    0
  ), (String) -> Unit {
  override fun invoke(firstName: String) {
    // Each string passed in goes unchanged to the view model.
    viewModel.validateFirstName(firstName)
  }
}
