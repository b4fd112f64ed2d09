/*
 * Handles camera frames from CameraX: analyze passes each frame to ML Kit, which decodes it
 * asynchronously, and the ImageProxy is closed once that task completes, or at once when the frame
 * is skipped. CameraX delivers the next frame only after that close. The found flag is shared by
 * analyze and the success callback, and once set, every later frame is dropped. setPreviewEdge
 * tells the analyzer the size of the square drawn on screen; until it is called, the whole shorter
 * side of the frame is used.
 */
package ro.renvifen.lemonpos.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.Image;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

/**
 * Decodes barcodes and QR codes in the camera frames with ML Kit. Only a code whose centre lies in
 * the centred square the screen shows (side previewEdge screen pixels, scaled to the frame) counts;
 * the first one found is handed to the listener, once.
 */
public class QrCodeAnalyzer implements ImageAnalysis.Analyzer {
    private final Context context;
    private final BarcodeTextWatcher.OnScanListener listener;
    /**
     * A client with default options, so every format ML Kit supports is decoded.
     */
    private final BarcodeScanner scanner = BarcodeScanning.getClient();
    private int previewEdge = 0;
    /**
     * Nothing here clears it, so one analyzer reports at most one code.
     */
    private boolean found = false;

    public QrCodeAnalyzer(Context context, BarcodeTextWatcher.OnScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPreviewEdge(int previewEdge) {
        this.previewEdge = previewEdge;
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(@NonNull ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        // Skipped frames must still be closed, or CameraX stops delivering frames.
        if (found || mediaImage == null) {
            imageProxy.close();
            return;
        }
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        // Codes' boxes come in the upright frame, so width and height swap for 90/270 degrees.
        int width = rotation % 180 == 0 ? imageProxy.getWidth() : imageProxy.getHeight();
        int height = rotation % 180 == 0 ? imageProxy.getHeight() : imageProxy.getWidth();
        Rect square = centredSquare(width, height);

        InputImage image = InputImage.fromMediaImage(mediaImage, rotation);
        scanner.process(image)
                .addOnSuccessListener(barcodes -> {
                    for (Barcode barcode : barcodes) {
                        Rect box = barcode.getBoundingBox();
                        String value = barcode.getRawValue();
                        if (found || value == null) continue;
                        // A code with no bounding box is accepted wherever it is.
                        if (box == null || square.contains(box.centerX(), box.centerY())) {
                            found = true;
                            listener.onScan(value);
                            break;
                        }
                    }
                })
                .addOnCompleteListener(task -> imageProxy.close());
    }

    private Rect centredSquare(int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenMin = Math.min(metrics.widthPixels, metrics.heightPixels);
        int frameMin = Math.min(width, height);
        // An upright 480x640 frame on a 1080x2340 screen with previewEdge 720 gives edge
        // 480*720/1080 = 320, so the square is (80,160)-(400,480). The long product avoids
        // overflow.
        int edge = (previewEdge <= 0 || screenMin <= 0) ? frameMin : (int) ((long) frameMin * previewEdge / screenMin);
        int left = (width - edge) / 2;
        int top = (height - edge) / 2;
        return new Rect(left, top, left + edge, top + edge);
    }
}
