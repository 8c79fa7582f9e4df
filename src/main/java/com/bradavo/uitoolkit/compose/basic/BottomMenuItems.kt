/*
 * Lists bottom menu entries, each carrying a drawable resource id for its icon; NETWORK reuses the
 * HOME drawable.
 */
package com.bradavo.uitoolkit.compose.basic

import com.bradavo.uitoolkit.R

enum class BottomMenuItems(val imageId: Int) {
    HOME(R.drawable.v5_footer_home),
    PEOPLE(R.drawable.v5_footer_people),
    PLACES(R.drawable.v5_footer_places),
    THINGS(R.drawable.v5_footer_things),
    SETTINGS(R.drawable.v5_footer_settings),
    NETWORK(R.drawable.v5_footer_home)}
