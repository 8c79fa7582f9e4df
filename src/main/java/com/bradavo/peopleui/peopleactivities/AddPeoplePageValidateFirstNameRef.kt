/*
 * Forwards each first-name string to the view model's validateFirstName so the page can pass a
 * plain function.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.peopleui.peopleviewmodel.AddPeopleViewModel

class AddPeoplePageValidateFirstNameRef(private val viewModel: AddPeopleViewModel):
    (String) -> Unit {
    override fun invoke(firstName: String) {
        viewModel.validateFirstName(firstName)
    }
}
