/*
 * Builds the bandwidth test screen as a Scaffold whose content is a ConstraintLayout stacking four
 * boxes: back navigation, a fixed title, the run header and the line chart. Each box is pinned to
 * the parent's start edge, and each top links to the bottom of the box above, so those links set
 * the visual order. Data arrives only as parameters and leaves only through the click lambdas, so
 * the screen holds no state of its own. A sample list and a preview let it render without a
 * caller.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.networkui.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.bradavo.uitoolkit.R as UiToolkitR
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthRunTestBtn
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthTestUsage
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.ButtonState
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.PoweredByOkkla
import com.bradavo.uitoolkit.compose.models.BandWidthTest

/**
 * Callers must supply the colour, the test list and both label strings; click handlers default to
 * no-ops, buttonState defaults to Idle, and the footer shows by default because isSpeedTestByOokla
 * is true.
 */
@Composable
fun BandwidthTestUi(
    primaryColor: Color,
    bandWidthTest: List<BandWidthTest>,
    onRunSpeedTestClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    buttonState: ButtonState = ButtonState.Idle,
    lastTestRanOn: String,
    runningLabel: String,
    isSpeedTestByOokla: Boolean = true,
    isBradavoDevice: Boolean = false,
    onLogoClicked: () -> Unit = {},
    onPrivacyPolicyClicked: () -> Unit = {}
) {
    // System bar insets are applied to the Scaffold itself, so both the bottom bar and the content
    // sit clear of the status and navigation bars.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(
            WindowInsets.systemBars //extends into status bar & nav bar
        ), containerColor = Color.White,
        topBar = {},
        bottomBar = {
           if(isSpeedTestByOokla){
               // When isSpeedTestByOokla is false, the bottom bar lambda emits nothing and the
               // footer slot stays empty.
               PoweredByOkkla(primaryColor = primaryColor,
                   onLogoClicked = onLogoClicked,
                   onPrivacyPolicyClicked = onPrivacyPolicyClicked

               )
           }

        },
        content = { padding ->
            ConstraintLayout(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(padding)
                    .statusBarsPadding()

            ) {
                    // Create references for the composables to constrain
                    val (back, title, header, lineChart) = createRefs()

                    // Contains all backnavigation ui components
                    Box(
                        modifier = Modifier
                            .constrainAs(back) {
                                // This box is anchored to the parent's top-left corner and heads
                                // the vertical chain that the title links to.
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                            }
                    ) {
                        // The wrapper lambda forwards every back tap to the caller's onBackClick.
                        BackNavigationUI(
                            onBackClick = { onBackClick() },
                            lastTestRanOn = lastTestRanOn,
                            buttonState = buttonState,
                            isBradavoDevice = isBradavoDevice,
                            primaryColor = primaryColor,
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                    // Title
                    Box(
                        modifier =
                        Modifier.constrainAs(title) {
                            start.linkTo(parent.start)
                            // Because the title's top links to back.bottom, the title moves down
                            // if the back row grows taller.
                            top.linkTo(back.bottom)
                        }.padding(horizontal = 16.dp)
                    ) {
                        Text(
                            text = "Bandwidth Test",
                            fontSize = 25.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFF063152),
                        )
                    }
                    // Header - Upload and Download
                    Box(modifier = Modifier
                        .constrainAs(header) {
                            start.linkTo(parent.start)
                            // The 10.dp margin adds a gap below the title, on top of this box's
                            // own horizontal padding.
                            top.linkTo(title.bottom, margin = 10.dp)
                        }
                        .padding(horizontal = 10.dp)

                        ){
                        // runningLabel is passed as the title here, so the header shows the
                        // caller's label, not the fixed title above it.
                        BandwidthHeaderUI(
                            buttonState = buttonState,
                            onRunSpeedTestClick = onRunSpeedTestClick,
                            primaryColor = primaryColor,
                            title = runningLabel
                        )
                    }
                    // Line Chart
                    Box(modifier = Modifier.constrainAs(lineChart) {
                        start.linkTo(parent.start)
                        top.linkTo(header.bottom)
                    }
                        .padding(10.dp)
                        ) {
                        // The list and colour are passed through unchanged, so an empty list
                        // reaches the chart as it is.
                        BandwidthLineChart(bandWidthTest, primaryColor)
                    }
            }
        }
    )
}

/**
 * This sample data feeds the preview, and each entry's maxSpeedUnits string matches its
 * speedValue, 7 and 6.
 */
val bandwidthTest = listOf(
    BandWidthTest(
        name = "Network 1",
        download = "7",
        upload = "7",
        ping = 7,
        uploadUnit = "Gbps",
        downloadUnit = "Mbps"
    ),
    BandWidthTest(
        name = "Network 2",
        download = "6",
        upload = "6",
        ping = 6,
        uploadUnit = "Mbps",
        downloadUnit = "Gbps"
    )
)

@Preview(showBackground = true)
@Composable
fun BandwithTestPreview() {
    // Only the required arguments are given, so the handlers stay no-ops, the footer shows, and
    // the header label is empty.
    BandwidthTestUi(
        primaryColor = colorResource(id = R.color.primary),
        bandWidthTest = bandwidthTest,
        lastTestRanOn = "7 oct 1997",
        runningLabel = "",
        buttonState = ButtonState.Idle
    )
}

// Composable slot that draws nothing.
internal val bandwidthTestEmptyContent: @Composable () -> Unit = {}

// The pieces BandwidthTestUi lays out, written from its calls: the back row with the time of the
// last test, the run button and the per-router results.
@Composable
fun BackNavigationUI(
    onBackClick: () -> Unit,
    lastTestRanOn: String,
    buttonState: ButtonState,
    isBradavoDevice: Boolean,
    primaryColor: Color,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = UiToolkitR.drawable.v5_back_btn),
            contentDescription = stringResource(R.string.header_back_img),
            modifier = Modifier.clickable(enabled = buttonState != ButtonState.Running) { onBackClick() }
        )
        Spacer(modifier = Modifier.weight(1f))
        if (lastTestRanOn.isNotEmpty()) {
            Text(
                text = stringResource(R.string.last_test_ran_on) + " " + lastTestRanOn,
                fontSize = 12.sp,
                color = if (isBradavoDevice) primaryColor else Color.Gray,
            )
        }
    }
}

@Composable
fun BandwidthHeaderUI(
    buttonState: ButtonState,
    onRunSpeedTestClick: () -> Unit,
    primaryColor: Color,
    title: String
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp)) {
        BandwidthRunTestBtn(
            primaryColor = primaryColor,
            buttonState = buttonState,
            label = stringResource(R.string.speed_test),
            onClick = onRunSpeedTestClick,
            runningLabel = title
        )
    }
}

@Composable
fun BandwidthLineChart(bandWidthTest: List<BandWidthTest>, primaryColor: Color) {
    Column(modifier = Modifier.fillMaxWidth()) {
        bandWidthTest.forEach {
            BandwidthTestUsage(bandWidthTest = it, isBradavoDevice = it.routerId.isNotEmpty())
            BandwidthDivider()
        }
    }
}

