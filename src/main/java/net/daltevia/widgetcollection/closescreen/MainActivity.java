package net.daltevia.widgetcollection.closescreen;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import net.daltevia.widgetcollection.R;

/**
 * Settings of the close-screen widget: grants or withdraws the device admin that it needs to
 * turn the screen off.
 */
public class MainActivity extends Activity {

	private DevicePolicyManager dpm;
	private ComponentName admin;
	private CheckBox chkDeviceAdmin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_closescreen);
		dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		admin = new ComponentName(this, DeviceAdmin.class);
		chkDeviceAdmin = findViewById(R.id.chkDeviceAdmin);
		chkDeviceAdmin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click has already toggled the box, so checked means the user asks for the
				// admin to be granted.
				if (chkDeviceAdmin.isChecked()) {
					Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
					intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
							getString(R.string.device_admin_explain));
					// The box stays checked while the system screen is open. onResume then sets it
					// from the admin's real state, whether it was granted or refused.
					startActivity(intent);
				} else {
					// Unchecking withdraws the admin at once, without any system screen.
					dpm.removeActiveAdmin(admin);
				}
			}
		});
	}

	/** Shows the admin's state again, also when the user comes back from granting or refusing it. */
	@Override
	protected void onResume() {
		super.onResume();
		chkDeviceAdmin.setChecked(dpm.isAdminActive(admin));
	}
}
