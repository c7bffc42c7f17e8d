package net.daltevia.widgetcollection.closescreen;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin of the close-screen widget, with the force-lock policy of
 * res/xml/closescreen_device_admin.xml that turning the screen off needs.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
