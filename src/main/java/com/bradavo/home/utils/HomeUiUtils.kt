/*
 * Provides the onboarding router-model table from one function. The Context is used only to
 * localize the display name of the last entry. Every other display name is a literal, so only that
 * entry follows the device language.
 */
package com.bradavo.home.utils

import android.content.Context
import com.bradavo.home.R
import com.bradavo.home.activities.scandevice.model.RouterOnboardConfigModel

/**
 * Each call to getRouterModelsList builds a new list of twelve entries. The second field is the
 * first with dots and slashes dropped: "U6.1/U6.2" becomes "U61U62" and "U4.2" becomes "U42". The
 * last entry uses the literal "OTHER" instead of its localized name.
 */
object HomeUiUtils {

    /**
     * Router models offered in onboarding, each with its default, plug-in, ethernet and
     * confirm-connection pictures. The last entry ("other") is the fallback for an unknown model.
     * Part numbers are matched against the label's pn1 value with dashes removed.
     */
    fun getRouterModelsList(context: Context): List<RouterOnboardConfigModel> = listOf(
        RouterOnboardConfigModel("GS7", "GS7", R.drawable.gs7_1, R.drawable.gs7_2, R.drawable.gs7_3, R.drawable.gs7_4),
        RouterOnboardConfigModel("P4", "P4", R.drawable.p4_1, R.drawable.p4_2, R.drawable.p4_3, R.drawable.p4_4),
        RouterOnboardConfigModel("U1OXE", "U1OXE", R.drawable.u1oxe_1, R.drawable.u1oxe_2, R.drawable.u1oxe_3, R.drawable.u1oxe_4),
        RouterOnboardConfigModel("U4", "U4", R.drawable.u4_1, R.drawable.u4_2, R.drawable.u4_3, R.drawable.u4_4),
        RouterOnboardConfigModel("U4.2", "U42", R.drawable.u4_2_1, R.drawable.u4_2_2, R.drawable.u4_2_3, R.drawable.u4_2_4),
        RouterOnboardConfigModel("U6.1/U6.2", "U61U62", R.drawable.u61and62_1, R.drawable.u61and62_2, R.drawable.u61and62_3, R.drawable.u61and62_4),
        RouterOnboardConfigModel("U6.3", "U63", R.drawable.u63_1, R.drawable.u63_2, R.drawable.u63_3, R.drawable.u63_4),
        RouterOnboardConfigModel("U6E", "U6E", R.drawable.u6e_1, R.drawable.u6e_2, R.drawable.u6e_3, R.drawable.u6e_4),
        RouterOnboardConfigModel("U6T", "U6T", R.drawable.u6t_1, R.drawable.u6t_2, R.drawable.u6t_3, R.drawable.u6t_4),
        RouterOnboardConfigModel("U6W", "U6W", R.drawable.u6w_1, R.drawable.u6w_2, R.drawable.u6w_3, R.drawable.u6w_4),
        RouterOnboardConfigModel("U6X", "U6X", R.drawable.u6x_1, R.drawable.u6x_2, R.drawable.u6x_3, R.drawable.u6x_4),
        RouterOnboardConfigModel(context.getString(R.string.other), "OTHER", R.drawable.others_1, R.drawable.others_2, R.drawable.others_3, R.drawable.others_4)
    )
}
