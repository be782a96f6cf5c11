package net.melvivio.ap.adbobserver;

import android.app.Service;

import java.io.Serializable;

/**
 * Told by the ADB guard service when an ADB connection is seen. It travels to the service as a
 * Serializable extra.
 */
public interface OnAdbCheckListener extends Serializable {
	void onAdbConnection(Service observer);
}
