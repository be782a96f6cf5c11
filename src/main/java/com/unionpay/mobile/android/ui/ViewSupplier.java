/*
 * Supplies a panel's view on demand by having the owner build the view with fixed id 1000.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class ViewSupplier
    implements ViewPanel.ViewProvider
{

    ViewSupplier(ViewOwner viewOwner)
    {
        owner = viewOwner;
        viewId = 1000;
    }

    @Override
    public final View getView()
    {
        return owner.buildView(viewId);
    }

    final ViewOwner owner;
    final int viewId;
}
