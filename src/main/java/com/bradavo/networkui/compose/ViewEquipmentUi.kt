/*
 * Builds an equipment detail screen in Jetpack Compose, along with small helpers that format its
 * speed figures. ViewEquipmentUi takes every value and flag from its caller as plain parameters
 * and reports taps back only through callback lambdas. Beyond remembered interaction sources and
 * scroll position, it holds no state of its own. The equipment status string chooses between two
 * branches: PENDING or EXPIRED equipment gets an alert box, while any other status may show the
 * connection section. The link-rate helpers turn a raw rate string into a number and unit pair,
 * and bandwidthForRouter relies on uploadDownloadImages supplying inline icons under matching
 * keys.
 */
package com.bradavo.networkui.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bradavo.networkui.R
import androidx.compose.material3.Text
import androidx.compose.ui.platform.testTag
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.equipment.EquipmentViewConnection
import com.bradavo.uitoolkit.compose.basic.mynetwork.equipment.SetEquipmentAlertView
import com.bradavo.uitoolkit.compose.basic.mynetwork.satThings.SatThingsBelongsTo
import com.bradavo.uitoolkit.compose.basic.mynetwork.satThings.SatThingsDetails
import com.bradavo.uitoolkit.compose.basic.mynetwork.satThings.ViewEquipmentStatusComponent
import com.bradavo.uitoolkit.compose.models.EquipmentDetailModel
import com.bradavo.uitoolkit.compose.uiThemes.black_700

/**
 * Lays out a fixed header, an optional bottom action bar and a scrollable body. Each body row is
 * switched by a Boolean parameter, except the status card, the Options title and the additional
 * details row, which always appear. Status checks ignore case, so "pending" and "Pending" both
 * count as PENDING.
 */
