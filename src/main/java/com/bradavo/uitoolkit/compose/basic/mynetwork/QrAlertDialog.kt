/*
 * Builds a Compose card for sharing a Wi-Fi network as a QR code. ShareWiFiScreen builds a Wi-Fi
 * QR payload from the security type, the escaped SSID and the escaped password, and passes it to
 * generateQRCodeBitmap. It then lays out a handle bar, a title, a subtitle, the QR image over an
 * outline drawable, and a share button. generateQRCodeBitmap encodes the text with ZXing into a
 * 512 by 512 matrix and paints it into a bitmap, or returns null if encoding throws.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.uiThemes.OpenSans
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap

@Composable
fun ShareWiFiScreen(
    label: String = "Share Wi-Fi",
    ssid: String = "sample home",
    password: String = "1234566",
    securityType: String = "WpShdh",
    onShareClick: () -> Unit = {}
) {

    // Wi-Fi QR payload format
    val payload = "WIFI:T:$securityType;S:${escapeWifiField(ssid)};P:${escapeWifiField(password)};"

    // Only the SSID and password go through escapeWifiField, while securityType is inserted as
    // given. For example, ssid "a;b" becomes "S:a\;b;". A null bitmap here simply leaves the QR
    // image out below.
    val bitmap =  generateQRCodeBitmap(payload)

    val cardShape = RoundedCornerShape(16.dp)

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = cardShape,
    ) {
        // The white background is drawn before the padding, so the 16 dp inset area is white too.
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // The padding is applied outside the 3 dp height, so the drawn bar keeps its full
            // 3 dp height.
            Box(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .height(3.dp)
                    .width(33.dp)
                    .background(colorResource(id = R.color.grey_400), shape = RoundedCornerShape(3.dp))
            )

            Text(
                text = label,
                modifier = Modifier
                    .padding(bottom = 8.dp),
                fontSize = 20.sp,
                color = colorResource(R.color.black_600),
                fontWeight = FontWeight.W400,
                fontFamily = OpenSans,
                textAlign = TextAlign.Center
            )

            Text(
                text = stringResource(R.string.scan_this_qr_code_to_share,"$ssid\""),
                modifier = Modifier
                    .padding(bottom = 16.dp),
                fontSize = 14.sp,
                color = colorResource(R.color.grey_400),
                fontWeight = FontWeight.W400,
                fontFamily = OpenSans,
                textAlign = TextAlign.Center
            )

            // The 210 dp box stacks its children in order, so the QR bitmap is drawn on top of the
            // 185 dp outline drawable, and both are centred.
            Box(
                modifier = Modifier
                    .size(210.dp).align(Alignment.CenterHorizontally),
            ) {
                Image(
                    painter = painterResource(id = R.drawable.v5_qr_outline),
                    modifier = Modifier
                        .size(185.dp).align(Alignment.Center),
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )
                // When generation failed, only the outline drawable is shown.
                bitmap?.let {
                    // The square 512 pixel bitmap goes into a 165 by 180 dp area. Image's default
                    // Fit scaling keeps the square shape, so it renders at 165 dp with empty space
                    // above and below.
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = "QR Code",
                        modifier = Modifier
                            .width(165.dp)
                            .height(180.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The fixed 43 dp height bounds the button, and fillMaxWidth lets it span the card's
            // inner width.
            Box(modifier = Modifier.height(43.dp) .fillMaxWidth()) {
                // The button shares the network through onShareClick.
                PopUpCancelBtn(label = stringResource(R.string.save_share), cancelBtnTestId = ""){
                    onShareClick()
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}


/**
 * Backslashes must be replaced first. Otherwise the backslashes added for ";", ":" and "," would
 * be doubled again. For example, "a;b\c" becomes "a\;b\\c".
 */
private fun escapeWifiField(value: String): String =
    value.replace("\\", "\\\\")
        .replace(";", "\\;")
        .replace(":", "\\:")
        .replace(",", "\\,")

fun generateQRCodeBitmap(text: String): Bitmap? {

    return try {
        val size = 512

        // Important: disable quiet zone
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // Without a quiet zone, the modules fill the 512 square. ZXing still scales modules by a
        // whole number, so a thin white border can remain when 512 is not an exact multiple of the
        // module count.
        hints[EncodeHintType.MARGIN] = 0

        val bitMatrix = QRCodeWriter().encode(
            text,
            BarcodeFormat.QR_CODE,
            size,
            size,
            hints
        )

        val width = size
        val height = size
        // RGB_565 has no alpha channel, which is enough because only pure black and white are
        // written.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

        // Every pixel is set individually, 512 times 512 = 262144 setPixel calls, with true matrix
        // cells becoming black.
        for (x in 0 until width) {
            for (y in 0 until height) {
                bmp.setPixel(
                    x,
                    y,
                    if (bitMatrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                )
            }
        }
        bmp
    } catch (e: Exception) {
        // Any encoding failure lands here, such as ZXing rejecting empty text with an exception.
        // The caller then gets null instead of a crash.
        e.printStackTrace()
        null
    }
}

@Preview(showBackground = true)
@Composable
fun QrPreview() {
    // The arguments are positional: label, ssid, password and securityType, in that order.
    ShareWiFiScreen("bghbh","56637738","87767883939","WPA-267")
}
