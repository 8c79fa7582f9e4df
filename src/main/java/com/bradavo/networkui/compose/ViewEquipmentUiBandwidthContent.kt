/*
 * Draws one row inside a ConstraintLayout: a speed-test title, a bandwidth value line with inline
 * upload and download images, and a right arrow at the end. The class holds the layout scope, the
 * bandwidth strings and the change-flag words, and its invoke runs as the layout's content. On
 * each pass it resets the scope and creates references, then draws the title. It takes the value
 * text from either the router bandwidth or the exceeded-limit rate, draws the value and the arrow,
 * and finally compares helper hash codes. Constraint blocks are remembered, so they are rebuilt
 * only when the references they link to change.
 */
package com.bradavo.networkui.compose

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstrainScope

import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

data class ViewEquipmentUiBandwidthContent(
    private val scope: ConstraintLayoutScope,
    private val changedBits: Int,
    private val onHelpersChanged: () -> Unit,
    private val limitExceeded: String,
    private val download: String,
    private val upload: String,
    private val uploadUnit: String,
    private val downloadUnit: String,
    private val dirty1: Int,
    private val bandwidthTestID: String,
    private val dirty2: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedBits: Int) {
        // The change flags masked with 11 equal 2 only when nothing relevant changed. Together
        // with composer.skipping, this skips the whole content and keeps the previous output.
        if ((changedBits and 11) xor 2 == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Read before reset so it can be compared with the value after the children are laid
            // out; a difference triggers onHelpersChanged.
            val helpersHashCode = scope.helpersHashCode

            // Clears the scope's references from any earlier pass before new ones are created
            // below.
            scope.reset()
            val scope = scope
            var componentsOfComposer = scope.createRefs()
            val title = componentsOfComposer.component1()
            val bandwidthValue = componentsOfComposer.component2()
            val arrow = componentsOfComposer.component3()

            componentsOfComposer.component4()
            val stringResource = stringResource(
                R.string.speed_test, composer, 0
            )
            val titleStyle = TextStyle(
                color = colorResource(
                    com.bradavo.uitoolkit.R.color.black_700,
                    composer,
                    0
                ),
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
                textAlign = TextAlign.Start
            )
            val baseModifier = Modifier
            val modifier = baseModifier.padding(start = 16.dp)
            // Remembers the title's constraint block keyed on the arrow reference. It is rebuilt
            // only when the arrow reference changes or nothing is stored yet; otherwise the stored
            // instance is reused.
            sourceInformationMarkerStart(composer, 1157296644, "CC(remember)P(1):Composables.kt#9igjgp")
            val changed = composer.changed(arrow)
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue == Composer.Empty) {
                rememberedValue = ViewEquipmentUiTitleConstraints(arrow)
                composer.updateRememberedValue(rememberedValue)
            }

            sourceInformationMarkerEnd(composer)
            // The remembered value is a ViewEquipmentUiTitleConstraints, which implements
            // Function1 of ConstrainScope, so the cast to a ConstrainScope receiver lambda holds.
            Text(
                text = stringResource,
                modifier = scope.run { modifier.constrainAs(title, rememberedValue as ConstrainScope.() -> Unit) },
                style = titleStyle
            )
            // An empty limitExceeded string selects the normal router bandwidth text. Any
            // non-empty string switches to text built from that string instead.
            val noLimitsExceeded = limitExceeded.isEmpty()
            val bandwidth: AnnotatedString
            if (noLimitsExceeded) {
                // Counting from bit 0, dirty1 bits 22-24 move to positions 1-3, bits 25-27 to 4-6,
                // bits 19-21 to 7-9 and bits 16-18 to 10-12. That is one 3-bit slot per argument,
                // in call order.
                composer.startReplaceableGroup(-673350072)
                val download = download
                val upload = upload
                val uploadUnit = uploadUnit
                val downloadUnit = downloadUnit

                // Forward the change flags of the four bandwidth arguments
                bandwidth = bandwidthForRouter(
                    download,
                    upload,
                    uploadUnit,
                    downloadUnit,
                    composer,
                    (this.dirty1 shr 21 and 14) or (this.dirty1 shr 21 and 112) or
                        (this.dirty1 shr 12 and 896) or (this.dirty1 shr 6 and 7168)
                )
                composer.endReplaceableGroup()
            } else {
                // Reads the current Context from LocalContext because amazingSpeed takes it as its
                // first argument. getPhyLinkRateValue and getPhyLinkRateUnit derive the value and
                // the unit from limitExceeded, and dirty1 bits 28-30 become that call's flags at
                // positions 1-3.
                composer.startReplaceableGroup(-673349689)
                val localContext = LocalContext
                sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
                val localObject = composer.consume(localContext)
                sourceInformationMarkerEnd(composer)

                bandwidth = amazingSpeed(
                    localObject as Context, getPhyLinkRateValue(
                        limitExceeded
                    ),
                    getPhyLinkRateUnit(
                        limitExceeded,
                        composer,
                        this.dirty1 shr 27 and 14
                    ),
                    composer,
                    8
                )
                composer.endReplaceableGroup()
            }
            // Passed as inlineContent of the value Text, so inline placeholders in the bandwidth
            // string resolve to these images.
            val bandwidthImages = uploadDownloadImages(composer, 0)
            val valueStyle = TextStyle(
                color = colorResource(
                    com.bradavo.uitoolkit.R.color.gray_5,
                    composer,
                    0
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans,
                textAlign = TextAlign.Start
            )
            val modifier2 =
                baseModifier.padding(start = 16.dp)
            // Keyed on both the title and arrow references, because the value links to the title's
            // bottom and the arrow's start; a change in either rebuilds the block.
            sourceInformationMarkerStart(composer, 511388516, "CC(remember)P(1,2):Composables.kt#9igjgp")
            val changedFirst = composer.changed(title)
            val changedSecond = composer.changed(arrow)
            var valueConstraints = composer.rememberedValue()
            if (changedFirst || changedSecond || valueConstraints == Composer.Empty) {
                valueConstraints = ViewEquipmentUiValueConstraints(
                    title,
                    arrow
                )
                composer.updateRememberedValue(valueConstraints)
            }

            val rememberedConstraints = valueConstraints
            sourceInformationMarkerEnd(composer)
            val constrainViewEquipment = scope.run {
                modifier2.constrainAs(bandwidthValue, rememberedConstraints as ConstrainScope.() -> Unit)
            }

            // The test-tag semantics block is remembered per bandwidthTestID and is recreated only
            // when that string changes.
            sourceInformationMarkerStart(composer, 1157296644, "CC(remember)P(1):Composables.kt#9igjgp")
            val changedFirst2 = composer.changed(bandwidthTestID)
            var testTagValue = composer.rememberedValue()
            if (changedFirst2 || testTagValue == Composer.Empty) {
                testTagValue = ViewEquipmentUiBandwidthTestTag(bandwidthTestID)
                composer.updateRememberedValue(testTagValue)
            }

            sourceInformationMarkerEnd(composer)
            // With mergeDescendants false, the test tag applies to this Text's own semantics node.
            Text(
                text = bandwidth,
                modifier = constrainViewEquipment.semantics(
                    false,
                    testTagValue as Function1<SemanticsPropertyReceiver, Unit>
                ),
                inlineContent = bandwidthImages,
                style = valueStyle
            )
            // The arrow is 15dp square with 15dp end padding. Its constraints link to no other
            // reference, so the shared ViewEquipmentUiArrowConstraints object is passed directly
            // without remember.
            val painter = painterResource(com.bradavo.uitoolkit.R.drawable.v5_right_arrow, composer, 0)
            val arrowSize = 15.dp
            val constrainDefaultImage = scope.run {
                baseModifier.padding(end = arrowSize).then(Modifier.height(arrowSize).width(arrowSize)).constrainAs(arrow, ViewEquipmentUiArrowConstraints)
            }
            val arrowIcon = painter
            val constraintModifier = constrainDefaultImage
            Image(
                painter = arrowIcon,
                contentDescription = null,
                modifier = constraintModifier
            )
            // onHelpersChanged runs only when building this content changed the scope's helper
            // hash; an unchanged hash makes no call.
            if (scope.helpersHashCode != helpersHashCode) {
                this.onHelpersChanged()
            }
        }
    }
}
