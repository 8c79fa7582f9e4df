/*
 * Builds the bandwidth speed-test screen inside a ConstraintLayout scope. It stacks four pieces
 * from top to bottom: a header with a back action, a speed-test heading, a "last test ran on"
 * line, and a column holding the run-test button and the result rows. Each piece links its top to
 * the bottom of the piece above and its start to the parent's start. The caller creates the class
 * with the scope and screen data, then calls it as a composable. It resets the scope before
 * placing children and calls onHelpersChanged afterwards if the scope's helper hash changed
 * meanwhile.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthRunTestBtn
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.ButtonState
import com.bradavo.uitoolkit.compose.basic.mynetwork.equipment.EquipmentHeader
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Holds every value invoke reads; scope must be the ConstraintLayoutScope this content is composed
 * into, since all references and constraints are created on it.
 */
internal class _BandwidthTestConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val onBackClick: () -> Unit,
    private val dirty: Int,
    private val lastTestRanOn: String,
    private val primaryColor: Color,
    private val buttonState: ButtonState,
    private val onRunSpeedTestClick: () -> Unit,
    private val runningLabel: String,
    private val bandWidthTest: List<BandwidthTestData?>,
    private val isBradavoDevice: Boolean
) {
    @Composable
    operator fun invoke() {
        // The hash is captured before reset so it can be compared with the value after all
        // children are placed; reset clears earlier constraints so they are applied again on this
        // composition.
        val helpers = ( this.scope.helpersHashCode ).also {
            //Apply the constraints when helpersHashCode changes.
            this.scope.reset()
        }
        with(scope) {
            // The four references are destructured in creation order, and each later element is
            // constrained to the one before it, so reordering them changes the vertical chain.
            val (bandwidthTestLayoutEquipHeader, bandwidthTestLayoutSpeedHeading, bandwidthTestLayoutLastRanTime, bandwidthTestLayoutConstraintLayoutColumn) = createRefs()

            EquipmentHeader(modifier = Modifier
                .padding(start = 16.dp)
                .constrainAs(bandwidthTestLayoutEquipHeader) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },stringResource(R.string.header_back_img), remember(onBackClick) {
                { onBackClick() }
            })
            // The constraint lambda is remembered with the header reference as key, so it is
            // rebuilt only when that reference changes.
            HeadingInfo(
                stringResource(R.string.speed_test), modifier = Modifier.padding(
                    start = 0.dp
                ).constrainAs(
                    bandwidthTestLayoutSpeedHeading,
                    remember<ConstrainScope.() -> Unit>(bandwidthTestLayoutEquipHeader) {
                        {
                            top.linkTo(bandwidthTestLayoutEquipHeader.bottom)
                            start.linkTo(parent.start)
                        }
                    }
                ),
                "",
                "",
                {}
            )


            // The label and the date are joined with one space, so a label "Last test ran on" and
            // a value "Monday" show "Last test ran on Monday".
            Text(
                stringResource(R.string.last_test_ran_on) + " " + lastTestRanOn,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .constrainAs(
                        bandwidthTestLayoutLastRanTime,
                        remember<ConstrainScope.() -> Unit>(bandwidthTestLayoutSpeedHeading) {
                            {
                                top.linkTo(bandwidthTestLayoutSpeedHeading.bottom)
                                start.linkTo(parent.start)
                            }
                        }
                    ), style = TextStyle(fontWeight = FontWeight.W400, fontFamily = openSans)
            )
            Column(
                modifier =Modifier
                    .padding(start = 18.dp, end = 18.dp)
                    .constrainAs(
                        bandwidthTestLayoutConstraintLayoutColumn,
                        remember<ConstrainScope.() -> Unit>(bandwidthTestLayoutLastRanTime) {
                            {
                                top.linkTo(bandwidthTestLayoutLastRanTime.bottom)
                                start.linkTo(parent.start)
                            }
                        }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The click lambda is remembered with onRunSpeedTestClick as key, so a new wrapper
                // is made only when the callback itself changes.
                BandwidthRunTestBtn(
                    primaryColor,
                    buttonState,
                    stringResource(R.string.Speed_test_Btn),
                    remember(onRunSpeedTestClick) {
                        { onRunSpeedTestClick() }
                    },
                    runningLabel
                )
                LazyColumn(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = 16.dp, bottom = 16.dp)
                ) {

                    // Null entries are dropped, so a list of [a, null, b] gives two rows. Each
                    // value is turned into a string and formatted according to isBradavoDevice. Each
                    // row's isDirty flag is remembered with dirty as key, so it is read again only
                    // when dirty changes.
                    items(bandWidthTest.filterNotNull()) { data ->
                        BandwidthResultRow(
                            data.type,
                            data.units,
                            formatNumberInDecimal(data.value.toString(),isBradavoDevice),
                            remember(key1 = dirty) { data.isDirty }
                        )
                    }
                }
            }
        }

        // A changed helper hash means the constraints differ from those captured at the start, so
        // the caller is told and can react to the new layout.
        if(helpers != scope.helpersHashCode){
            onHelpersChanged()}
    }
}
