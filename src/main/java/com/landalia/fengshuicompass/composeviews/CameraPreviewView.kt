/*
 * Shows the back camera's live preview filling the composable. A PreviewView is created, and once
 * the remembered ProcessCameraProvider future completes on the main thread, bindPreview attaches a
 * Preview use case to the composition's lifecycle owner.
 */
package com.landalia.fengshuicompass.composeviews

import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

/**
 * Binding to the lifecycle owner makes the camera start and stop with it, and any focus or
 * metering action is then cancelled.
 */
fun bindPreview(cameraProvider: ProcessCameraProvider, lifecycleOwner: LifecycleOwner, previewView: PreviewView) {
    val preview = Preview.Builder().build()
    val selector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

    preview.setSurfaceProvider(previewView.surfaceProvider)
    val camera = cameraProvider.bindToLifecycle(lifecycleOwner, selector, preview)
    camera.cameraControl.cancelFocusAndMetering()
}

@Composable
fun CameraPreviewView() {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Remembered so that recomposition does not request the provider again.
    val cameraProviderFuture = remember {
        ProcessCameraProvider.getInstance(context)
    }

    AndroidView(
        factory = { context ->
            val previewView = PreviewView(context)
            val executor = ContextCompat.getMainExecutor(context)

            previewView.apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = PreviewView.ScaleType.FILL_START
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE

                // The listener runs on the main executor only after the future completes, so get()
                // returns without waiting.
                post {
                    cameraProviderFuture.addListener({
                        val cameraProvider = cameraProviderFuture.get()
                        bindPreview(cameraProvider, lifecycleOwner, previewView)
                    }, executor)
                }
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}
