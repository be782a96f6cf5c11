/*
 * Forwards a single-choice dialog pick to the fragment as a choice type and chosen index, then
 * closes the dialog.
 */
package com.ixdedor.worldcup.activity.subway;

import android.content.DialogInterface;

class LineChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Holds the choice type (0, 1, 3 or 4) given by showChoiceDialog, not a list position.
     */
    private final int position;
    final SearchByLineFragment fragment;

    LineChoiceListener(SearchByLineFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.onChoiceSelected(this.position, which);

        dialog.dismiss();
    }
}
