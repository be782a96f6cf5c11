/*
 * Runs an update check for an AppUpdateChecker on AsyncTask's background thread, fetching and
 * parsing the update before notifying the service.
 */
package net.melvivio.droidx3.common;

import android.os.AsyncTask;

class UpdateCheckTask extends AsyncTask< String, Void, String > {

	// ----------------------------------------
	// Members

	final AppUpdateChecker controller;

	// ----------------------------------------
	// Implementation/Overriding: AsyncTask< String, Void, String >
	
	UpdateCheckTask( final AppUpdateChecker controller ) {
		this.controller = controller;
	}

	@Override protected String doInBackground( String... params ) {
		return checkForUpdate( params );
	}

	/**
	 * values are not used and null is returned, so onPostExecute receives null.
	 */
	protected String checkForUpdate( final String... values ) {
		controller.fetchAndParseUpdate( );
		controller.notifyService( );
		return null;
	}

}