@Composable
fun ViewEquipmentUi(primaryColor: Color, isBradavoDevice: Boolean, showDelete: Boolean,
                    showReboot: Boolean, isRebootEnabled: Boolean, isLedOn: Boolean, isLedBrightness: Boolean,
                    isConnectedTo:Boolean, isBelongsTo:Boolean, content: String, placeName: String,
                    placeCount: String, equipmentDetailModel: EquipmentDetailModel, connectedToRgDetail: EquipmentDetailModel,
                    showBandwidth: Boolean, downloadUnit:String ="",
                    uploadUnit:String = "", download: String, upload: String, limitExceeded: String = "",
                    labelPing: String,bandwidthTestID:String, showReplacingRouterInfo:Boolean = true,
                    onAdditionalDetailsClick: () -> Unit = {}, onBandWidthClick: () -> Unit = {}, onLedLightClick: () -> Unit = {}, onLedBrightnessClick: () -> Unit = {}, onClickCancel: () -> Unit = {},
                    onClickEdit: () -> Unit = {}, onClickReboot: () -> Unit, onClickDelete: () -> Unit, havingIssueClick: () -> Unit = {},
                    onWarningDismiss:()-> Unit,tryAgainClick:()->Unit){
    // System bar inset padding is applied to the whole Scaffold, so the header and bottom bar stay
    // clear of the status and navigation bars. The header's edit action is hidden whenever
    // showDelete is true, so edit and delete are never offered together.
    Scaffold(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
        HeaderWithCancelSave(primaryColor = black_700, isSaveVisible = !showDelete, save = stringResource(id = R.string.people_edit_v4), testId = stringResource(
            id = R.string.cancel_txt
        ), onCancelClick = onClickCancel, onSaveClick = onClickEdit)
    },
        bottomBar = {
            if (showReboot || showDelete) {
                // The bottom bar is composed only when reboot or delete is requested. With both
                // false, the bottom slot emits nothing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            colorResource(id = R.color.white)
                        )
                        .padding(start = 16.dp, end = 16.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        if(showReboot){
                            // The button is drawn disabled through enabled, and the click lambda
                            // also checks isRebootEnabled. As a result, onClickReboot is only
                            // invoked while rebooting is allowed in the current composition.
                            PopUpCancelBtn(enabled = isRebootEnabled, primaryColor = primaryColor, label = stringResource(id = R.string.reboot), cancelBtnTestId = stringResource(R.string.reboot_lay), onClick = { if (isRebootEnabled) onClickReboot() })
                        }
                        if(showDelete){
                           // This 16 dp gap sits above the delete button whenever delete is shown,
                           // even when no reboot button is above it.
                           Spacer(modifier = Modifier.height(16.dp))
                        }
                        if(showDelete){
                            DeleteButton(label = stringResource(id = R.string.delete_small), deleteIconTestId = stringResource(
                                id = R.string.delete_lay
                            ), onClickDelete = { onClickDelete() })
                        }
                        // This 30 dp trailing gap keeps the buttons off the bottom edge and is
                        // added whenever the bar itself is shown.
                        Spacer(modifier = Modifier.height(30.dp))
                    }
                }
            }
        },
            containerColor = Color.White, content = { innerPadding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(innerPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The status card always renders first and is fed the viewed equipment, not
                    // connectedToRgDetail.
                    ViewEquipmentStatusComponent(
                        primaryColor = primaryColor,
                        equipment = equipmentDetailModel,
                        testIdForEquipmentName = stringResource(
                            id = R.string.sat_name_txt
                        ),
                        testIdForStatus = stringResource(
                            id = R.string.sat_status_txt
                        )
                    )

                    // Warning shown for pending or expired equipment.

                    if ((equipmentDetailModel.status.equals("PENDING", true)
                                || equipmentDetailModel.status.equals("EXPIRED", true)
                                )
                                && showReplacingRouterInfo
                            ) {

                        Spacer(modifier = Modifier.height(13.dp))

                        // The alert appears only when showReplacingRouterInfo is true. A PENDING
                        // or EXPIRED item with that flag false shows neither this alert nor the
                        // connection section below.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .background(
                                    colorResource(id = R.color.white)
                                )
                                .padding(start = 16.dp, end = 16.dp)
                        ) {
                            // Retry is offered only for EXPIRED; a PENDING item shows a close
                            // button instead. tryAgainClick, content and havingIssueClick are passed
                            // by position, so their order must follow SetEquipmentAlertView's
                            // parameters.
                            SetEquipmentAlertView(isPending =
                            equipmentDetailModel.status.equals(
                                "PENDING", true),
                                onCloseClick = { onWarningDismiss() }, tryAgainClick = tryAgainClick,
                                content = content, havingIssueClick = havingIssueClick)
                        }

                    }

        // This condition is the exact negation of the alert's status test. With a PENDING or
        // EXPIRED status, the connection section is skipped even if isConnectedTo is true. For
        // example, status "Online" with isConnectedTo true shows the section, but status "expired"
        // never does.
        if(!equipmentDetailModel.status.equals("EXPIRED",true) &&
            !equipmentDetailModel.status.equals("PENDING",true)){
            if(isConnectedTo){
                Spacer(modifier = Modifier.height(13.dp))
                SectionBreakTitle(
                    title = stringResource(R.string.conn_v4),
                    contentDescription =  stringResource(R.string.option_label)
                )
                // The connection row reads connectedToRgDetail, a separate model from the
                // equipmentDetailModel used everywhere else on the screen.
                EquipmentViewConnection(primaryColor = primaryColor, equipment =  connectedToRgDetail, testId = stringResource(R.string.my_networks_equipment_lay))
            }
        }

                    Spacer(modifier = Modifier.height(13.dp))
                    // The Options title always shows, and it is never left empty because the
                    // additional details row below is unconditional.
                    SectionBreakTitle(
                        title = stringResource(R.string.options_v4),
                        contentDescription =  stringResource(R.string.option_label)
                    )
                    if(showBandwidth){
                        Column {
                            val mutableInteractionSource = remember { MutableInteractionSource() }
                            // The whole row, at least 70 dp tall, is clickable, and indication =
                            // null turns off the ripple. Because the interaction source is
                            // remembered inside the if block, it is recreated if showBandwidth
                            // turns false and then true again.
                            ConstraintLayout(
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = mutableInteractionSource,
                                        indication = null,
                                        onClick = { onBandWidthClick() }
                                    )
                                    .heightIn(min = 70.dp)
                                    .wrapContentHeight()
                                    .padding(vertical = 6.dp)
                                    .fillMaxWidth()
                            ) {
                                // Units and figures are passed by position, matching
                                // ViewEquipmentConstraints' order of downloadUnit, uploadUnit,
                                // download, upload. Swapping them would print a unit where a
                                // figure belongs.
                                ViewEquipmentConstraints(
                                    downloadUnit,
                                    uploadUnit,
                                    download,
                                    upload,
                                    limitExceeded = limitExceeded,
                                    bandwidthTestID = bandwidthTestID
                                )
                            }
                            // The divider sits outside the clickable ConstraintLayout, so tapping
                            // it does not trigger onBandWidthClick.
                            BandwidthDivider(modifier = Modifier.fillMaxWidth())
                        }
                    }
                    if(isLedOn){
                        val mutableInteractionSource = remember { MutableInteractionSource() }
                        // After the named modifier, the title, value and test tag are passed by
                        // position. The value reads equipmentDetailModel.ledIsOn, while isLedOn
                        // only decides whether the row exists. For example, isLedOn true with
                        // ledIsOn false shows the row with the off text.
                        SatThingsDetails(
                            modifier = Modifier.clickable(
                            interactionSource = mutableInteractionSource,
                            indication = null,
                            onClick = { onLedLightClick() }
                        ), stringResource(R.string.led_light_all_equipment),
                            if (equipmentDetailModel.ledIsOn) stringResource(R.string.on) else stringResource(R.string.off_small), stringResource(
                                R.string.addi_lay
                            ))
                    }

                    if(isLedBrightness){
                        val mutableInteractionSource = remember { MutableInteractionSource() }
                        // The value is a percentage built from the model, so a brightness of 75
                        // reads "75%". No range check is made on the number.
                        SatThingsDetails(
                            modifier = Modifier.clickable(
                                interactionSource = mutableInteractionSource,
                                indication = null,
                                onClick = { onLedBrightnessClick() }
                            ), stringResource(R.string.brightness_v4),
                            "${equipmentDetailModel.brightness}%", stringResource(
                                R.string.addi_lay
                            ))
                    }

                    // Unlike the sources inside the if blocks above, this one is remembered
                    // unconditionally. It serves the additional details row that every status and
                    // flag combination shows, with the serial number as its value.
                    val mutableInteractionSource = remember { MutableInteractionSource() }
                    SatThingsDetails(
                        modifier = Modifier.clickable(
                            interactionSource = mutableInteractionSource,
                            indication = null,
                            onClick = { onAdditionalDetailsClick() }
                        ),
                        stringResource(R.string.add_deta_v4),
                        equipmentDetailModel.serialNumber,
                        stringResource(
                            R.string.addi_lay
                        )
                    )

                    if(isBelongsTo){
                        SectionBreakTitle(
                            title = stringResource(id = R.string.belongs_v4),
                            contentDescription = stringResource(
                                id = R.string.option_label
                            )
                        )
                        // The first argument is always true here, and the place name and count are
                        // shown as given, without formatting.
                        SatThingsBelongsTo(true,  placeName, placeCount, primaryColor = primaryColor, testId = "")
                    }
                // This trailing 30 dp gap leaves space under the last row at the end of the
                // scroll.
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
    )
}



