/*
 * Renders one alerts-filter option label as composable content. The class captures an
 * AlertsFilterModel and, when invoked during composition, draws its displayName in 16sp
 * regular-weight openSans with the black_600 colour resource.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.AlertsFilterModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

class AlertsFilterLabelText(private val label: AlertsFilterModel) : @Composable () -> Unit {


    /**
     * Must run inside composition, because colorResource and Text are composable calls.
     */
    @Composable
    override fun invoke() {
        Text(
            text = label.displayName,
            color = colorResource(id = R.color.black_600),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
    }


}
