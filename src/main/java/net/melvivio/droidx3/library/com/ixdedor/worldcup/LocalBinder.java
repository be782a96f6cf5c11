/*
 * Gives in-process clients that bind to the service direct access to the running
 * DroidXLibraryService through getService.
 */
package net.melvivio.droidx3.library.com.ixdedor.worldcup;

import android.os.Binder;

public class LocalBinder extends Binder
{
    final DroidXLibraryService service;

    public LocalBinder(DroidXLibraryService service)
    {
        this.service = service;
    }

    public DroidXLibraryService getService()
    {
        return this.service;
    }
}
