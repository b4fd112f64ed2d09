/*
 * Shows a back-camera preview under a darkened overlay with a clear centered square, sends camera
 * frames to a QrCodeAnalyzer, and returns a code to the caller. onCreate draws the overlay and
 * gives the analyzer the square's size. Each onResume asks for the camera provider; when it is
 * ready, bindPreview binds the preview and turns on the torch, then startAnalyzing rebinds the
 * preview together with image analysis. A code scanned through onScan, or typed into DialogCodBare
 * and returned through onDialogResponse, goes back as the "code" extra before the activity
 * finishes.
 */
package ro.renvifen.lemonpos.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

import java.util.concurrent.ExecutionException;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.dialog.DialogCodBare;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.scanner.BarcodeTextWatcher;
import ro.renvifen.lemonpos.scanner.QrCodeAnalyzer;
import ro.renvifen.lemonpos.utils.Logger;

public class BarcodeScanner extends AppCompatActivity implements IDialogFragment, BarcodeTextWatcher.OnScanListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Passed to setResult as the result code, so callers find it in the returned result code
     * rather than RESULT_OK.
     */
    public static final int SCAN_REQUEST_CODE = 7226;
    private Camera camera;
    private ImageCapture imageCapture;
    private PreviewView previewView;
    private Preview preview;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private BarcodeScannerOptions options;
    private QrCodeAnalyzer analyzer;
    private boolean finished = false;
    private boolean scanning = false;
    private boolean found = false;
    private DisplayMetrics metrics;
    private Rect cropRect;
    private int previewEdge;
    private Button enterManually;
    /**
     * Top-left corner of the clear square in screen pixels, set by drawBoundingBox.
     */
    private int x;
    private int y;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finished = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.finished = true;
        // camera stays null until bindPreview has run, so a pause that comes before the provider
        // is ready skips the torch.
        if (camera != null) {
            if (camera.getCameraInfo().hasFlashUnit()) {
                camera.getCameraControl().enableTorch(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume camera is still null and the torch is turned on later in
        // bindPreview; on later resumes the camera from the last binding gets its torch back
        // before rebinding.
        if (camera != null) {
            if (camera.getCameraInfo().hasFlashUnit()) {
                camera.getCameraControl().enableTorch(true);
            }
        }
        finished = false;
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so bindPreview and the view work it does stay on
        // the UI thread.
        cameraProviderFuture.addListener(() -> {
            try {
                Log.d(TAG, "event");
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                // A failed provider lookup is only logged, and the preview stays empty.
                Log.e(TAG, e.getMessage());
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        previewView = findViewById(R.id.cameraPreview);
        analyzer = new QrCodeAnalyzer(this, this);
        drawBoundingBox();

        enterManually = findViewById(R.id.enter_manual);
        enterManually.setOnClickListener(view -> {
            showDialogIntroducereManuala();
        });
    }

    /**
     * Removing any dialog that has the same tag keeps repeated taps from stacking copies, and the
     * back stack entry lets Back dismiss it. Width gets the shorter screen side and height the
     * longer one in either orientation, so a 2340x1080 landscape screen gives width 1080 and
     * height 2340.
     */
    private void showDialogIntroducereManuala() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment previous = getSupportFragmentManager().findFragmentByTag("dialog_introducere_cod_bare");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);
        DialogCodBare dialogFragment = new DialogCodBare();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(transaction, "dialog_introducere_cod_bare");
    }

    /**
     * unbindAll drops the preview-only binding made in bindPreview, then preview and analysis are
     * bound together to the same lifecycle. This relies on the preview field already being set by
     * bindPreview.
     */
    private void startAnalyzing(ProcessCameraProvider cameraProvider) {
        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();

        // The main executor means each frame is analyzed on the UI thread.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), analyzer);

        try {
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
        } catch (Exception e) {
            MyApplication.logger.write(this.getClass().getSimpleName(), e.getMessage(), Logger.Levels.All);
        }

    }


    /**
     * The square's edge is the shorter screen side divided by 1.5. On a 1080x2340 screen that
     * gives edge 720, x = (1080-720)/2 = 180 and y = (2340-720)/2 = 810. It must run after
     * analyzer is created, because it passes the edge to it.
     */
    private void drawBoundingBox() {
        // create a visible bounding box around the QR code preview area
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double edge = (double) Math.min(metrics.widthPixels, metrics.heightPixels) / 1.5;
        previewEdge = (int) edge;
        analyzer.setPreviewEdge(previewEdge);
        Paint paint = new Paint();
        paint.setColor(Color.argb(160, 0, 0, 0));
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        x = (metrics.widthPixels - previewEdge) / 2;
        y = (metrics.heightPixels - previewEdge) / 2;
        // The four translucent black bands cover the left strip, the top, the right strip and the
        // bottom, leaving only the square clear.
        canvas.drawRect(new Rect(0, y, x, y + previewEdge), paint);
        canvas.drawRect(new Rect(0, 0, metrics.widthPixels, y), paint);
        canvas.drawRect(new Rect(x + previewEdge, y, metrics.widthPixels, metrics.heightPixels - y), paint);
        canvas.drawRect(new Rect(0, y + previewEdge, metrics.widthPixels, metrics.heightPixels), paint);

        paint.setColor(getResources().getColor(R.color.RenvifenBlue));
        // The four blue bars make a 10-pixel frame just outside the clear square.
        canvas.drawRect(x - 10, y - 10, x + previewEdge + 10, y, paint);
        canvas.drawRect(x - 10, y - 10, x, y + previewEdge, paint);
        canvas.drawRect(x + previewEdge + 10, y - 10, x + previewEdge, y + previewEdge + 10, paint);
        canvas.drawRect(x - 10, y + previewEdge, x + previewEdge + 10, y + previewEdge + 10, paint);

        View overlayView = findViewById(R.id.overlay_layout);

        Drawable drawable = new BitmapDrawable(bitmap);
        overlayView.setBackground(drawable);
        // Sizes the padding view so content below it starts 32 pixels under the square: 810 + 720
        // + 32 = 1562 in the example above.
        int height = y + previewEdge + 32;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 0);
        findViewById(R.id.padding).setLayoutParams(layoutParams);
    }

    /**
     * Stores preview and camera in their fields, where startAnalyzing and the torch handling in
     * onPause and onResume use them. startAnalyzing has to come last because it reuses this
     * preview.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        preview = new Preview.Builder().build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview);

        if (camera.getCameraInfo().hasFlashUnit()) {

            camera.getCameraControl().enableTorch(true).addListener(() -> {
                Log.d(TAG, "TORCH ENABLED");
            }, ContextCompat.getMainExecutor(this));
        }

        startAnalyzing(cameraProvider);

    }

    @Override
    public void onDialogResponse(int idCmd, Bundle args, int ret) {
        // Only command 227263 with ret 0 returns the typed code read from "COD_BARE". Any other
        // response is ignored and scanning goes on.
        if (idCmd == 227263 && ret == 0) {
            Intent intent = new Intent();
            intent.putExtra("code", args.getString("COD_BARE"));
            setResult(SCAN_REQUEST_CODE, intent);
            finish();
        }
    }

    @Override
    public void onScan(String barcode) {
        Intent intent = new Intent();
        intent.putExtra("code", barcode);
        setResult(SCAN_REQUEST_CODE, intent);
        finish();
    }
}
