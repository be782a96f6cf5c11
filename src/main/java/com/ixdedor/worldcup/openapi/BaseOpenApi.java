/*
 * Base for the open-API clients, holding the Android Context their HTTP calls need.
 */
package com.ixdedor.worldcup.openapi;

import android.content.Context;

public abstract class BaseOpenApi {

  private Context context;

  public BaseOpenApi(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

}
