/*
 * Locks the screen in portrait or lets it rotate again, through one checkbox tied to the system's
 * auto-rotate setting. The box starts checked when auto-rotation is off. Writing needs the
 * write-settings permission; without it, a click undoes itself and opens the system page that
 * grants it to this package.
 */
package net.daltevia.widgetcollection.rotationlock;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import net.daltevia.widgetcollection.R;

/**
 * Rotation lock: keeps the screen in portrait, or lets it turn again.
 */
public class RotationLockConfig extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_rotationlock);
		final CheckBox checkBox = findViewById(R.id.checkBox1);
		final ContentResolver resolver = getContentResolver();
		try {
			// Checked means locked: an auto-rotate value of 0 shows as checked, and any other
			// value as unchecked.
			checkBox.setChecked(Settings.System.getInt(resolver,
					Settings.System.ACCELEROMETER_ROTATION) == 0);
		} catch (Settings.SettingNotFoundException e) {
			Toast.makeText(this, R.string.accelerometer_rotation_is_not_supported,
					Toast.LENGTH_SHORT).show();
			checkBox.setEnabled(false);
			// When the setting does not exist, the method returns before a listener is attached,
			// so the disabled box does nothing.
			return;
		}
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean locked = checkBox.isChecked();
				if (!Settings.System.canWrite(RotationLockConfig.this)) {
					// By now the click has already flipped the box, so it is flipped back to match
					// the unchanged setting.
					checkBox.setChecked(!locked);
					startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
							Uri.parse("package:" + getPackageName())));
					return;
				}
				if (locked) {
					Settings.System.putInt(resolver,
							Settings.System.ACCELEROMETER_ROTATION, 0);
					// While auto-rotate is off, the screen follows `USER_ROTATION`, so
					// `ROTATION_0` pins it to its natural orientation.
					Settings.System.putInt(resolver, Settings.System.USER_ROTATION,
							Surface.ROTATION_0);
				} else {
					Settings.System.putInt(resolver,
							Settings.System.ACCELEROMETER_ROTATION, 1);
				}
				Toast.makeText(RotationLockConfig.this,
						locked ? R.string.portrait_orientation_locked
								: R.string.portrait_orientation_unlocked,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
