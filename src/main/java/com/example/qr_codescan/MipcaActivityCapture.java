/*
 * Runs a QR scanner on the camera preview. The camera is opened once the surface exists and the
 * activity is resumed, after a runtime permission request when needed. Frames are requested one at
 * a time through a one-shot callback, decoded on a single worker thread, and the outcome is posted
 * back to the main thread. A miss requests the next frame, and the first hit finishes with the
 * text. The decoding and finished flags keep a frame from being requested during a decode or after
 * a result.
 */
package com.example.qr_codescan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ln.activity.R;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描: shows the camera preview and decodes preview frames (zxing) on a worker thread.
 * The first text found goes back as the String extra "result" with RESULT_OK; back cancels.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_CAMERA = 1;

	/**
	 * hasSurface follows the surface callbacks; camera is null whenever it is closed.
	 */
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface = false;
	private Camera camera;
	/**
	 * True from frame delivery until the decode result is handled on the main thread.
	 */
	private boolean decoding = false;
	/**
	 * Set once a result is returned; it stops further opens and frame requests.
	 */
	private boolean finished = false;

	/**
	 * One thread, so at most one frame is decoded at a time.
	 */
	private final ExecutorService decodeThread = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the surface is not ready yet, surfaceCreated opens the camera instead.
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Interrupts any decode in progress so the worker does not outlive the screen.
		decodeThread.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface can be created again after a pause, and the flag keeps a single open per
		// creation.
		if (!hasSurface) {
			hasSurface = true;
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera() {
		// Repeated calls are harmless: an open camera or a finished scan ends the call.
		if (camera != null || finished) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The camera opens from onRequestPermissionsResult when permission is granted.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back camera");
			}
			// This rotates only the on-screen preview; frame data is still delivered in sensor
			// orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only where supported; otherwise the default mode stays.
			if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// Starts the frame loop that onPreviewFrame keeps going.
			requestFrame();
		} catch (Exception e) {
			// Releases a partly opened camera so a later onResume can try again.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (hasSurface) {
					openCamera();
				}
			} else {
				Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Reset so that requestFrame works again after a reopen.
		decoding = false;
	}

	private void requestFrame() {
		if (camera != null && !decoding && !finished) {
			// One-shot: only one frame comes per request, so the next one is asked for after the
			// decode.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (camera == null || data == null || finished) {
			return;
		}
		// The size comes from the current camera, not from the data, so it is read before the
		// worker runs.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decoding = true;
		decodeThread.execute(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				// Flags and finish are touched only on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared before requestFrame, which would otherwise refuse.
						decoding = false;
						if (text != null) {
							handleResult(text);
						} else {
							requestFrame();
						}
					}
				});
			}
		});
	}

	/** 扫描成功: returns the text to the screen that asked for it. */
	private void handleResult(String text) {
		// Guards against a second result reaching finish twice.
		if (finished) {
			return;
		}
		finished = true;
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Decodes one NV21 preview frame (its Y plane is read); the QR code's text, or null when none
	 * is found.
	 */
	public static String decode(byte[] data, int width, int height) {
		try {
			// NV21 starts with its width times height Y bytes, so a full-frame crop at 0,0 reads
			// just the luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
					height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			// TRY_HARDER trades speed for a more thorough search; text is read as UTF-8.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			Result result = new QRCodeReader().decode(bitmap, hints);
			return result.getText();
		} catch (Exception e) {
			// No code found, or any decode error, counts as a miss.
			return null;
		}
	}
}
