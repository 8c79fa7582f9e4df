package com.bradavo.home.activities.scandevice.mlkitsetup

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Waits for CameraX's process-wide camera provider. Where CameraX cannot start or the device has no
 * back camera, it never resumes, so the scan screen stays up without a preview.
 */
suspend fun Context.getCameraXProvider(): ProcessCameraProvider = suspendCancellableCoroutine { continuation ->
    val future = ProcessCameraProvider.getInstance(this)
    future.addListener({
        runCatching { future.get().takeIf { it.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) } }
            .getOrNull()?.let { continuation.resume(it) }
    }, ContextCompat.getMainExecutor(this))
}
