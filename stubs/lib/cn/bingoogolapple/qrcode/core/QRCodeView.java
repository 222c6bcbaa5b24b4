// Stand-in for BGAQRCode's QRCodeView (the camera scanner view): a plain view that keeps the camera/spot state and
// draws the scan frame. There is no camera here: whoever plays the camera (a test, a tool) hands the decoded text
// to deliverScanResult, which reaches the Delegate only while the camera is started and spotting is on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraStarted;
    private boolean spotting;
    private boolean scanRectShown;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraStarted = true;
        invalidate();
    }

    public void stopCamera() {
        cameraStarted = false;
        spotting = false;
        scanRectShown = false;
        flashlightOn = false;
        invalidate();
    }

    public void startSpot() {
        spotting = true;
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void openFlashlight() {
        flashlightOn = cameraStarted;
        invalidate();
    }

    public void closeFlashlight() {
        flashlightOn = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The camera decoded a code: one result per startSpot, delivered on the main thread. */
    public void deliverScanResult(final String result) {
        if (!cameraStarted || !spotting || delegate == null) return;
        spotting = false;
        final Delegate target = delegate;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onScanQRCodeSuccess(result);
            }
        });
    }

    /** The camera could not be opened. */
    public void deliverOpenCameraError() {
        cameraStarted = false;
        if (delegate != null) delegate.onScanQRCodeOpenCameraError();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cameraStarted || !scanRectShown) return;
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        framePaint.setColor(flashlightOn ? Color.YELLOW : Color.GREEN);
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
