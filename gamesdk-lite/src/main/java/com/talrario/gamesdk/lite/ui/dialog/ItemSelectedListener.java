/*
 * Moves the frame to the cell the grid reports as selected, but skips the first report and clears
 * ignoreNextSelect, so later reports all move the frame.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {


    final PicVcodeDialog dialog;

    ItemSelectedListener(PicVcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.ignoreNextSelect) {
            dialog.ignoreNextSelect = false;
        } else {
            dialog.moveFrame(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
