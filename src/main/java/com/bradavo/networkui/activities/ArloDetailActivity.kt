/*
 * Shows a detail screen for one Arlo service in Compose. onCreate styles the system bars for
 * edge-to-edge drawing and sets the Compose content. It then loads the model stored under
 * "ARLO_DATA" in the application's runtime state into arloDetail. ArloDetailPage passes that model
 * and a back action to ArloServiceDetailUi.
 */
package com.bradavo.networkui.activities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.ArloServiceDetailUi
import com.bradavo.uitoolkit.compose.basic.mynetwork.ArloServiceListModel

class ArloDetailActivity : BaseActivity() {
    private lateinit var runtimeState: IRuntimeState
    lateinit var arloDetail:ArloServiceListModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigation bar uses a black dark style, and the status bar uses white for both its
        // light-mode and dark-mode scrim.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )
        // Requests dark status bar icons so they stay visible on the white status bar.
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI automation tools can
                        // find them.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background,
            ) {
                ArloDetailPage()
            }
        }
        // Throws ClassCastException if the application does not implement IBradavoApplication.
        runtimeState = (this.application as IBradavoApplication).runtimeState
        // Falls back to an empty model when no Arlo data was stored in the runtime state
        val model = if (runtimeState.getAnyState("ARLO_DATA") is ArloServiceListModel) runtimeState.getAnyState(
            "ARLO_DATA"
        ) as ArloServiceListModel
        else ArloServiceListModel("", "", "", "")
        // ArloDetailPage reads this lateinit field, so composition must not run before this
        // assignment, or it throws UninitializedPropertyAccessException. Because this is a plain
        // field, later changes do not trigger recomposition.
        arloDetail = model

    }

    override fun onStart() {
        super.onStart()
    }

    @Composable
    fun ArloDetailPage() {
        // The back action goes through the dispatcher, so any enabled back callbacks run before
        // the default handling.
        ArloServiceDetailUi(arloDetail){onBackPressedDispatcher.onBackPressed()}
    }
}