/**
 * Preview for ViewEquipmentUi
 */
@Preview
@Composable
fun ViewEquipmentUiPreview() {
    // Shows the screen with reboot visible but disabled, delete hidden (so the header's edit
    // action is visible) and the bandwidth row on. downloadUnit and uploadUnit keep their empty
    // defaults, so the row reads "338.69  / 255.87 " with doubled spaces. The nonempty
    // limitExceeded line is also drawn.
    ViewEquipmentUi(
        primaryColor = colorResource(R.color.primary),
        isBradavoDevice = false,
        showDelete = false,
        showReboot = true,
        isRebootEnabled = false,
        isLedOn = false,
        isLedBrightness = false,
        isConnectedTo =false,
        isBelongsTo = true,
        connectedToRgDetail = EquipmentDetailModel(
            routerName = "Sample Router",
        ),
        content = "",
        placeName = "",
        placeCount = "",
        equipmentDetailModel = EquipmentDetailModel(
            routerName = "Sample Router",
        ),
        showBandwidth = true,
        download = "338.69",
        upload = "255.87",
        limitExceeded = "255.87",
        labelPing = "255.87",
        bandwidthTestID = "",
        onClickReboot = {},
        onClickDelete = {},
        havingIssueClick = {},
        onWarningDismiss = {},
        tryAgainClick = {},
    )
}

/*
Conversion of PhyLinkRate to enumerates having Values 10,100,1000,2500,5000,10000
 */

fun getPhyLinkRateValue(phyLinkRate:String): String {
    // Turns a link rate given in Mbps into the number shown beside getPhyLinkRateUnit's unit.
    // Rates of 1000 and up are divided by 1000, so "2500" becomes "2.5" and "10000" becomes "10",
    // both paired with Gbps. Matching uses the exact string, so "1000.0" or " 100" fall to the
    // else branch and read as "10" Mbps.
    return when(phyLinkRate){
        "10" -> "10"
        "100" -> "100"
        "1000" -> "1"
        "2500" -> "2.5"
        "5000" -> "5"
        "10000" -> "10"
        else -> "10"
    }
}
/*
Conversion of PhyLinkRate to enumerates having Values  Mbps, Gbps
 */
