/*
 * When the picture grid gains focus, the frame appears and the grid selects center cell 4. When it
 * loses focus, the frame hides and slides back to cell 4, so it starts centered next time.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.view.View;

class GridFocusListener implements View.OnFocusChangeListener {

    final PicVcodeDialog dialog;

    GridFocusListener(PicVcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.frameImage.setVisibility(View.VISIBLE);
            dialog.grid.setSelection(4);
        } else {
            dialog.frameImage.setVisibility(View.GONE);
            dialog.moveFrame(4);
        }
    }

}
