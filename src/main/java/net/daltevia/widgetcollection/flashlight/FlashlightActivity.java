/*
 * Shows a full-brightness coloured screen and switches the camera's LED torch. While the activity
 * is open the window stays on at full brightness, and each radio button paints the background
 * layout with its own colour. The LED button flips `ledOn` through `setLed`, which hands the torch
 * to the first camera that reports a flash unit. `onPause` switches a lit torch off so it is not
 * left burning after the screen is left.
 */
package net.daltevia.widgetcollection.flashlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import net.daltevia.widgetcollection.R;

/**
 * The flashlight: the screen at full brightness in the colour picked, and the torch of the
 * camera's LED.
 */
public class FlashlightActivity extends Activity {

	private static final int[] RADIOS = { R.id.radio0, R.id.radio1,
			R.id.radio2, R.id.radio3, R.id.radio4 };
	/**
	 * Paired with `RADIOS` by index: radio i paints colour i, so `radio3` gives `Color.BLUE`.
	 */
	private static final int[] COLORS = { Color.WHITE, Color.RED, Color.GREEN,
			Color.BLUE, Color.YELLOW };

	private CameraManager cameraManager;
	private Button btnLed;
	/**
	 * The torch state this activity last set successfully; it stays unchanged when no flash camera
	 * is found or camera access throws.
	 */
	private boolean ledOn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashlight_main);
		Window window = getWindow();
		// Keeping the screen on and overriding the brightness act on this window only, not on the
		// system setting, so both end when the activity's window goes away.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams params = window.getAttributes();
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		// `getAttributes` only hands back the parameters; the brightness change takes effect once
		// they are set back on the window.
		window.setAttributes(params);

		final View layout = findViewById(R.id.layout_flashlight);
		for (int i = 0; i < RADIOS.length; i++) {
			// A final copy per pass, so each listener keeps its own colour and not the loop index.
			final int color = COLORS[i];
			findViewById(RADIOS[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					layout.setBackgroundColor(color);
				}
			});
		}

		cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		btnLed = findViewById(R.id.btnLed);
		btnLed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setLed(!ledOn);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a lit torch is switched off, so pausing with the torch off touches no camera and
		// shows no toast.
		if (ledOn)
			setLed(false);
	}

	/** Switches the torch of the first camera that has a flash unit. */
	private void setLed(boolean on) {
		try {
			for (String id : cameraManager.getCameraIdList()) {
				// `Boolean.TRUE.equals` treats a missing flash key (a null value) like false, so
				// such cameras are skipped.
				if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
						.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					cameraManager.setTorchMode(id, on);
					ledOn = on;
					// The button names the next action: once the torch is on it offers "off", and
					// the reverse.
					btnLed.setText(on ? R.string.led_off : R.string.led_on);
					return;
				}
			}
		} catch (CameraAccessException e) {
			// told below like a missing camera
		}
		// Reached when no camera has a flash or camera access threw; `ledOn` and the button text
		// keep their old values.
		Toast.makeText(this, R.string.no_camera, Toast.LENGTH_SHORT).show();
	}
}
