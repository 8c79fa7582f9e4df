/*
 * Composable content that calls HomePage with HomeActivity as its receiver, so HomePage reaches
 * the activity's members directly.
 */
package com.bradavo.home.activities

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable

@SuppressLint("CoroutineCreationDuringComposition", "UnrememberedGetBackStackEntry","RememberReturnType")
internal class HomeActivityOnCreateContent(private val activity: HomeActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() = with(activity) {
        HomePage()
    }
}
