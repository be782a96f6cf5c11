package net.melvivio.ap.adbobserver;

import android.app.Service;

/**
 * Told by the ADB guard service when an ADB connection is seen. ADBCheckServiceHelper hands it to
 * the service through ADBCheckObserver's static field.
 */
public interface OnAdbCheckListener {
	void onAdbConnection(Service observer);
}
