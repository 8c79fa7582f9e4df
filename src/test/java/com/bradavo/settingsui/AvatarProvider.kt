/*
 * Serves one fixed picture for gallery picks in tests. The provider itself only answers metadata,
 * while register wires the image bytes in through Robolectric's content resolver shadow, so
 * register must run before a screen opens the returned Uri.
 */
package com.bradavo.settingsui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A picture in the "gallery" (what a GetContent pick returns): one small PNG behind a content Uri. */
class AvatarProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every query, whatever its arguments, gets one row whose display name is avatar.png.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("avatar.png")) }
    override fun getType(uri: Uri) = "image/png"
    /**
     * Writes are refused: insert returns no Uri, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        private const val AUTHORITY = "com.bradavo.test.gallery"
        /** Registers the provider; returns the picture's Uri. */
        fun register(): Uri {
            Robolectric.setupContentProvider(AvatarProvider::class.java, AUTHORITY)
            val uri = Uri.parse("content://$AUTHORITY/avatar.png")
            // A 4x4 RGB image, encoded to PNG once in memory.
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
            // The supplier makes a fresh stream over the same bytes on each open, so the Uri can
            // be read more than once.
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
            return uri
        }
    }
}