@Composable
fun getPhyLinkRateUnit(phyLinkRate:String): String {
    // Must stay in step with getPhyLinkRateValue: the four strings divided by 1000 there get the
    // Gbps label here, and every other input, unknown ones included, gets Mbps. The function is
    // composable because stringResource must be read during composition.
    return when(phyLinkRate){
        "10","100" -> stringResource(id = com.bradavo.uitoolkit.R.string.mbps1)
        "1000", "2500", "5000", "10000" -> stringResource(id = com.bradavo.uitoolkit.R.string.gbps)
        else -> stringResource(id = com.bradavo.uitoolkit.R.string.mbps1)
    }
}

@Composable
 fun amazingSpeed(context: Context,value:String,unit:String): AnnotatedString {
    // The lead text comes from the passed Context, but the highlight colour comes from
    // colorResource, so the function must still run inside composition.
    val text = context.getString(R.string.amazing_results_no_space)
    val color1 =  colorResource(id = com.bradavo.uitoolkit.R.color.data_1)
    return buildAnnotatedString {
        append(text)
        append(" ")
        withStyle(style = SpanStyle(color = color1)) {
            append(value)
        }
        // A no-break space joins value and unit so a line wrap cannot separate them. With value
        // "2.5" and unit "Gbps", the result is the lead text, a space, "2.5" in the highlight
        // colour, then "Gbps" on the same line.
        append("\u00A0")
        append(unit)
    }
}

/**
 * Parameters come as download, upload, uploadUnit, downloadUnit, with the upload unit before the
 * download unit, so positional callers must follow that order.
 */
@Composable
fun bandwidthForRouter(download:String,upload:String,uploadUnit:String,downloadUnit:String): AnnotatedString {
    val color1 =  colorResource(id = com.bradavo.uitoolkit.R.color.data_1)
    val color2 =  colorResource(id = com.bradavo.uitoolkit.R.color.data_2)
    return buildAnnotatedString {
        // The ids "downloadIcon" and "uploadIcon" turn into icons only when the Text showing this
        // string receives the map from uploadDownloadImages, whose keys must match these strings
        // exactly.
        appendInlineContent("downloadIcon")
        // Download figures use the first highlight colour and upload figures the second, while
        // units keep the default style. For example, "338.69"/"Mbps" and "255.87"/"Mbps" give:
        // icon, 338.69 Mbps, icon, 255.87 Mbps.
        withStyle(style = SpanStyle(color = color1)) {
            append(download)
        }
        append(" ")
        append(downloadUnit)
        append(" ")
        appendInlineContent("uploadIcon")
        withStyle(style = SpanStyle(color = color2)) {
            append(upload)
        }
        append(" ")
        append(uploadUnit)
    }
}

@Composable
fun uploadDownloadImages(): Map<String, InlineTextContent> {
    // Painters are fetched here during composition and captured by the inline content lambdas
    // below, which only draw them.
    val downloadIcon = painterResource(id = R.drawable.download_primary_icon_green_padding)
    val uploadIcon = painterResource(id = com.bradavo.networkui.R.drawable.download_primary_icon_padding)

    // Each placeholder is a 15 sp square, so the icons scale with the text's font size, and
    // TextCenter centres them on the line. FillBounds stretches each image to fill its square.
    return mapOf(
        "downloadIcon" to InlineTextContent(
            Placeholder(
                width = 15.sp,
                height = 15.sp,
                PlaceholderVerticalAlign.TextCenter
            )
        ) {
            Image(
                painter = downloadIcon,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        },
        "uploadIcon" to InlineTextContent(
            Placeholder(
                width = 15.sp,
                height = 15.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            Image(
                painter = uploadIcon,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
    )
}

// The bandwidth row of ViewEquipmentUi, written from its call: the last download and upload
// figures with their units, and the limit text when the router hit its limit.
@Composable
fun ViewEquipmentConstraints(
    downloadUnit: String,
    uploadUnit: String,
    download: String,
    upload: String,
    limitExceeded: String = "",
    bandwidthTestID: String = ""
) {
    // The test tag covers the whole column, so a UI test finds the title, figures and limit text
    // under one node.
    Column(modifier = Modifier.padding(horizontal = 16.dp).testTag(bandwidthTestID)) {
        Text(text = stringResource(R.string.bandwidth_txt))
        // With "338.69"/"Mbps" for download and "255.87"/"Mbps" for upload, this reads "338.69
        // Mbps / 255.87 Mbps".
        Text(text = "$download $downloadUnit / $upload $uploadUnit")
        // An empty limitExceeded, the default, leaves this line out; any other text is shown as
        // given.
        if (limitExceeded.isNotEmpty()) Text(text = limitExceeded)
    }
}

