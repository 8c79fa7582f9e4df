package com.bradavo.peopleui.peopleactivities

import com.bradavo.peopleui.peopleviewmodel.PeopleEditViewModel

/**
 * Forwards each first name string it is given to the view model's validateFirstName check.
 */
class ValidateFirstNameReference (private val viewModel: PeopleEditViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.validateFirstName(p1)
    }
}
