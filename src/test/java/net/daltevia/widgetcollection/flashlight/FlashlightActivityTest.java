/*
 * Tests the flashlight screen: the picked colour fills the layout, the window is forced on at full
 * brightness, and the LED button drives the torch of the camera that has a flash. Pausing must
 * switch a lit torch off, and with no camera the button must toast `no_camera` and keep its text.
 */
package net.daltevia.widgetcollection.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.WindowManager;
import android.widget.Button;

import net.daltevia.widgetcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

	/**
	 * The torch test adds its cameras through this manager's shadow and reads the torch modes back
	 * from it.
	 */
	private final CameraManager cameraManager = (CameraManager) RuntimeEnvironment
			.getApplication().getSystemService(Context.CAMERA_SERVICE);

	@Test
	public void pickedColourFillsTheScreen() {
		FlashlightActivity activity = Robolectric.buildActivity(FlashlightActivity.class)
				.setup().get();
		// Radio 3 pairs with `Color.BLUE` in the activity's colour table.
		activity.findViewById(R.id.radio3).performClick();
		assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.layout_flashlight)
				.getBackground()).getColor());
		WindowManager.LayoutParams window = activity.getWindow().getAttributes();
		// `BRIGHTNESS_OVERRIDE_FULL` is the value 1f.
		assertEquals(1f, window.screenBrightness, 0f);
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void ledSwitchesTheTorchOfTheFlashCamera() {
		// Camera "0" has no flash key, so `setLed` skips it. Only camera "1" reports a flash, so
		// the torch must go to "1".
		shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameraManager).addCamera("1", flash);
		ActivityController<FlashlightActivity> controller = Robolectric
				.buildActivity(FlashlightActivity.class).setup();
		Button led = (Button) controller.get().findViewById(R.id.btnLed);

		// The first click lights the torch and the button offers `led_off`; the second click puts
		// both back.
		led.performClick();
		assertTrue(shadowOf(cameraManager).getTorchMode("1"));
		assertEquals(controller.get().getString(R.string.led_off), led.getText().toString());
		led.performClick();
		assertFalse(shadowOf(cameraManager).getTorchMode("1"));
		assertEquals(controller.get().getString(R.string.led_on), led.getText().toString());

		// Lit again, then paused: `onPause` sees the torch on and switches it off.
		led.performClick();
		controller.pause();
		assertFalse(shadowOf(cameraManager).getTorchMode("1"));
	}

	@Test
	public void withoutCameraToastsNoCamera() {
		// No cameras are added, so the id list is empty and `setLed` goes straight to the toast.
		FlashlightActivity activity = Robolectric.buildActivity(FlashlightActivity.class)
				.setup().get();
		Button led = activity.findViewById(R.id.btnLed);
		led.performClick();
		assertEquals(activity.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
		// The button keeps its starting text, which the test expects to be `led_on`.
		assertEquals(activity.getString(R.string.led_on), led.getText().toString());
	}
}
